/*
 * Wraps one WebSocket to the server at signalling_url and turns its JSON text frames into calls on
 * a SignalingInterface. init must come first: it stores the callback, builds the socket and
 * connects. When the socket opens a join frame goes out, and each incoming frame is parsed and
 * dispatched by its type field. emitMessage and emitIceCandidate build outgoing frames, which are
 * dropped while the socket is not open. A matched peer's id is also written to
 * CallingFragment.remoteUserId, which this class shares with the call screen.
 */
package com.selviLia.videocall.GuideActVideoCal;

import android.util.Log;

import com.selviLia.videocall.GuidemApp;
import com.selviLia.videocall.R;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import java.net.URI;

/**
 * One session with the signalling server (signalling_url). It joins with the user's name, gender
 * and last peer, is matched with a peer, and relays offer, answer and candidates to that peer as
 * JSON text frames. "bye" tells that the peer left.
 */
public class SignallingClient {

    private static final String TAG = "SignallingClient";

    /**
     * Fixed for the life of the client; a different name or gender needs a new SignallingClient.
     */
    private final String userName;
    private final String userGender;
    private WebSocketClient socket;
    /**
     * Set by init before connecting, because onOpen and onSignal both call into it.
     */
    private SignalingInterface callback;

    public SignallingClient(String userName, String userGender) {
        this.userName = userName;
        this.userGender = userGender;
    }

    public void init(SignalingInterface signalingInterface) {
        callback = signalingInterface;
        // URI.create throws IllegalArgumentException if signalling_url is not a valid URI.
        URI uri = URI.create(GuidemApp.getAppResources().getString(R.string.signalling_url));
        socket = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                // Builds a frame such as
                // {"type":"join","name":"Ann","gender":"Female","last":...}, where last is
                // whatever getLastConnectedUser returns.
                JSONObject join = new JSONObject();
                try {
                    join.put("type", "join");
                    join.put("name", userName);
                    join.put("gender", userGender);
                    join.put("last", callback.getLastConnectedUser());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // onOpen runs only after the handshake, so the socket's own send can be called
                // directly here.
                send(join.toString());
            }

            @Override
            public void onMessage(String message) {
                try {
                    // A frame that is not a JSON object, or that lacks a field its type needs,
                    // throws JSONException. It is logged and dropped, and the socket stays open.
                    onSignal(new JSONObject(message));
                } catch (JSONException e) {
                    Log.e(TAG, "bad message " + message, e);
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.d(TAG, "closed " + code + " " + reason);
            }

            @Override
            public void onError(Exception ex) {
                Log.e(TAG, "socket error", ex);
            }
        };
        socket.connect();
    }

    private void onSignal(JSONObject data) throws JSONException {
        // A missing type throws. A type that matches no case is ignored.
        switch (data.getString("type")) {
            case "matched":
                String id = data.getString("id");
                // The id is stored in the static field and passed to the callback before the offer
                // check, so both hold it whichever side makes the offer.
                CallingFragment.remoteUserId = id;
                callback.setRemoteUser(id);
                // When offer is true this side starts the offer through onNewPeerJoined; when
                // false it waits for the peer's offer frame. If offer is absent, getBoolean throws
                // after the id has already been stored.
                if (data.getBoolean("offer")) {
                    callback.onNewPeerJoined();
                }
                break;
            case "offer":
                callback.onOfferReceived(data);
                break;
            case "answer":
                callback.onAnswerReceived(data);
                break;
            case "candidate":
                callback.onIceCandidateReceived(data);
                break;
            case "bye":
                callback.onPeerDisconnected();
                break;
        }
    }

    /**
     * canonicalForm gives offer, answer or pranswer, so the peer's onSignal dispatches the frame
     * by that type. The frame is {"type":...,"sdp":...}.
     */
    public void emitMessage(SessionDescription message) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", message.type.canonicalForm());
            obj.put("sdp", message.description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(obj);
    }

    /**
     * The candidate frame carries sdpMid under id, sdpMLineIndex under label and the candidate
     * line under candidate.
     */
    public void emitIceCandidate(IceCandidate iceCandidate) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", "candidate");
            obj.put("id", iceCandidate.sdpMid);
            obj.put("label", iceCandidate.sdpMLineIndex);
            obj.put("candidate", iceCandidate.sdp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(obj);
    }

    /**
     * Frames sent before the handshake or after close are dropped, not queued, and no error is
     * reported.
     */
    private void send(JSONObject obj) {
        if (socket.isOpen()) {
            socket.send(obj.toString());
        }
    }

    /**
     * After this every emit is dropped by send.
     */
    public void close() {
        socket.close();
    }

    /**
     * The WebSocketClient delivers messages on its own thread, so these methods run off the UI
     * thread and must post any view changes.
     */
    public interface SignalingInterface {
        void onOfferReceived(JSONObject data);

        void onAnswerReceived(JSONObject data);

        void onIceCandidateReceived(JSONObject data);

        void onNewPeerJoined();

        void onPeerDisconnected();

        void setRemoteUser(String userId);

        String getLastConnectedUser();
    }
}
