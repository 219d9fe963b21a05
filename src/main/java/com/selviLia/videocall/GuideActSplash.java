/*
 * Launcher that creates both static interstitial slots, one per ad network, and starts loading
 * them. After a fixed delay it replaces itself with GuideAppIntro. Other screens use these static
 * fields, so they must be created here first. The delay does not wait for either load to finish.
 */
package com.selviLia.videocall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;

/**
 * Launcher screen. It creates and loads the two shared interstitial slots that the ad helpers
 * show from, then opens the intro after a short delay.
 */
public class GuideActSplash extends AppCompatActivity {

    /**
     * Static so they outlive this activity, although both are built with it as their context.
     */
    public static com.facebook.ads.InterstitialAd FBinterstitialAd;
    public static com.google.android.gms.ads.InterstitialAd ADMOBInterstitialAd;

    /**
     * In milliseconds: the intro starts two seconds after onCreate, whether or not an ad has
     * loaded.
     */
    static final long SPLASH_DELAY = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guideact_splash);

        FBinterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_app_Interstitial));
        FBinterstitialAd.loadAd();
        ADMOBInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        ADMOBInterstitialAd.setAdUnitId(getString(R.string.admob_Interstitial));
        ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());

        // The Runnable is posted to the main looper, so it runs on the UI thread. finish drops the
        // splash, so Back from the intro does not return here.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(GuideActSplash.this, GuideAppIntro.class));
                finish();
            }
        }, SPLASH_DELAY);
    }
}
