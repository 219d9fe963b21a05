/* Stand-in for the StartApp SDK (ad service, not rebuilt): there is no ad network here. */
package com.startapp.android.publish.adsCommon;

public class StartAppAd {
    private static boolean splashDisabled;

    public static void disableSplash() {
        splashDisabled = true;
    }

    public static boolean isSplashDisabled() {
        return splashDisabled;
    }
}
