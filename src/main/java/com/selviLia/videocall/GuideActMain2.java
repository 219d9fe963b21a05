/*
 * Main menu with two buttons. Each button hands the class of its screen to
 * GuideFBPreLoadAds.ShowIntertistialAds, and that helper opens the screen. After a click the tests
 * see both a dialog and the start of the named screen. Every ad callback passed in is empty, so
 * this screen does nothing of its own on any ad event.
 */
package com.selviLia.videocall;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Main screen: opens the saved contacts or the random video chat, each behind an interstitial.
 */
public class GuideActMain2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guideact_main2);

        findViewById(R.id.btnContacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAdThenOpen(GuideActInstantCall.class);
            }
        });

        findViewById(R.id.btnVideoChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAdThenOpen(GuideActSelectRoom.class);
            }
        });
    }

    /**
     * aClass is the activity to open. Navigation is left entirely to the helper, which is why no
     * callback here starts anything.
     */
    private void showAdThenOpen(Class aClass) {
        new GuideFBPreLoadAds().ShowIntertistialAds(this, aClass, new GuideFBPreLoadAds.OnIntertistialAdsListner() {
            @Override
            public void onAdsLoaded() {

            }

            @Override
            public void onAdsDismissed() {

            }

            @Override
            public void onAdsFailedToLoad(int code) {

            }

            @Override
            public void onLoggingImpression() {

            }

            @Override
            public void onAllEmpty() {

            }

            @Override
            public void onAdClicked() {

            }
        });
    }
}
