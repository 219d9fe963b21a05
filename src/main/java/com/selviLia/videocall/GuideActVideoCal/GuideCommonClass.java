package com.selviLia.videocall.GuideActVideoCal;

import android.app.Activity;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * The one loading HUD of the video chat screens.
 */
public class GuideCommonClass {

    private static KProgressHUD hud;

    /**
     * Replaces any HUD still showing, so only one is up at a time.
     */
    public static void showLoader(Activity activity) {
        dismissLoader();
        hud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    public static void dismissLoader() {
        if (hud != null) {
            hud.dismiss();
            hud = null;
        }
    }
}
