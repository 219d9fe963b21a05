/*
 * Application subclass that stores itself in a static field when the app starts and initialises
 * the ad SDKs. Its static helpers give app-wide access to the context, the resources and the
 * network state.
 */
package com.selviLia.videocall;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class GuidemApp extends MultiDexApplication {
    private static GuidemApp instance;

    /**
     * Returns null until onCreate has run, and getAppResources throws in that window.
     */
    public static Context getAppContext() {
        return instance;
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    /**
     * True only when an active network exists and reports itself connected; getActiveNetworkInfo
     * is called twice.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the SDKs are initialised, so the static helpers already work during their
        // startup.
        instance = this;
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this);
        StartAppSDK.init(this, getString(R.string.strat_app_id), false);
        StartAppAd.disableSplash();
    }
}
