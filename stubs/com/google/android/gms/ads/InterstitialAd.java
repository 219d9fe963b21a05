/* Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): there is no ad network here. */
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial slot that never fills: loadAd finds no ad, so isLoaded stays false. */
public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing unless an ad is loaded. */
    public void show() {
        if (isLoaded()) {
            listener.onAdOpened();
        }
    }
}
