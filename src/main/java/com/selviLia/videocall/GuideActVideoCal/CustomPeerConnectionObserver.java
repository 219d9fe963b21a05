package com.selviLia.videocall.GuideActVideoCal;

import android.util.Log;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

/**
 * Logs each peer connection event under its tag; callers override the events they act on.
 */
public class CustomPeerConnectionObserver implements PeerConnection.Observer {

    private final String tag;

    public CustomPeerConnectionObserver(String logTag) {
        tag = "CustomPeerConnectionObserver " + logTag;
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        Log.d(tag, "onIceCandidate " + iceCandidate.sdp);
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        Log.d(tag, "onAddStream " + mediaStream.videoTracks.size() + " video tracks");
    }
}
