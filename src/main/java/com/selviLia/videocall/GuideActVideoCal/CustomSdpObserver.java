/*
 * Default SdpObserver that only logs each of its four callbacks under a tag built from the
 * caller's label. Subclasses override just the callbacks they act on, and the others still leave a
 * line in the log.
 */
package com.selviLia.videocall.GuideActVideoCal;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Logs each SDP event under its tag; callers override the events they act on.
 */
public class CustomSdpObserver implements SdpObserver {

    private final String tag;

    public CustomSdpObserver(String logTag) {
        // For example, a label of localOffer gives the tag "CustomSdpObserver localOffer", which
        // keeps the log lines of several observers apart.
        tag = "CustomSdpObserver " + logTag;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        Log.d(tag, "onCreateSuccess " + sessionDescription.type);
    }

    @Override
    public void onSetSuccess() {
        Log.d(tag, "onSetSuccess");
    }

    @Override
    public void onCreateFailure(String s) {
        Log.d(tag, "onCreateFailure " + s);
    }

    @Override
    public void onSetFailure(String s) {
        Log.d(tag, "onSetFailure " + s);
    }
}
