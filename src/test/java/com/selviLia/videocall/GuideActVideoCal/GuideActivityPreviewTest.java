/*
 * Tests the preview screen. open() stores a profile id in the shared preferences and launches the
 * activity with name and gender extras, and loaded() also starts the stub servers and waits for
 * the profile reply. The tests cover the fields filled from the server, the picture colour read
 * through pixel(), a left swipe starting the matching screen, the back button showing the static
 * interstitial slot in GuideActSplash before opening the room screen, and the camera being held
 * only while the activity is resumed.
 */
package com.selviLia.videocall.GuideActVideoCal;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.facebook.ads.InterstitialAd;
import com.selviLia.videocall.GuideActSelectRoom;
import com.selviLia.videocall.GuideActSplash;
import com.selviLia.videocall.GuideResponse.GuidePrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityPreviewTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<GuideActivityPreview> open(int profileId) {
        // commit writes synchronously, so the id is stored before the activity reads it during
        // setup.
        app.getSharedPreferences(GuidePrefUtils.PREFS, 0).edit().putInt("ProfileId", profileId).commit();
        Intent intent = new Intent(app, GuideActivityPreview.class)
                .putExtra("userName", "Ravi").putExtra("userGnder", "Male");
        return Robolectric.buildActivity(GuideActivityPreview.class, intent).setup();
    }

    /** Waits for the loader to go and the nickname to read nick; another test's late reply may dismiss the loader first. */
    private GuideActivityPreview loaded(int profileId, String nick) throws Exception {
        StubServers.start();
        GuideActivityPreview preview = open(profileId).get();
        // The latest dialog right after setup is taken to be the loader.
        Dialog loader = ShadowDialog.getLatestDialog();
        // Both conditions are needed: a late reply from an earlier test can hide the loader, so
        // the nickname must match as well.
        CallingFragmentTest.await(() -> !loader.isShowing() && nick.contentEquals(preview.nickName.getText()));
        assertFalse(loader.isShowing());
        return preview;
    }

    @Test
    public void showsStoredProfileFromServer() throws Exception {
        GuideActivityPreview preview = loaded(101, "Asha");
        assertEquals("Asha", preview.nickName.getText().toString());
        assertEquals("24 Female, Delhi", preview.location.getText().toString());
        // The picture address from the server is also saved under personProfile.
        assertEquals("https://api.videochat.example:9101/media/profile/p101.png",
                app.getSharedPreferences(GuidePrefUtils.PREFS, 0).getString("personProfile", null));
        CallingFragmentTest.await(() -> pixel(preview.profileImage.getDrawable()) == 0xFFC2185B);
        assertEquals("the stub server's picture of profile 101", 0xFFC2185B, pixel(preview.profileImage.getDrawable()));
    }

    /** The colour of a loaded picture (each stub picture is one solid colour), or 0. */
    static int pixel(Drawable drawable) {
        // Samples the point (5,5). Anything that is not a bitmap, including null before the
        // picture loads, gives 0.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(5, 5) : 0;
    }

    @Test
    public void profileWithoutAgeShowsGenderAndLocation() throws Exception {
        assertEquals("Female, Kyoto", loaded(103, "Yuki").location.getText().toString());
    }

    @Test
    public void unknownProfileLeavesFieldsEmpty() throws Exception {
        // An id the server does not know still dismisses the loader and leaves the nickname and
        // location empty. Awaiting "" works because contentEquals matches empty text.
        GuideActivityPreview preview = loaded(999, "");
        assertEquals("", preview.nickName.getText().toString());
        assertEquals("", preview.location.getText().toString());
    }

    @Test
    public void leftSwipeOpensMatchingWithSameExtras() {
        GuideActivityPreview preview = open(101).get();
        long t = SystemClock.uptimeMillis();
        // Each row holds the action, x and time offset in ms: the finger moves from x 600 to x 100
        // at y 500 over 80 ms, a leftward fling that must open the matching screen.
        int[][] moves = {{ACTION_DOWN, 600, 0}, {ACTION_MOVE, 350, 40}, {ACTION_UP, 100, 80}};
        for (int[] m : moves) {
            preview.getWindow().getDecorView().dispatchTouchEvent(obtain(t, t + m[2], m[0], m[1], 500, 0));
        }
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(GuideActivityMatching.class.getName(), next.getComponent().getClassName());
        assertEquals("Ravi", next.getStringExtra("userName"));
        assertEquals("Male", next.getStringExtra("userGnder"));
    }

    @Test
    public void backShowsInterstitialAndOpensRoom() {
        GuideActivityPreview preview = open(101).get();
        boolean[] shown = {false};
        // Replaces the static slot with an ad that claims to be loaded and records show(). The
        // slot is reset to null right after so other tests do not see it.
        GuideActSplash.FBinterstitialAd = new InterstitialAd(preview, "slot") {
            @Override
            public boolean isAdLoaded() {
                return true;
            }

            @Override
            public boolean show() {
                return shown[0] = true;
            }
        };
        preview.onBackPressed();
        GuideActSplash.FBinterstitialAd = null;
        assertTrue(shown[0]);
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(GuideActSelectRoom.class.getName(), next.getComponent().getClassName());
        // The room screen must receive 1 under numberlai.
        assertEquals(1, next.getIntExtra("numberlai", 0));
    }

    @Test
    public void cameraAttachedOnResumeReleasedOnPause() throws Exception {
        ActivityController<GuideActivityPreview> controller = open(101);
        Field attached = GuideActivityPreview.class.getDeclaredField("cameraAttached");
        Field capturer = GuideActivityPreview.class.getDeclaredField("videoCapturer");
        attached.setAccessible(true);
        capturer.setAccessible(true);
        // setup left the activity resumed. Pausing must clear cameraAttached and drop the
        // capturer, and resuming must attach a new one.
        controller.pause();
        assertFalse(attached.getBoolean(controller.get()));
        assertNull(capturer.get(controller.get()));
        controller.resume();
        assertTrue(attached.getBoolean(controller.get()));
        assertNotNull(capturer.get(controller.get()));
    }
}
