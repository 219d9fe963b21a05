/*
 * Gate before the main menu. It reads the terms flag from GuideAppPrefs and either forwards at
 * once or shows an accept button that stores the flag and then forwards.
 */
package com.selviLia.videocall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Terms screen shown until they are accepted once. After that, launching goes straight to
 * GuideActMain2.
 */
public class GuideActTerms extends AppCompatActivity {

    GuideAppPrefs appPreferances;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appPreferances = new GuideAppPrefs(this);

        // Only the string TRUE, in any case, skips the screen. On this path no layout is set,
        // because the activity finishes straight away.
        if (appPreferances.getIsTerms().equalsIgnoreCase("TRUE")) {
            startActivity(new Intent(GuideActTerms.this, GuideActMain2.class));
            finish();
        } else {
            setContentView(R.layout.guideact_terms);

            findViewById(R.id.btnAccept).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is stored before leaving so the next launch takes the branch above.
                    // finish keeps Back from returning to the terms.
                    appPreferances.setIsTerms("TRUE");
                    startActivity(new Intent(GuideActTerms.this, GuideActMain2.class));
                    finish();
                }
            });
        }
    }
}
