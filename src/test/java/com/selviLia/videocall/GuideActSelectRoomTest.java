/*
 * Drives the room-selection screen under Robolectric. A helper fills the name, picks the female
 * option and presses start, and the two tests check either the intent that press launches or the
 * refusal path.
 */
package com.selviLia.videocall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.selviLia.videocall.GuideActVideoCal.GuideActivityPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuideActSelectRoomTest {

    /**
     * Builds a fresh activity on each call and clicks in the order name, gender, start, so the
     * start handler sees both inputs already set. It returns the activity so tests can inspect the
     * started intent and the toast.
     */
    private GuideActSelectRoom start(String name) {
        GuideActSelectRoom room = Robolectric.buildActivity(GuideActSelectRoom.class).setup().get();
        ((EditText) room.findViewById(R.id.edtName)).setText(name);
        room.findViewById(R.id.rbFemale).performClick();
        room.findViewById(R.id.btnStart).performClick();
        return room;
    }

    @Test
    public void startOpensPreviewWithNameAndGender() {
        Intent next = shadowOf(start("Ravi")).getNextStartedActivity();
        assertEquals(GuideActivityPreview.class.getName(), next.getComponent().getClassName());
        assertEquals("Ravi", next.getStringExtra("userName"));
        assertEquals("Female", next.getStringExtra("userGnder"));
    }

    @Test
    public void emptyNameIsRefused() {
        // A name of only spaces is expected to count as empty: no activity starts and the screen
        // is not finished.
        GuideActSelectRoom room = start("  ");
        assertNull(shadowOf(room).getNextStartedActivity());
        assertFalse(room.isFinishing());
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
    }
}
