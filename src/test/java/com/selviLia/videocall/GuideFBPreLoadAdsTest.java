/*
 * Checks the interstitial chain. GuideFBPreLoadAds shows the static Facebook slot in
 * GuideActSplash when it is loaded and otherwise falls back to the static AdMob slot, reporting
 * each step to a listener while the target activity starts at once. FB and AM fake the loaded
 * state and capture the listener each ad object is given, so tests fire callbacks by hand. A
 * dynamic proxy implements both listener interfaces and logs each call. show() sets up one case
 * and keeps the latest dialog in hud, and clearSlots resets the static slots after each test.
 */
package com.selviLia.videocall;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuideFBPreLoadAdsTest {
    /**
     * The loaded state is a plain flag, and setAdListener still passes the listener on to the SDK
     * object.
     */
    static class FB extends com.facebook.ads.InterstitialAd {
        boolean loaded;
        InterstitialAdListener l;
        FB(Context c, boolean loaded) { super(c, "fb"); this.loaded = loaded; }
        @Override public void setAdListener(InterstitialAdListener x) { super.setAdListener(l = x); }
        @Override public boolean isAdLoaded() { return loaded; }
    }

    static class AM extends com.google.android.gms.ads.InterstitialAd {
        boolean loaded;
        AdListener l;
        int loads;
        AM(Context c, boolean loaded) { super(c); this.loaded = loaded; }
        @Override public void setAdListener(AdListener x) { super.setAdListener(l = x); }
        @Override public boolean isLoaded() { return loaded; }
        /**
         * loadAd only counts calls, so no request goes out and loads shows how many reloads were
         * made.
         */
        @Override public void loadAd(AdRequest r) { loads++; }
    }

    final List<String> log = new ArrayList<>();
    Activity act;
    FB fb;
    AM am;
    Dialog hud;

    @After
    public void clearSlots() {
        GuideActSplash.FBinterstitialAd = null;
        GuideActSplash.ADMOBInterstitialAd = null;
    }

    @SuppressWarnings("unchecked")
    <T> T listener() {
        // Each call is logged as the method name plus its arguments in Arrays.toString form, for
        // example onAdsFailedToLoad[3] for error code 3.
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{
                GuideFBPreLoadAds.OnIntertistialAdsListner.class, GuideNoActivityPreLoadAds.OnIntertistialAdsListner.class},
                (p, m, a) -> {
                    log.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
                    return null;
                });
    }

    /** fbLoaded null: no Facebook slot. */
    void show(boolean withIntent, Boolean fbLoaded, boolean amLoaded) {
        // The log is cleared for each case because tests run show twice in a loop.
        log.clear();
        act = Robolectric.buildActivity(GuideActMain2.class).setup().get();
        GuideActSplash.FBinterstitialAd = fb = fbLoaded == null ? null : new FB(act, fbLoaded);
        GuideActSplash.ADMOBInterstitialAd = am = new AM(act, amLoaded);
        GuideFBPreLoadAds.OnIntertistialAdsListner l = listener();
        if (withIntent) {
            new GuideFBPreLoadAds().ShowIntertistialWithIntentAds(act, new Intent(act, GuideActSelectRoom.class).putExtra("k", 7), l);
        } else {
            new GuideFBPreLoadAds().ShowIntertistialAds(act, GuideActSelectRoom.class, l);
        }
        // The target activity must already be started before any ad callback fires.
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(GuideActSelectRoom.class.getName(), started.getComponent().getClassName());
        // Extra k is set only in the intent variant, so the class variant reads the default 0.
        assertEquals(withIntent ? 7 : 0, started.getIntExtra("k", 0));
        hud = ShadowDialog.getLatestDialog();
    }

    void assertFbRebuilt() {
        // After dismissal or an empty result, the old Facebook object must be invalidated and a
        // new, valid one placed in the slot.
        assertTrue(fb.isAdInvalidated());
        assertNotSame(fb, GuideActSplash.FBinterstitialAd);
        assertFalse(GuideActSplash.FBinterstitialAd.isAdInvalidated());
    }

    @Test
    public void facebookAdReportsEventsAndIsRebuiltOnDismiss() {
        for (boolean withIntent : new boolean[]{false, true}) {
            show(withIntent, true, false);
            // With a loaded Facebook ad the dialog stays up until dismissal, and events reach the
            // listener in order after onAdsLoaded.
            assertTrue(hud.isShowing());
            fb.l.onAdClicked(fb);
            fb.l.onLoggingImpression(fb);
            fb.l.onInterstitialDismissed(fb);
            assertEquals(asList("onAdsLoaded", "onAdClicked", "onLoggingImpression", "onAdsDismissed"), log);
            assertFalse(hud.isShowing());
            assertFbRebuilt();
        }
    }

    @Test
    public void facebookErrorFallsBackToAdmobElseOnlyHudGoes() {
        for (boolean withIntent : new boolean[]{false, true}) {
            show(withIntent, true, true);
            // A Facebook error reports its code and then shows AdMob if it is loaded. Closing that
            // ad reports dismissal and triggers one reload.
            fb.l.onError(fb, new AdError(3, "no fill"));
            am.l.onAdClosed();
            assertEquals(asList("onAdsLoaded", "onAdsFailedToLoad[3]", "onAdsLoaded", "onAdsDismissed"), log);
            assertFalse(hud.isShowing());
            assertEquals(1, am.loads);

            show(withIntent, true, false);
            // If AdMob is not loaded, only the dialog goes away and no AdMob listener is ever set.
            fb.l.onError(fb, new AdError(3, "no fill"));
            assertEquals(asList("onAdsLoaded", "onAdsFailedToLoad[3]"), log);
            assertFalse(hud.isShowing());
            assertNull(am.l);
        }
    }

    @Test
    public void admobShownWhenFacebookEmpty() {
        for (boolean withIntent : new boolean[]{false, true}) {
            // An empty Facebook ad goes straight to AdMob without logging onAdsLoaded. Closing the
            // AdMob ad reports dismissal and reloads once.
            show(withIntent, false, true);
            assertTrue(hud.isShowing());
            am.l.onAdClosed();
            assertEquals(asList("onAdsDismissed"), log);
            assertFalse(hud.isShowing());
            assertEquals(1, am.loads);
        }
    }

    @Test
    public void allEmptyOrNoSlot() {
        for (boolean withIntent : new boolean[]{false, true}) {
            // With nothing loaded the listener gets only onAllEmpty and the Facebook slot is still
            // rebuilt. With no Facebook slot at all, only onAllEmpty is logged.
            show(withIntent, false, false);
            assertEquals(asList("onAllEmpty"), log);
            assertFalse(hud.isShowing());
            assertFbRebuilt();

            show(withIntent, null, false);
            assertEquals(asList("onAllEmpty"), log);
            assertFalse(hud.isShowing());
        }
    }

    @Test
    public void noActivityVariantShowsOnlyLoadedFacebookAd() {
        // In the variant that starts no activity, an unloaded Facebook ad reports onAllEmpty, gets
        // no listener and stays in the slot. Once loaded, it reports loaded and then dismissed,
        // the slot is rebuilt, and no activity is started.
        act = Robolectric.buildActivity(GuideActMain2.class).setup().get();
        GuideNoActivityPreLoadAds.OnIntertistialAdsListner l = listener();
        GuideActSplash.FBinterstitialAd = fb = new FB(act, false);
        new GuideNoActivityPreLoadAds().ShowIntertistialAds(act, l);
        assertEquals(asList("onAllEmpty"), log);
        assertNull(fb.l);
        assertSame(fb, GuideActSplash.FBinterstitialAd);

        fb.loaded = true;
        log.clear();
        new GuideNoActivityPreLoadAds().ShowIntertistialAds(act, l);
        fb.l.onInterstitialDismissed(fb);
        assertEquals(asList("onAdsLoaded", "onAdsDismissed"), log);
        assertFbRebuilt();
        assertNull(shadowOf(act).getNextStartedActivity());
    }
}
