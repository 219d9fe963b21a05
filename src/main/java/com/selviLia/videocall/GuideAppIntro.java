/*
 * Shows a three-page introduction on first launch and otherwise goes straight to GuideActTerms.
 * The current page lives in flag: Next moves it from 1 to 2 to 3. On page 3, Next opens the terms
 * screen and stores "TRUE" as the first-loading value, so later launches skip the intro. Previous
 * steps the page back and swaps the image.
 */
package com.selviLia.videocall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class GuideAppIntro extends AppCompatActivity {

    ImageView mainImage;
    LinearLayout btnNext, btnPrevious;
    GuideAppPrefs appPreferances;

    int flag = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appPreferances = new GuideAppPrefs(this);

        // The stored value is compared ignoring case. An unset key reads as an empty string, which
        // keeps the intro shown.
        if(appPreferances.getIsFirstLoading().equalsIgnoreCase("TRUE")){
            startActivity(new Intent(GuideAppIntro.this, GuideActTerms.class));
            // finish removes this activity, so Back from the terms screen does not return here.
            finish();
        }
        else {
            setContentView(R.layout.guideact_appintro);

            mainImage = findViewById(R.id.mainImage);
            btnNext = findViewById(R.id.btnNext);
            btnPrevious = findViewById(R.id.btnPrevious);
            flag = 1;

            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (flag == 1) {
                        // Previous is revealed only once the user leaves page 1.
                        btnPrevious.setVisibility(View.VISIBLE);
                        flag = 2;
                        mainImage.setImageResource(R.drawable.bg_2);
                    } else if (flag == 2) {
                        flag = 3;
                        mainImage.setImageResource(R.drawable.bg_3);
                    } else if (flag == 3) {
                        flag = 4;
                        startActivity(new Intent(GuideAppIntro.this, GuideActTerms.class));
                        appPreferances.setIsFirstLoading("TRUE");
                        finish();
                    }
                }
            });

            btnPrevious.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On page 1 Previous only hides itself. Stepping back from 2 to 1 leaves it
                    // visible until it is pressed again; for example, Next, Next, Previous leaves
                    // flag at 2 showing bg_2.
                    if (flag == 1) {
                        btnPrevious.setVisibility(View.GONE);
                    } else if (flag == 2) {
                        flag = 1;
                        mainImage.setImageResource(R.drawable.bg_1);
                    } else if (flag == 3) {
                        flag = 2;
                        mainImage.setImageResource(R.drawable.bg_2);
                    }
                }
            });
        }

    }
}
