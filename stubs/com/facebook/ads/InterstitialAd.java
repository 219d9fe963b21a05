/* Stand-in for the Facebook Audience Network SDK (ad service, not rebuilt): there is no ad network here. */
package com.facebook.ads;

import android.content.Context;

/** An interstitial slot that never fills: loadAd finds no ad, so isAdLoaded stays false. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Shows nothing unless an ad is loaded. */
    public boolean show() {
        if (!isAdLoaded()) {
            return false;
        }
        listener.onInterstitialDisplayed(this);
        return true;
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }
}
