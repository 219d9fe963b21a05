/*
 * Drives the app's first-run path under Robolectric: application start, splash, the three-page
 * intro and the terms screen. Each test builds an activity with setup, acts on its views or the
 * main looper, and uses assertOpens to check which activity was started and that the source is
 * finishing. The intro and terms tests also read back the flag each screen stores, then build a
 * second instance and expect it to forward during setup with no click.
 */
package com.selviLia.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call checks the
     * next start; if nothing was started it returns null and the getComponent call fails the test.
     */
    private static void assertOpens(Class<?> expected, Activity from) {
        assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    /**
     * Gives the resource id the drawable was loaded from, so the current page can be compared with
     * R.drawable ids.
     */
    private static int drawableOf(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void appStartsAdSdksAndSplashOpensIntroAfterFillingSlots() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GuidemApp);
        assertNotNull(GuidemApp.getAppContext());
        assertTrue(AudienceNetworkAds.isInitialized(GuidemApp.getAppContext()));
        assertTrue(MobileAds.isInitialized());
        assertEquals(GuidemApp.getAppResources().getString(R.string.strat_app_id), StartAppSDK.getAppId());
        assertTrue(StartAppAd.isSplashDisabled());

        GuideActSplash splash = Robolectric.buildActivity(GuideActSplash.class).setup().get();
        assertNotNull(GuideActSplash.FBinterstitialAd);
        assertEquals(splash.getString(R.string.admob_Interstitial), GuideActSplash.ADMOBInterstitialAd.getAdUnitId());
        // peekNextStartedActivity leaves the queue as it is, so the later assertOpens still sees
        // the start.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Moves the main looper's clock forward by SPLASH_DELAY and runs the tasks due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GuideActSplash.SPLASH_DELAY));
        assertOpens(GuideAppIntro.class, splash);
    }

    @Test
    public void introWalksThreePagesToTermsOnceAndPreviousStepsBack() {
        GuideAppIntro intro = Robolectric.buildActivity(GuideAppIntro.class).setup().get();
        View next = intro.findViewById(R.id.btnNext);
        View previous = intro.findViewById(R.id.btnPrevious);
        ImageView image = intro.findViewById(R.id.mainImage);

        // On the first page Previous must hide itself rather than step back; making it visible
        // first gives the GONE check something to prove.
        previous.setVisibility(View.VISIBLE);
        previous.performClick();
        assertEquals(View.GONE, previous.getVisibility());
        next.performClick();
        assertEquals(View.VISIBLE, previous.getVisibility());
        assertEquals(R.drawable.bg_2, drawableOf(image));
        previous.performClick();
        assertEquals(R.drawable.bg_1, drawableOf(image));
        // From page one, two Next clicks reach the third and last page, which starts nothing yet.
        next.performClick();
        next.performClick();
        assertEquals(R.drawable.bg_3, drawableOf(image));
        assertNull(shadowOf(intro).peekNextStartedActivity());
        // Next on the last page opens the terms screen and stores the first-loading flag as the
        // string TRUE.
        next.performClick();
        assertOpens(GuideActTerms.class, intro);
        assertEquals("TRUE", new GuideAppPrefs(intro).getIsFirstLoading());

        // A fresh intro built after the flag is stored forwards to terms during setup.
        assertOpens(GuideActTerms.class, Robolectric.buildActivity(GuideAppIntro.class).setup().get());
    }

    @Test
    public void termsAcceptedOnceOpenMainScreenFromThenOn() {
        GuideActTerms terms = Robolectric.buildActivity(GuideActTerms.class).setup().get();
        assertNull(shadowOf(terms).peekNextStartedActivity());
        terms.findViewById(R.id.btnAccept).performClick();
        assertOpens(GuideActMain2.class, terms);
        // Accepting stores the terms flag as the string TRUE, and a fresh terms screen then
        // forwards to the main screen during setup.
        assertEquals("TRUE", new GuideDataStore(terms).getIsTerms());

        assertOpens(GuideActMain2.class, Robolectric.buildActivity(GuideActTerms.class).setup().get());
    }
}
