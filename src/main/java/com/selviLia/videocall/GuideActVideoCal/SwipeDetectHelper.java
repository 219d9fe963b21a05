/*
 * Passes every touch event of the view it is attached to into a GestureDetector. It calls
 * onSwipeLeft for a fling that is mostly horizontal, moves left by more than 100 pixels and is
 * faster than 100 pixels per second. Subclasses override onSwipeLeft to act on it.
 */
package com.selviLia.videocall.GuideActVideoCal;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports a left fling through onSwipeLeft.
 */
public class SwipeDetectHelper implements View.OnTouchListener {

    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public SwipeDetectHelper(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here makes onTouch claim the down event, so the view keeps
                // receiving the move and up events that the detector needs to report a fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                // Example: a fling from x 400 to x 250 with a y change of 30 gives diffX -150.
                // That is wider than tall and past -100, so with a velocity of -900 it calls
                // onSwipeLeft. A rightward or mostly vertical fling returns false.
                if (Math.abs(diffX) > Math.abs(diffY) && diffX < -SWIPE_THRESHOLD
                        && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    onSwipeLeft();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }
}
