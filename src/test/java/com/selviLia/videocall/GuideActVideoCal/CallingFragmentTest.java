/*
 * Exercises the calling pages of the matching screen end to end against the stub servers. screen()
 * launches the activity with name and gender extras, page() takes the live fragment from the pager
 * adapter, and await() advances the main looper until a probe holds. Private state such as the
 * signalling client, the peer connection and its candidate list is read by reflection through
 * field(). Peer joins the signalling server directly as another user, so a test can watch and send
 * raw frames. Fragments share the static CallingFragment.remoteUserId, and tag keeps user names
 * distinct between tests.
 */
package com.selviLia.videocall.GuideActVideoCal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selviLia.videocall.R;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.webrtc.PeerConnection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class CallingFragmentTest {

    /** Nickname, location line and picture colour of the stub profiles 101 to 104. */
    private static final String[][] PROFILES = {{"Asha", "24 Female, Delhi"}, {"Marco", "31 Male, Milan"},
            {"Yuki", "Female, Kyoto"}, {"Sam", "28 Male, Chicago"}};
    private static final int[] PICTURES = {0xFFC2185B, 0xFF1565C0, 0xFF2E7D32, 0xFFEF6C00};
    /**
     * Suffix added to every user name so users left on the stub server by earlier tests are not
     * matched by mistake. nanoTime modulo one million gives at most six digits.
     */
    private final String tag = Long.toString(System.nanoTime() % 1000000);

    @Test
    public void twoUsersCallThenPeerLeavesSwipeAndEndCall() throws Exception {
        StubServers.start();
        // Snapshot of the live threads taken before any screen opens, so locationThreads counts
        // only threads started afterwards.
        Set<Thread> old = Thread.getAllStackTraces().keySet();
        ActivityController<GuideActivityMatching> a = screen("Ann" + tag), b = screen("Ben" + tag);
        CallingFragment fa = page(a, 0), fb = page(b, 0);
        // Once a page is up, at least one new thread whose class is nested in CallingFragment must
        // be running.
        assertNotEquals(0, locationThreads(old));
        // A side counts as in a call only when the remote view is visible, the nickname is filled
        // and remote candidates have arrived.
        await(() -> inCall(fa) && inCall(fb));
        // The two screens must record different remote users, and the static remoteUserId must
        // hold one of them.
        String ia = a.get().getLastRemoteUser(), ib = b.get().getLastRemoteUser();
        assertNotEquals(ia, ib);
        assertTrue(Arrays.asList(ia, ib).contains(CallingFragment.remoteUserId));
        // Subtracting 101 maps the profile id onto the PROFILES and PICTURES index, so "102" gives
        // 1.
        int shown = Integer.parseInt(CallingFragment.remoteUserId) - 101;
        for (CallingFragment f : Arrays.asList(fa, fb)) {
            assertEquals(View.GONE, view(f, R.id.call_fragment_precall_lay).getVisibility());
            assertEquals(PROFILES[shown][0], text(f, R.id.nickName));
            assertEquals(PROFILES[shown][1], text(f, R.id.location));
            // Pictures arrive asynchronously, so the test waits for the pixel instead of checking
            // it at once.
            await(() -> GuideActivityPreviewTest.pixel(f.profileImage.getDrawable()) == PICTURES[shown]);
        }
        // The peer's profile as the call fetches it, for profile 103, which has no age.
        CallingFragment.remoteUserId = "103";
        // getDetails is private and is reached by reflection. It fetches the profile named by
        // remoteUserId, which is forced to 103 here to check the location line of a profile that
        // has no age.
        Method getDetails = CallingFragment.class.getDeclaredMethod("getDetails");
        getDetails.setAccessible(true);
        getDetails.invoke(fa);
        await(() -> "Female, Kyoto".equals(text(fa, R.id.location)));
        await(() -> GuideActivityPreviewTest.pixel(fa.profileImage.getDrawable()) == PICTURES[2]);
        PeerConnection pa = peer(fa), pb = peer(fb);
        // The offer and answer must mirror each other: each side's local description is the
        // other's remote one, and their types differ.
        assertEquals(pa.getLocalDescription().description, pb.getRemoteDescription().description);
        assertEquals(pb.getLocalDescription().description, pa.getRemoteDescription().description);
        assertNotEquals(pa.getLocalDescription().type, pb.getLocalDescription().type);
        // The location name shown must be one of the entries in textArray.
        assertTrue(Arrays.asList(fa.textArray).contains(text(fa, R.id.locationName)));

        // Keeps b's current signalling client so the wait below can tell when b has opened a new
        // session after a leaves.
        Object session = field(fb, "signallingClient");
        // Destroying a ends its side of the call. b must then get a fresh signalling client, hide
        // the remote view and show the pre-call layout again.
        a.pause().stop().destroy();
        await(() -> field(fb, "signallingClient") != null && field(fb, "signallingClient") != session);
        assertEquals(View.GONE, view(fb, R.id.remote_gl_surface_view).getVisibility());
        assertEquals(View.VISIBLE, view(fb, R.id.call_fragment_precall_lay).getVisibility());

        ((ViewPager) b.get().findViewById(R.id.match_preview_viewpager)).setCurrentItem(1);
        // Swiping to page 1 must clear page 0's signalling client and peer connection and start a
        // session on the new page.
        CallingFragment next = page(b, 1);
        assertNull(field(fb, "signallingClient"));
        assertNull(field(fb, "localPeer"));
        assertNotNull(field(next, "signallingClient"));
        // End call finishes the activity. After destroy, every thread the fragments started must
        // end within await's limit.
        view(next, R.id.end_call).performClick();
        assertTrue(b.get().isFinishing());
        b.pause().stop().destroy();
        await(() -> locationThreads(old) == 0);
    }

    @Test
    public void offersWhenJoiningLastAnswersOtherwiseAndRejoinsOthersAfterBye() throws Exception {
        StubServers.start();
        Peer x = new Peer("Xia" + tag);
        ActivityController<GuideActivityMatching> s = screen("Sue" + tag);
        CallingFragment f = page(s, 0);
        // The first frame Xia gets is the match notice. offer false means Xia waits while the app,
        // which joined last, sends an offer followed by a candidate.
        JsonObject matched = x.next();
        assertFalse(matched.get("offer").getAsBoolean());
        assertEquals("offer", type(x.next()));
        assertEquals("candidate", type(x.next()));
        // Answering with sdp "a1" must make the remote view visible and become the peer's remote
        // description.
        x.send("{\"type\":\"answer\",\"sdp\":\"a1\"}");
        await(() -> view(f, R.id.remote_gl_surface_view).getVisibility() == View.VISIBLE);
        assertEquals("a1", peer(f).getRemoteDescription().description);

        // Remembers Xia as the app's remote user so the test can later check that the app has
        // moved on to someone else.
        String xId = s.get().getLastRemoteUser();
        Object session = field(f, "signallingClient");
        // Closing Xia's socket must make the app open a new session. The wait also requires that
        // session's socket to be open, so the rejoin below reaches a live client.
        x.closeBlocking();
        await(() -> {
            Object c = field(f, "signallingClient");
            return c != null && c != session && ((WebSocketClient) field(c, "socket")).isOpen();
        });
        // A short pause lets late UI updates land before the test checks that the pre-call layout
        // is back.
        Thread.sleep(300);
        assertEquals(View.GONE, view(f, R.id.remote_gl_surface_view).getVisibility());
        assertEquals(View.VISIBLE, view(f, R.id.call_fragment_precall_lay).getVisibility());

        // Xia rejoins under the same name and Yan joins. Yan is told to offer and gets the same id
        // field as Xia's first notice, so the app answers with an answer and then a candidate, and
        // takes "o2" as its remote description. The rejoined Xia must receive no frame.
        Peer back = new Peer("Xia" + tag), y = new Peer("Yan" + tag);
        JsonObject again = y.next();
        assertTrue(again.get("offer").getAsBoolean());
        assertEquals(matched.get("id"), again.get("id"));
        y.send("{\"type\":\"offer\",\"sdp\":\"o2\"}");
        assertEquals("answer", type(y.next()));
        assertEquals("candidate", type(y.next()));
        assertEquals("o2", peer(f).getRemoteDescription().description);
        assertNotEquals(xId, s.get().getLastRemoteUser());
        assertNull(back.frames.poll());
        back.closeBlocking();
        y.closeBlocking();
        s.pause().stop().destroy();
    }

    @Test
    public void pagesRestoredAfterRotationStartSessionsAndSwipe() throws Exception {
        StubServers.start();
        ActivityController<GuideActivityMatching> s = screen("Rob" + tag);
        // The session made before recreate is kept so its socket can be checked for closing at the
        // end.
        Object first = field(page(s, 0), "signallingClient");
        // recreate rebuilds the activity as a rotation would. The restored page 0 must start its
        // own session, and swiping to page 1 must start one there and clear page 0's.
        s.recreate();
        Object restored = field(page(s, 0), "signallingClient");
        assertNotNull(restored);
        ((ViewPager) s.get().findViewById(R.id.match_preview_viewpager)).setCurrentItem(1);
        Object next = field(page(s, 1), "signallingClient");
        assertNotNull(next);
        assertNull(field(page(s, 0), "signallingClient"));
        s.pause().stop().destroy();
        // Every session must close its socket after destroy, including the one made before
        // recreate.
        for (Object session : new Object[] {first, restored, next}) {
            await(() -> ((WebSocketClient) field(session, "socket")).isClosed());
        }
    }

    /**
     * Launches the matching activity through setup with the userName and userGnder extras that the
     * preview screen passes on.
     */
    private static ActivityController<GuideActivityMatching> screen(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivityMatching.class)
                .putExtra("userName", name).putExtra("userGnder", "Female");
        return Robolectric.buildActivity(GuideActivityMatching.class, intent).setup();
    }

    private static CallingFragment page(ActivityController<GuideActivityMatching> screen, int position) {
        ViewPager pager = screen.get().findViewById(R.id.match_preview_viewpager);
        return (CallingFragment) ((GuideActivityMatching.CallingPagerAdapter) pager.getAdapter())
                .getRegisteredFragment(position);
    }

    private static boolean inCall(CallingFragment f) throws Exception {
        return view(f, R.id.remote_gl_surface_view).getVisibility() == View.VISIBLE
                && !text(f, R.id.nickName).isEmpty() && !((List<?>) field(peer(f), "remoteCandidates")).isEmpty();
    }

    /**
     * Counts threads absent from the snapshot whose class is declared inside CallingFragment.
     */
    private static long locationThreads(Set<Thread> old) {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !old.contains(t) && t.getClass().getEnclosingClass() == CallingFragment.class).count();
    }

    private static View view(CallingFragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static String text(CallingFragment f, int id) {
        return ((TextView) view(f, id)).getText().toString();
    }

    private static PeerConnection peer(CallingFragment f) throws Exception {
        return (PeerConnection) field(f, "localPeer");
    }

    private static String type(JsonObject frame) {
        return frame.get("type").getAsString();
    }

    /**
     * Looks the field up on the object's runtime class with getDeclaredField, so inherited fields
     * are not found.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Polls the probe every 50 ms for up to 10 s, first advancing the paused main looper by 100 ms
     * each round so posted UI work runs. It returns the first value that is neither null nor
     * FALSE, so it serves both boolean probes and queue polls, and otherwise fails with "timed
     * out".
     */
    static <T> T await(Callable<T> probe) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = probe.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
        }
        throw new AssertionError("timed out");
    }

    /** A user joining the signalling server directly, seeing the frames the app sends it. */
    private static class Peer extends WebSocketClient {
        /**
         * onMessage fills this queue on the socket's thread and next drains it on the test thread,
         * so it must be a thread-safe queue.
         */
        private final BlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();

        /**
         * Connects synchronously, then at once sends a join frame carrying the name.
         */
        Peer(String name) throws Exception {
            super(URI.create("ws://rtcapi.videochat.example:9102"));
            connectBlocking();
            send("{\"type\":\"join\",\"name\":\"" + name + "\"}");
        }

        /**
         * Returns the next received frame, waiting up to await's limit.
         */
        JsonObject next() throws Exception {
            return await(frames::poll);
        }

        @Override
        public void onMessage(String message) {
            frames.add(JsonParser.parseString(message).getAsJsonObject());
        }

        /**
         * Open, close and error events need no handling, because tests look only at frames.
         */
        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }
}
