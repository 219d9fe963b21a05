/*
 * Shows the preloaded Facebook interstitial from GuideActSplash with no navigation and no spinner,
 * and relays its events to the caller's listener. The Facebook ad is the only source: if it is not
 * loaded, or anything throws, the caller gets onAllEmpty and nothing else happens. After the ad is
 * dismissed it is destroyed and replaced by a fresh instance that starts loading, so the shared
 * static field has an ad on the way for the next caller.
 */
package com.selviLia.videocall;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class GuideNoActivityPreLoadAds {


    /**
     * When the Facebook ad is not loaded, nothing is shown and onAllEmpty is called.
     */
    public void ShowIntertistialAds(final Activity activity, final OnIntertistialAdsListner onAdsListner) {
        try {

            if (GuideActSplash.FBinterstitialAd.isAdLoaded()) {

                GuideActSplash.FBinterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onAdsListner.onAdsLoaded();

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        onAdsListner.onAdsDismissed();
                        if (GuideActSplash.FBinterstitialAd != null) {
                            GuideActSplash.FBinterstitialAd.destroy();
                        }
                        GuideActSplash.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.fb_app_Interstitial));
                        GuideActSplash.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // A Facebook error is reported as onAdsDismissed, not onAdsFailedToLoad,
                        // so callers carry on as if the ad had closed.
                        onAdsListner.onAdsDismissed();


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
                onAdsListner.onAllEmpty();
            }
        } catch (Exception w) {

            onAdsListner.onAllEmpty();


        }
    }

    /**
     * Same callbacks as GuideFBPreLoadAds.OnIntertistialAdsListner, but a separate type; a
     * listener written for one class does not fit the other unless it implements both interfaces.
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
