/*
 * Robolectric tests that drive the fake-call flow through real clicks. The flow runs from the main
 * menu to the contacts list, adds callers through picker results fed by the shadow, opens
 * GuideSetTime for a row, schedules and fires the alarm, then checks the ringing and video-call
 * screens. next() takes the latest intent started anywhere in the application, and open() checks
 * its target and builds that activity. Within one test the default preferences persist across
 * activities, so a rebuilt list screen shows what an earlier one saved.
 */
package com.selviLia.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class FakeCallTest {

    /**
     * The video chat button must both start GuideActSelectRoom and show a dialog. contacts() then
     * checks the contacts button the same way.
     */
    @Test
    public void j4MainOpensContactsAndVideoChat() {
        GuideActMain2 main = Robolectric.buildActivity(GuideActMain2.class).setup().get();
        main.findViewById(R.id.btnVideoChat).performClick();
        assertEquals(GuideActSelectRoom.class.getName(), next().getComponent().getClassName());
        assertNotNull(ShadowDialog.getLatestDialog());
        contacts();
    }

    @Test
    public void j5AddListRestartAndTapContact() {
        GuideActInstantCall ic = twoContacts();
        // An empty name fails validation: the toast appears and the two rows already saved stay as
        // they were.
        add(ic, "", "333", "content://m/p3", "content://m/v3");
        assertEquals("Please enter name, number, photo and video", ShadowToast.getTextOfLatestToast());
        assertEquals("Ann 111|Bob 222|", rows(ic));
        // A freshly built screen can only show these rows by reading the stored JSON, so this
        // proves the list was saved.
        ic = Robolectric.buildActivity(GuideActInstantCall.class).setup().get();
        assertEquals("Ann 111|Bob 222|", rows(ic));
        // Row 1 is Bob because rows keep the order in which they were added, and GuideSetTime
        // shows his name and number.
        assertEquals("Bob 222", texts(tap(ic, 1)));
    }

    @Test
    public void pickerCancelledKeepsNoMediaSoNothingIsSaved() {
        GuideActInstantCall ic = contacts();
        ic.findViewById(R.id.btnPhoto).performClick();
        IntentForResult photo = shadowOf(ic).getNextStartedActivityForResult();
        assertEquals("image/*", photo.intent.getType());
        // The result is cancelled even though a Uri is attached, so it must be ignored and no
        // photo is held when save is pressed.
        shadowOf(ic).receiveResult(photo.intent, Activity.RESULT_CANCELED, new Intent().setData(Uri.parse("content://m/p")));
        // A null photo makes pick skip the picker entirely.
        add(ic, "Ann", "111", null, "content://m/v1");
        assertEquals("Please enter name, number, photo and video", ShadowToast.getTextOfLatestToast());
        assertEquals("", rows(ic));
    }

    @Test
    public void j6CallNowSchedulesAlarmThatRingsTheScheduledContact() {
        // ring() checks the scheduling. Here the ringing screen must show row 1, the caller
        // tapped, rather than the first one saved.
        GuideRinging ringing = ring();
        assertEquals("Bob 222", texts(ringing));
    }

    @Test
    public void j7DeleteAsksAndOnlyYesRemoves() {
        GuideActInstantCall ic = twoContacts();
        GuideSetTime setTime = tap(ic, 0);
        // The negative answer must leave the screen open and the stored list unchanged.
        answer(setTime, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(setTime.isFinishing());
        assertEquals("Ann 111|Bob 222|", rows(Robolectric.buildActivity(GuideActInstantCall.class).setup().get()));
        // The positive answer removes row 0, leaving only Bob, and finishes the screen.
        answer(setTime, DialogInterface.BUTTON_POSITIVE);
        assertTrue(setTime.isFinishing());
        assertEquals("Bob 222|", rows(Robolectric.buildActivity(GuideActInstantCall.class).setup().get()));
    }

    @Test
    public void j8RingingPickUpCallsAndHangUpGoesHome() {
        GuideRinging ringing = ring();
        ringing.findViewById(R.id.call_picup).performClick();
        assertEquals(GuideActVideoCall.class.getName(), next().getComponent().getClassName());
        assertTrue(ringing.isFinishing());
        // ring() is called again to get a fresh ringing screen, because the first one has
        // finished.
        ringing = ring();
        ringing.findViewById(R.id.call_cut).performClick();
        assertEquals(GuideActMain2.class.getName(), next().getComponent().getClassName());
        assertTrue(ringing.isFinishing());
        // The call to ring() set exit to true when callnow was pressed; hanging up must reset it
        // to false.
        assertFalse(GuideMyUtils.exit);
    }

    @Test
    public void j9VideoCallPlaysContactVideoAndEndReturnsToMain() {
        ring().findViewById(R.id.call_picup).performClick();
        GuideActVideoCall call = open(GuideActVideoCall.class);
        ShadowVideoView video = shadowOf((VideoView) call.findViewById(R.id.videoView));
        assertEquals("content://m/v2", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        call.findViewById(R.id.end_call).performClick();
        assertEquals(GuideActMain2.class.getName(), next().getComponent().getClassName());
        assertTrue(call.isFinishing());
        assertFalse(GuideMyUtils.exit);
    }

    /**
     * Shared scenario: save two callers, tap Bob, set the seekbar to 7 and press callnow. The test
     * expects a home intent, a finished screen, exit set to true and an RTC_WAKEUP alarm 7000 ms
     * ahead. Firing the alarm runs GuideActAlarmReceiver, whose intent needs
     * FLAG_ACTIVITY_NEW_TASK because a receiver has no activity to start from.
     */
    private GuideRinging ring() {
        GuideSetTime setTime = tap(twoContacts(), 1);
        ((SeekBar) setTime.findViewById(R.id.seekbar)).setProgress(7);
        assertEquals("Video Call will Start After 7 Seconds !!",
                ((TextView) setTime.findViewById(R.id.timetext)).getText().toString());
        setTime.findViewById(R.id.callnow).performClick();
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(setTime.isFinishing());
        assertTrue(GuideMyUtils.exit);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) setTime.getSystemService(Activity.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The 500 ms tolerance covers the time that passes between scheduling the alarm and this
        // check.
        assertEquals(7000, alarm.triggerAtTime - System.currentTimeMillis(), 500);
        alarms.fireAlarm(alarm);
        // Idling runs the broadcast delivered by fireAlarm, so the receiver's startActivity is
        // recorded before next() reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = next();
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(GuideRinging.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(GuideRinging.class, started).setup().get();
    }

    private GuideActInstantCall contacts() {
        GuideActMain2 main = Robolectric.buildActivity(GuideActMain2.class).setup().get();
        main.findViewById(R.id.btnContacts).performClick();
        return open(GuideActInstantCall.class);
    }

    private GuideActInstantCall twoContacts() {
        GuideActInstantCall ic = contacts();
        add(ic, "Ann", "111", "content://m/p1", "content://m/v1");
        add(ic, "Bob", "222", "content://m/p2", "content://m/v2");
        return ic;
    }

    private static void add(GuideActInstantCall ic, String name, String number, String photo, String video) {
        ((EditText) ic.findViewById(R.id.edtName)).setText(name);
        ((EditText) ic.findViewById(R.id.edtNumber)).setText(number);
        pick(ic, R.id.btnPhoto, photo);
        pick(ic, R.id.btnVideo, video);
        ic.findViewById(R.id.btnSave).performClick();
    }

    /**
     * A null uri models a missing choice. For any other uri, the content resolver is given an
     * empty stream for it, so code that opens the Uri does not fail.
     */
    private static void pick(GuideActInstantCall ic, int button, String uri) {
        if (uri == null) return;
        ic.findViewById(button).performClick();
        IntentForResult request = shadowOf(ic).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadowOf(ic.getContentResolver()).registerInputStreamSupplier(Uri.parse(uri), () -> new ByteArrayInputStream(new byte[0]));
        shadowOf(ic).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    private static GuideSetTime tap(GuideActInstantCall ic, int row) {
        ListView list = ic.findViewById(R.id.listCallers);
        // Passing a null view still calls the list's item click listener, with row as both
        // position and id.
        list.performItemClick(null, row, row);
        return open(GuideSetTime.class);
    }

    private static void answer(GuideSetTime setTime, int button) {
        setTime.findViewById(R.id.delete).performClick();
        // Idling runs whatever the button click posted to the main looper before the test checks
        // the result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rows(GuideActInstantCall ic) {
        ListView list = ic.findViewById(R.id.listCallers);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row view, and each row adds "name
            // number|", for example "Ann 111|".
            rows.append(texts(list.getAdapter().getView(i, null, list), R.id.name_item, R.id.number_item)).append('|');
        }
        return rows.toString();
    }

    private static String texts(Activity a) {
        return texts(a.getWindow().getDecorView(), R.id.name, R.id.number);
    }

    private static String texts(android.view.View v, int name, int number) {
        return ((TextView) v.findViewById(name)).getText() + " " + ((TextView) v.findViewById(number)).getText();
    }

    /**
     * Each call takes one started intent from the application shadow, so calls must match the
     * number of starts the test expects.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The intent is passed to buildActivity so that its extras reach the screen being built.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
