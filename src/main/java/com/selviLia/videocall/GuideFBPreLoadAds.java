/*
 * Shows a full-screen interstitial ad while moving to another activity. It prefers the Facebook
 * interstitial and falls back to the AdMob one; both live in static fields of GuideActSplash and
 * are shared with the rest of the app. Each call puts up a spinner dialog, starts the target
 * activity at once, then shows whichever ad is already loaded and reports to an
 * OnIntertistialAdsListner. A closed ad, or a call where neither ad was ready, triggers a new load
 * so a later call can find an ad waiting. The two public methods differ only in how the target is
 * given and in small details of error handling.
 */
package com.selviLia.videocall;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

public class GuideFBPreLoadAds {
    /**
     * Spinner from the most recent call. Listeners read this field when they fire, not the dialog
     * their own call made, so a second call before the first ad closes makes the first call's
     * callbacks dismiss the newer spinner.
     */
    private KProgressHUD hud;

    /**
     * Opens aClass as a new activity, then tries the Facebook interstitial and then the AdMob one.
     * Example: Facebook not loaded but AdMob loaded, so the AdMob listener is set and the ad
     * shown; closing it dismisses the spinner, calls onAdsDismissed and requests a fresh AdMob ad.
     */
    public void ShowIntertistialAds(final Activity activity, Class aClass, final OnIntertistialAdsListner onAdsListner) {

        // Marked cancellable, so the user can close the spinner without waiting for an ad
        // callback; otherwise the callbacks below dismiss it.
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        // The target is opened before any ad check, so navigation happens whatever the ad outcome,
        // including the exception path.
        activity.startActivity(new Intent(activity, aClass));
        try {

            // Readiness is checked only at call time; nothing here waits for a load. If the static
            // field is null, this call throws and the catch below reports onAllEmpty.
            if (GuideActSplash.FBinterstitialAd.isAdLoaded()) {

                // Setting the listener replaces any earlier one, so only the latest caller
                // receives this ad's events.
                GuideActSplash.FBinterstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        onAdsListner.onAdsDismissed();
                        if (hud!=null)
                        {
                            hud.dismiss();
                        }

                        // A shown Facebook interstitial is not reused: it is destroyed and
                        // replaced by a new instance with the placement id from resources. loadAd
                        // starts fetching the next ad in the background.
                        if (GuideActSplash.FBinterstitialAd != null) {
                            GuideActSplash.FBinterstitialAd.destroy();
                        }
                        GuideActSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                        GuideActSplash.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // The Facebook error code goes to the caller first. AdMob is then used
                        // only if its ad already finished loading; otherwise the spinner just
                        // closes and onAllEmpty is not called on this path.
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (GuideActSplash.ADMOBInterstitialAd.isLoaded()) {
                            GuideActSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    onAdsListner.onAdsLoaded();

                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    onAdsListner.onAdsFailedToLoad(errorCode);
                                    if (hud!=null)
                                    {
                                        hud.dismiss();
                                    }
                                }

                                @Override
                                public void onAdOpened() {
                                    // Opening the AdMob fallback is reported as onAdsLoaded,
                                    // matching onInterstitialDisplayed for the Facebook ad.
                                    onAdsListner.onAdsLoaded();

                                }

                                @Override
                                public void onAdClicked() {
                                    onAdsListner.onAdClicked();

                                }

                                @Override
                                public void onAdLeftApplication() {

                                }

                                @Override
                                public void onAdClosed() {
                                    if (hud!=null)
                                    {
                                        hud.dismiss();
                                    }
                                    onAdsListner.onAdsDismissed();
                                    // A new AdMob request is made after each close, so an ad can
                                    // be ready for the next call.
                                    GuideActSplash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());

                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                    onAdsListner.onLoggingImpression();
                                }
                            });
                            GuideActSplash.ADMOBInterstitialAd.show();

                        } else {
                            if (hud!=null)
                            {
                                hud.dismiss();
                            }


                        }
                    }
                    @Override
                    public void onAdLoaded(Ad ad) {
                        onAdsListner.onAdsLoaded();

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        onAdsListner.onAdClicked();

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        onAdsListner.onLoggingImpression();
                    }
                });

                // show() comes after setAdListener so the displayed and dismissed events reach the
                // listener set above.
                GuideActSplash.FBinterstitialAd.show();

            } else {

                // Facebook has nothing ready, so AdMob is used if its ad has finished loading.
                if (GuideActSplash.ADMOBInterstitialAd.isLoaded()) {
                    GuideActSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            onAdsListner.onAdsLoaded();

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            onAdsListner.onAdsFailedToLoad(errorCode);
                            if (hud!=null)
                            {
                                hud.dismiss();
                            }
                        }

                        // Unlike the fallback inside onError, opening this ad reports nothing to
                        // the caller.
                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onAdClicked() {
                            onAdsListner.onAdClicked();

                        }

                        @Override
                        public void onAdLeftApplication() {

                        }

                        @Override
                        public void onAdClosed() {
                            if (hud!=null)
                            {
                                hud.dismiss();
                            }

                            onAdsListner.onAdsDismissed();
                            GuideActSplash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());

                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            onAdsListner.onLoggingImpression();
                        }
                    });
                    GuideActSplash.ADMOBInterstitialAd.show();
                } else {
                    // Neither network is ready. The caller hears onAllEmpty at once, the spinner
                    // closes, and only the Facebook ad is recreated and loaded; the AdMob ad is
                    // left as it is.
                    onAdsListner.onAllEmpty();
                    if (hud!=null)
                    {
                        hud.dismiss();
                    }
                    if (GuideActSplash.FBinterstitialAd != null) {
                        GuideActSplash.FBinterstitialAd.destroy();
                    }
                    GuideActSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                    GuideActSplash.FBinterstitialAd.loadAd();


                }

            }
        }
        catch (Exception w)
        {

            // Any exception, such as a null static ad field, ends here with onAllEmpty; the target
            // activity has already been started above.
            onAdsListner.onAllEmpty();
            if (hud!=null)
            {
                hud.dismiss();
            }


        }



    }

    /**
     * Same flow as ShowIntertistialAds, but it starts the Intent it is given, so extras and flags
     * set by the caller go with it.
     */
    public void ShowIntertistialWithIntentAds(final Activity activity, Intent intent, final OnIntertistialAdsListner onAdsListner) {

        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading AD")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        activity.startActivity(intent);
        try {

            if (GuideActSplash.FBinterstitialAd.isAdLoaded()) {


                GuideActSplash.FBinterstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        // Here the spinner is dismissed before onAdsDismissed, the reverse of the
                        // first method's order.
                        if (hud!=null)
                        {
                            hud.dismiss();
                        }

                        onAdsListner.onAdsDismissed();
                        if (GuideActSplash.FBinterstitialAd != null) {
                            GuideActSplash.FBinterstitialAd.destroy();

                        }
                        GuideActSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                        GuideActSplash.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        onAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        // Unlike the first method, the spinner closes right after the Facebook
                        // error, before any AdMob fallback. When AdMob is not loaded, nothing
                        // further happens on this path.
                        if (hud!=null)
                        {
                            hud.dismiss();
                        }
                        if (GuideActSplash.ADMOBInterstitialAd.isLoaded()) {
                            GuideActSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    onAdsListner.onAdsLoaded();
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    onAdsListner.onAdsFailedToLoad(errorCode);
                                    if (hud!=null)
                                    {
                                        hud.dismiss();
                                    }
                                }

                                @Override
                                public void onAdOpened() {
                                    onAdsListner.onAdsLoaded();

                                }

                                @Override
                                public void onAdClicked() {
                                    onAdsListner.onAdClicked();

                                }

                                @Override
                                public void onAdLeftApplication() {

                                }

                                @Override
                                public void onAdClosed() {
                                    if (hud!=null)
                                    {
                                        hud.dismiss();
                                    }
                                    onAdsListner.onAdsDismissed();
                                    GuideActSplash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());

                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                    onAdsListner.onLoggingImpression();
                                }
                            });
                            GuideActSplash.ADMOBInterstitialAd.show();
                        }

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        onAdsListner.onAdsLoaded();

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        onAdsListner.onAdClicked();

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        onAdsListner.onLoggingImpression();
                    }
                });

                GuideActSplash.FBinterstitialAd.show();
            } else {

                if (GuideActSplash.ADMOBInterstitialAd.isLoaded()) {
                    GuideActSplash.ADMOBInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {


                            onAdsListner.onAdsLoaded();

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            onAdsListner.onAdsFailedToLoad(errorCode);
                            if (hud!=null)
                            {
                                hud.dismiss();
                            }
                        }

                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onAdClicked() {
                            onAdsListner.onAdClicked();

                        }

                        @Override
                        public void onAdLeftApplication() {

                        }

                        @Override
                        public void onAdClosed() {
                            if (hud!=null)
                            {
                                hud.dismiss();
                            }
                            onAdsListner.onAdsDismissed();
                            GuideActSplash.ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());

                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            onAdsListner.onLoggingImpression();
                        }
                    });
                    GuideActSplash.ADMOBInterstitialAd.show();
                } else {
                    onAdsListner.onAllEmpty();
                    if (hud!=null)
                    {
                        hud.dismiss();
                    }
                    if (GuideActSplash.FBinterstitialAd != null) {
                        GuideActSplash.FBinterstitialAd.destroy();
                    }
                    GuideActSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                    GuideActSplash.FBinterstitialAd.loadAd();


                }

            }
        } catch (Exception w) {

            // The spinner is dismissed before onAllEmpty, the reverse of the first method's catch.
            if (hud!=null)
            {
                hud.dismiss();
            }
            onAdsListner.onAllEmpty();

        }

    }


    /**
     * Callbacks through which the caller learns the outcome: onAdsLoaded when an ad is displayed
     * or opened, onAdsDismissed when it closes, and onAdsFailedToLoad with the network's error
     * code. onAllEmpty fires when neither ad is ready up front or an exception is caught; clicks
     * and impressions are also reported.
     */
    public interface OnIntertistialAdsListner {
        void onAdsLoaded();

        void onAdsDismissed();

        void onAdsFailedToLoad(int code);

        void onLoggingImpression();

        void onAllEmpty();
        public void onAdClicked();



    }


}
