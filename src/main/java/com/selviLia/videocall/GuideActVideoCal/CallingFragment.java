/*
 * Runs one WebRTC video call screen and its surrounding UI. onViewCreated binds the views, starts
 * a background thread that rotates a location picture and caption, and loads an interstitial ad.
 * It then takes the peer connection factory, EGL context and ICE servers from
 * CallingFragmentListener, so setListener must be called before the view is created. startSession
 * builds the local audio and video stream, opens a SignallingClient with this fragment as its
 * callback, and creates the PeerConnection. The signalling callbacks then drive the offer/answer
 * and ICE exchange; a remote stream shows the remote view and fetches the peer's profile over
 * HTTP, and a remote hangup tears the call down and starts a fresh session.
 */
package com.selviLia.videocall.GuideActVideoCal;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.selviLia.videocall.GuideNoActivityPreLoadAds;
import com.selviLia.videocall.GuideResponse.GuidePrefUtils;
import com.selviLia.videocall.GuideResponse.GuideResponseProfile;
import com.selviLia.videocall.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class CallingFragment extends Fragment implements SignallingClient.SignalingInterface {

    /**
     * Argument keys read in onViewCreated; the boolean stored under IS_FIRST_PAGE decides whether
     * startSession runs at once.
     */
    public static final String USER_NAME = "userName";
    public static final String IS_FIRST_PAGE = "isFirst";
    public static final String USER_GENDER = "userGnder";
    /**
     * Must be non-null by the time a remote stream arrives: gotRemoteStream calls length() on it
     * and fetches profile details only when it is non-empty.
     */
    public static String remoteUserId;
    private final String TAG = "FragmentCalling";
    private SurfaceViewRenderer localVideoView;
    ImageView endCallBtn;
    Dialog dialog;
    /**
     * Handles connection to signaling server
     */
    private SignallingClient signallingClient = null;
    /**
     * Peer connection object which manages connection and provides stream and data
     * channel to transfer data to remote peer
     */
    private PeerConnection localPeer;
    /**
     * SurfaceViewRenderer object of library to render video in it provided
     * by library itself.
     */
    private SurfaceViewRenderer remoteVideoView;
    ImageView locationImage;
    TextView locationName;

    private RelativeLayout preCallView;
    /**
     * PeerConnectionFactory is responsible to create peerConnection,
     * video and audio tracks, video source and audio sources
     */
    private PeerConnectionFactory peerConnectionFactory;
    /**
     * Local stream holding the video and audio tracks obtained from
     * capture devices like microphone and camera
     */
    private MediaStream localMediaStream;
    /**
     * Root EGL context used by the video renderers
     */
    private EglBase rootEglBase;
    private KProgressHUD hud;

    /**
     * list of ice serevrs
     */
    private List<PeerConnection.IceServer> peerIceServers;

    /**
     * User name
     */
    private String userName;
    /**
     * User gender
     */
    private String userGender;

    /**
     * Fragment listener
     */
    private CallingFragmentListener fragmentListener;
    /**
     * Static; each onViewCreated destroys it and replaces it with a new instance.
     */
    public static InterstitialAd FBinterstitialAd;

    /**
     * Empty Fragment constructor
     */
    public CallingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.calling_fragment, container, false);
    }

    /**
     * Work here depends on order: views are bound first, then the listener is queried, and the
     * session starts last. A null fragmentListener makes the factory lookup throw, so setListener
     * has to come first.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        localVideoView = view.findViewById(R.id.local_gl_surface_view);
        remoteVideoView = view.findViewById(R.id.remote_gl_surface_view);

        preCallView = view.findViewById(R.id.call_fragment_precall_lay);
        // The pre-call layout stays up until updateVideoViews(true) hides it when the remote video
        // arrives.
        preCallView.setVisibility(View.VISIBLE);

        endCallBtn = view.findViewById(R.id.end_call);
        // Safe to call before locationImage and locationName are bound: the thread posts its
        // updates to the UI thread, which is busy running this method, so the first update runs
        // only after the bindings below.
        getLoction();

        profileImage = view.findViewById(R.id.profileImage);
        nickName = view.findViewById(R.id.nickName);
        location = view.findViewById(R.id.location);
        locationImage = view.findViewById(R.id.locationImage);
        locationName = view.findViewById(R.id.locationName);

        LoadFBIntertistialAds();
        endCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad helper's callbacks are all empty, so hangup and finish run straight after
                // the show request without waiting for the ad to close.
                new GuideNoActivityPreLoadAds().ShowIntertistialAds(getActivity(),new GuideNoActivityPreLoadAds.OnIntertistialAdsListner() {
                    @Override
                    public void onAdsDismissed() {

                    }

                    @Override
                    public void onAdsLoaded() {

                    }

                    @Override
                    public void onAdsFailedToLoad(int p0) {

                    }

                    @Override
                    public void onAllEmpty() {

                    }

                    @Override
                    public void onLoggingImpression() {

                    }

                    @Override
                    public void onAdClicked() {

                    }
                });

                // Closes the peer connection and signalling before the activity finishes; hangup
                // nulls both, so the later release in onDestroy skips them.
                hangup();
                Objects.requireNonNull(getActivity()).finish();
            }
        });

        // The assignments happen inside the conditions. Returning early leaves the renderers
        // uninitialised and no session started, so the screen shows only the pre-call layout.
        if ((peerConnectionFactory = fragmentListener.getConnectionFactory()) == null) {
            Log.d(TAG, "peerConnectionFactory is null");
            return;
        }

        if ((rootEglBase = fragmentListener.getEGLBase()) == null) {
            Log.d(TAG, "rootEglBase is null");
            return;
        }

        // Renderers need rootEglBase, so initialisation waits until the check above has passed.
        initVideoViews();
        // Read before startSession, because createPeerConnection builds its configuration from
        // this list.
        peerIceServers = fragmentListener.getIceServers();
        Bundle bundle = getArguments();
        if (bundle != null) {
            userName = bundle.getString(USER_NAME);
            userGender = bundle.getString(USER_GENDER);
            // When false, the views are ready but no call starts; startSession is public so it can
            // be started later.
            boolean startNow = bundle.getBoolean(IS_FIRST_PAGE);
            if (startNow) {
                startSession();
            }
        }
    }


    int reasonNo = 0;
    /**
     * Drawable ids, paired by index with the captions in textArray; both arrays hold ten entries.
     */
    public int[] imageArray = new int[]{
            R.drawable.ic_locimage, R.drawable.ic_locimage2, R.drawable.ic_locimage3, R.drawable.ic_locimage4, R.drawable.ic_locimage5,
            R.drawable.ic_locimage6, R.drawable.ic_locimage7, R.drawable.ic_locimage8, R.drawable.ic_locimage9, R.drawable.ic_locimage10};

    public String[] textArray = {"Koyto, Japan", "Delhi, India", "Sydney, Australia", "Auckland, New Zealand", "Nairobi, Kenya",
            "Dubai, UAE", "Shimla, India", "Dhaka, Bangladesh", "Las Vegas, USA", "Chicago, USA"};

    /**
     * Shows a random location image and name every five seconds
     */
    private void getLoction() {
        try {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // Ends once the fragment is gone; getActivity() is then null.
                    while (isAdded()) {
                        // An exception inside the inner loop is logged and the outer loop starts
                        // it again, so only isAdded() turning false ends the thread.
                        try {
                            while (isAdded()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Checked again because the runnable runs later on the UI
                                        // thread, when the fragment may have been detached and
                                        // getResources would throw.
                                        if (!isAdded()) {
                                            return;
                                        }
                                        Random r = new Random();
                                        // The index is always 0 to 4, so only the first five
                                        // entries are shown. imageArray and textArray are paired by
                                        // position and need at least five entries each.
                                        int index = r.nextInt(5);
                                        locationImage.setImageDrawable(getResources().getDrawable(imageArray[index]));
                                        locationName.setText(textArray[index]);

                                    }
                                });
                                // The sleep runs on the background thread, so the UI is not
                                // blocked; the result is one new location every 5000 ms.
                                Thread.sleep(5000);
                            }
                        } catch (InterruptedException e) {
                            Log.e(TAG, "local Thread error", e);

                        } catch (Exception e) {

                            Log.e(TAG, "local Thread error", e);
                        }
                    }
                }

            };

            thread.start();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    TextView location;
    TextView nickName;
    CircleImageView profileImage;

    /**
     * Each call destroys the previous interstitial, makes a new one, starts loading it, then
     * attaches a listener whose callbacks only log.
     */
    public void LoadFBIntertistialAds() {
        if (FBinterstitialAd != null) {
            FBinterstitialAd.destroy();
        }
        // The placement id comes from a string resource; the static field lets the next call
        // destroy this instance before making another.
        FBinterstitialAd = new InterstitialAd(getActivity(), getString(R.string.fb_app_Interstitial));
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };
        FBinterstitialAd.loadAd();
        FBinterstitialAd.setAdListener(interstitialAdListener);
    }

    /**
     * Start session by initilising peer connection and handling Signalling
     * server.
     */
    public void startSession() {
        // Needs peerConnectionFactory, fragmentListener and an initialised localVideoView, so it
        // may run only after onViewCreated has passed its null checks. The track and stream ids
        // are fixed strings.
        VideoTrack videoTrack = peerConnectionFactory.createVideoTrack("100", fragmentListener.getVideoSource());
        AudioTrack audioTrack = peerConnectionFactory.createAudioTrack("101", fragmentListener.getAudioSource());
        localMediaStream = peerConnectionFactory.createLocalMediaStream("102");
        localMediaStream.addTrack(videoTrack);
        localMediaStream.addTrack(audioTrack);

        // The local preview renders at once, before any peer connection exists.
        videoTrack.addSink(localVideoView); //simply render local stream to local video view
        // signallingClient is set before the peer connection is created, so candidates gathered
        // later can be sent through it. init(this) routes every signalling event back to the
        // callbacks below.
        signallingClient = new SignallingClient(userName, userGender); //Created signalling client object
        signallingClient.init(this);
        // Adds the localMediaStream built above to the new connection through
        // addStreamToLocalPeer.
        createPeerConnection();
    }

    /**
     * set fragment calling listener
     *
     * @param fragmentListener fragment call listener
     */
    public void setListener(CallingFragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    /**
     * Initializing all SurfaceViewRenderer
     */
    private void initVideoViews() {
        // Each renderer must be initialised with the shared EGL context before a video track is
        // added to it as a sink.
        localVideoView.init(rootEglBase.getEglBaseContext(), null);
        remoteVideoView.init(rootEglBase.getEglBaseContext(), null);
        localVideoView.setMirror(true);
        remoteVideoView.setMirror(true);
        localVideoView.setZOrderMediaOverlay(true); //show one video on other
    }

    /**
     * Create peer connection and add the local stream to it. The observer's
     * onAddStream callback delivers the remote stream.
     */
    private void createPeerConnection() {
        // TCP candidates are disabled, so only UDP candidates are gathered. MAXBUNDLE with RTCP
        // mux REQUIRE carries all media and RTCP over one transport. Continual gathering keeps
        // collecting candidates after the first set, and the certificate key type is ECDSA.
        PeerConnection.RTCConfiguration configuration = new PeerConnection.RTCConfiguration(peerIceServers);
        configuration.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        configuration.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        configuration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        configuration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        configuration.keyType = PeerConnection.KeyType.ECDSA;

        localPeer = peerConnectionFactory.createPeerConnection(configuration,
                new CustomPeerConnectionObserver("localPeerCreation") {
                    @Override
                    public void onIceCandidate(IceCandidate iceCandidate) {
                        super.onIceCandidate(iceCandidate);
                        // Each locally gathered candidate is relayed as soon as it is found,
                        // rather than after gathering ends.
                        signallingClient.emitIceCandidate(iceCandidate);
                    }

                    @Override
                    public void onAddStream(MediaStream mediaStream) {
                        showToast("Received Remote stream");
                        super.onAddStream(mediaStream);
                        // The observer is called on a WebRTC thread; gotRemoteStream moves the
                        // view work onto the UI thread.
                        gotRemoteStream(mediaStream);
                    }
                });

        addStreamToLocalPeer();
    }

    /**
     * Add stream which contains video and audio track this stream is being init
     * in {@link #startSession()}
     */
    private void addStreamToLocalPeer() {
        localPeer.addStream(localMediaStream);

    }

    /**
     * After getting stream in {@link #createPeerConnection()} method gotRemoteStream
     * callback is called after which it is parsed in VideoTrack and added to
     * remote SurfaceViewRenderer
     *
     * @param stream media stream contains audio and video track
     */
    private void gotRemoteStream(MediaStream stream) {
        //we have remote video stream. add to the renderer.
        final VideoTrack videoTrack = stream.videoTracks.get(0);
        // Views may be touched only on the UI thread. requireNonNull makes a detached fragment
        // throw here, and the try below stops any failure inside the block from escaping.
        Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The profile fetch runs only for a non-empty remote id; the video is shown
                    // either way.
                    if (remoteUserId.length() > 0) {
                        getDetails();
                    }

                    remoteVideoView.setVisibility(View.VISIBLE);
                    videoTrack.addSink(remoteVideoView);
                    // Shrinks the local preview into a corner, hides the pre-call layout and
                    // schedules the end-call button.
                    updateVideoViews(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * asyncHttpClient
     **/
    AsyncHttpClient asyncHttpClient;

    /**
     * Replaces any earlier request, so only the latest profile response updates the views. It
     * posts a JSON body of the form {"profileid": id}, parses the reply into GuideResponseProfile,
     * then fills the picture, nickname and location line.
     */
    private void getDetails() {
        if (asyncHttpClient != null) {
            // Cancels requests still running for this activity, so a late reply for an earlier
            // peer cannot overwrite the current one.
            asyncHttpClient.cancelRequests(getActivity(), true);
        }
        asyncHttpClient = new AsyncHttpClient();
        // Http Request Params Object
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("profileid", remoteUserId);

            StringEntity entity = null;
            try {
                // Wraps the JSON text as the request body; the UnsupportedEncodingException it may
                // throw is caught below.
                entity = new StringEntity(jsonParams.toString());
                asyncHttpClient.post(getActivity(), "https://rtcapi.videochat.example:9101/user/GetProfileDetail", entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        // Decodes the response bytes with the platform default charset.
                        String serverResponse = new String(response);
                        try {
                            GuideResponseProfile profile = new Gson().fromJson(serverResponse, GuideResponseProfile.class);
                            if (profile.data.profilepic != null && profile.data.profilepic.length() > 0) {
                                if (profile.data.profilepic.length() <= 20) {
                                    String url = "https://rtcapi.videochat.example/media/profile/" + profile.data.profilepic;
                                    Glide.with(getActivity()).load(url).into(profileImage);
                                    GuidePrefUtils.putString(getActivity(), "personProfile", url);
                                } else {
                                    Glide.with(getActivity()).load(profile.data.profilepic).into(profileImage);
                                    GuidePrefUtils.putString(getActivity(), "personProfile", profile.data.profilepic);
                                }
                            }

                            if (profile.data.nickname == null || profile.data.nickname.length() == 0) {
                                nickName.setText("");
                            } else {
                                nickName.setText(profile.data.nickname);
                            }
                            // An empty location clears the whole line, even when age and gender
                            // are present. For example, age 24, gender "F" and location "Delhi"
                            // give "24 F, Delhi"; without age, "F, Delhi".
                            if (profile.data.location == null || profile.data.location.length() == 0) {
                                location.setText("");
                            } else {
                                location.setText((profile.data.age == null ? "" : profile.data.age + " ") + profile.data.gender + ", " + profile.data.location);
                            }
                            // Every outcome dismisses the loader, including the
                            // NullPointerException raised when the reply has no data object.
                            GuideCommonClass.dismissLoader();
                        } catch (NullPointerException e) {
                            GuideCommonClass.dismissLoader();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            GuideCommonClass.dismissLoader();
                        } catch (Exception e) {
                            GuideCommonClass.dismissLoader();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                        try {
                            // Decodes the error body for logging only; any exception here, such as
                            // one from a null body, is swallowed.
                            String serverResponse = new String(errorResponse);
                            Log.e("Error", serverResponse);
                            GuideCommonClass.dismissLoader();
                        } catch (Exception exception) {

                        }
                    }
                });

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calling here is nothing but initiating exchage of candidates. this is
     * done by createOffer
     */
    private void doCall() {
        // The offer asks to receive both audio and video from the remote peer.
        MediaConstraints sdpConstraints = new MediaConstraints();
        sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        sdpConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        // The offer is created asynchronously. On success it becomes the local description and is
        // sent through signalling, and the reply comes back through onAnswerReceived.
        localPeer.createOffer(new CustomSdpObserver("localCreateOffer") {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                localPeer.setLocalDescription(new CustomSdpObserver("localSetLocalDesc"), sessionDescription);
                Log.d("onCreateSuccess", "SignallingClient emit ");
                signallingClient.emitMessage(sessionDescription);
            }
        }, sdpConstraints);
    }

    /**
     * Hangup call
     */
    private void hangup() {
        // Restores the full-screen preview first, then closes and disposes the connection. Nulling
        // both fields makes later calls, such as the one from release, skip this cleanup.
        try {
            updateVideoViews(false);
            if (localPeer != null) {
                localPeer.close();
                localPeer.dispose();
                localPeer = null;
            }
            if (signallingClient != null) {
                signallingClient.close();
                signallingClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Update video views
     *
     * @param remoteVisible true if remote is visible or not
     */
    private void updateVideoViews(final boolean remoteVisible) {
        Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cast requires localVideoView's parent to be a FrameLayout.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) localVideoView.getLayoutParams();
                if (remoteVisible) {
                    // On a screen with an xdpi of 320, dpToPx(100) gives 200 px, and the height
                    // becomes (int)(200 × 1.4222…) = 284 px. The margins become 200 px at the
                    // bottom and 40 px at the right.
                    params.width = dpToPx(100);
                    params.height = (int) (params.width * 1.4222222222222223);
                    params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    params.bottomMargin = dpToPx(100);
                    params.rightMargin = dpToPx(20);
                    remoteVideoView.setVisibility(View.VISIBLE);
                    preCallView.setVisibility(View.GONE);
                    try {

                        // The Handler is created on the UI thread, so the button shows there 15000
                        // ms after the remote video appears. Each remote stream posts another
                        // delayed show.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                endCallBtn.setVisibility(View.VISIBLE);
                            }
                        }, 15000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Fresh MATCH_PARENT parameters with no gravity or margins return the preview
                    // to full screen.
                    params = new FrameLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT
                    );
                    remoteVideoView.setVisibility(View.GONE);
                    preCallView.setVisibility(View.VISIBLE);
                }
                localVideoView.setLayoutParams(params);
                localVideoView.requestLayout();
            }
        });
    }

    /**
     * Toast messages for signalling events are disabled
     */
    public void showToast(final String message) {
    }

    /**
     * On offer received
     *
     * @param data offer sdp
     */
    @Override
    public void onOfferReceived(final JSONObject data) {
        showToast("Received Offer");
        // The offer is applied on the UI thread, and the answer is created right after from the
        // same runnable.
        Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the "sdp" field is read; the type is fixed to OFFER.
                    localPeer.setRemoteDescription(new CustomSdpObserver("localSetRemote"),
                            new SessionDescription(SessionDescription.Type.OFFER, data.getString("sdp")));
                    doAnswer();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the answering side. The answer becomes the local description and is sent back
     * through signalling, which completes the exchange started by the peer's doCall.
     */
    private void doAnswer() {
        localPeer.createAnswer(new CustomSdpObserver("localCreateAns") {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                localPeer.setLocalDescription(new CustomSdpObserver("localSetLocal"), sessionDescription);
                signallingClient.emitMessage(sessionDescription);
            }
        }, new MediaConstraints());
    }

    /**
     * on answer recevied
     *
     * @param data answer sdp
     */
    @Override
    public void onAnswerReceived(JSONObject data) {
        showToast("Received Answer");
        try {
            // The type string is lower-cased to match the canonical form, so "ANSWER" becomes
            // "answer". Unlike offers, this runs on the calling thread.
            localPeer.setRemoteDescription(new CustomSdpObserver("localSetRemote"), new SessionDescription(SessionDescription.Type.fromCanonicalForm(data.getString("type").toLowerCase()), data.getString("sdp")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * on ice candidate received
     *
     * @param data candidate index
     */
    @Override
    public void onIceCandidateReceived(JSONObject data) {
        try {
            // Maps the message fields into IceCandidate's arguments: "id" is the media id, "label"
            // the m-line index and "candidate" the candidate line.
            localPeer.addIceCandidate(new IceCandidate(data.getString("id"), data.getInt("label"), data.getString("candidate")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * on new peer joined room
     */
    @Override
    public void onNewPeerJoined() {
        showToast("Remote Peer Joined");
        // A joining peer makes this side the caller, and it sends the offer.
        doCall();
    }

    /**
     * on remote hungup the call
     */
    @Override
    public void onPeerDisconnected() {
        // Tears down the old call, then starts a new session on the UI thread, with a new stream,
        // signalling client and peer connection, so the screen waits for the next peer.
        hangup();
        Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startSession();
            }
        });
    }

    /**
     * on Remote socket id come from socket to set remote user
     *
     * @param userId remote user id
     */
    @Override
    public void setRemoteUser(String userId) {
        // Forwards the id received from signalling to the listener, which keeps it for
        // getLastConnectedUser.
        fragmentListener.setRemoteUserName(userId);
    }

    /**
     * @return last remote user name
     */
    @Override
    public String getLastConnectedUser() {
        return fragmentListener.getLastRemoteUser();
    }

    /**
     * Convert dp to px
     *
     * @param dp dp value
     * @return return as px
     */
    public int dpToPx(int dp) {
        // Uses the horizontal physical density (xdpi) divided by 160, then rounds; with an xdpi of
        // 320, 20 dp gives 40 px.
        float pixelsPerDp = getResources().getDisplayMetrics().xdpi / 160f;
        return Math.round(dp * pixelsPerDp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the call and the renderers after the framework's own destroy work.
        release();
    }

    /**
     * Release all SurfaceViewRenderer
     */
    public void release() {
        // Closes the call before freeing renderer resources; nulling each view makes a second
        // release skip it.
        hangup();
        if (remoteVideoView != null) {
            remoteVideoView.release();
            remoteVideoView = null;
        }
        if (localVideoView != null) {
            localVideoView.release();
            localVideoView = null;
        }
    }

    /**
     * Fragment listener interface
     */
    public interface CallingFragmentListener {
        /**
         * @return peer connection factory
         */
        PeerConnectionFactory getConnectionFactory();

        /**
         * @return video source
         */
        VideoSource getVideoSource();

        /**
         * Audio source for the audio track that startSession creates.
         */
        AudioSource getAudioSource();

        /**
         * @return Initilised root Egl Base
         */
        EglBase getEGLBase();

        /**
         * @return list of ice servers
         */
        List<PeerConnection.IceServer> getIceServers();

        /**
         * @param remoteUserName remote user name received from the signalling server
         */
        void setRemoteUserName(String remoteUserName);

        /**
         * @return last connected user
         */
        String getLastRemoteUser();
    }
}
