/*
 * Shows the user's own profile, loaded from the server, next to a mirrored local camera preview,
 * and opens the matching screen on a left swipe. The profile request runs asynchronously while the
 * preview is set up. initRTCGlobals creates the EGL context and binds the renderer to it once.
 * startPreview and stopPreview then build and tear down the factory, capturer, source and track on
 * resume and pause, with cameraAttached preventing a second start. onDestroy stops the preview,
 * then releases the renderer and the EGL context. Back press routes to room selection through an
 * interstitial ad helper.
 */
package com.selviLia.videocall.GuideActVideoCal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selviLia.videocall.GuideActSelectRoom;
import com.selviLia.videocall.GuideFBPreLoadAds;
import com.selviLia.videocall.GuideResponse.GuidePrefUtils;
import com.selviLia.videocall.GuideResponse.GuideResponseProfile;
import com.selviLia.videocall.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.Camera1Enumerator;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class GuideActivityPreview extends AppCompatActivity {

    private final String TAG = "VCallGuide_ActivityPreview";
    /**
     * Kept in a field so that a later getDetails call can cancel this activity's pending requests
     * before it replaces the client.
     */
    AsyncHttpClient asyncHttpClient;

    CircleImageView profileImage;
    TextView nickName, location;
    /**
     * True only between a successful startPreview and the next stopPreview; it makes both methods
     * safe to call repeatedly.
     */
    private boolean cameraAttached = false;

    private PeerConnectionFactory peerConnectionFactory;

    private EglBase rootEglBase;
    private SurfaceViewRenderer localRenderer;
    private VideoCapturer videoCapturer;
    private VideoSource videoSource;
    private VideoTrack videoTrack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guideact_preview);

        Toast.makeText(this, "Use Headphone for Better Voice Quality", Toast.LENGTH_SHORT).show();
        // The request is only sent here; its handler runs later, after the views below have been
        // assigned.
        getDetails();
        localRenderer = findViewById(R.id.preview_activity_local_renderer);
        profileImage = findViewById(R.id.profileImage);
        nickName = findViewById(R.id.nickName);
        location = findViewById(R.id.location);
        initSwipe();
        // This must run before startPreview, which creates its codec factories from the EGL
        // context made here. The onResume that follows onCreate calls startPreview again, and that
        // call returns early because cameraAttached is already true.
        initRTCGlobals();
        startPreview();
    }


    /**
     * Shows a loader, posts a JSON body with "profileid" set to the stored int under "ProfileId",
     * and fills the header views from the reply. onSuccess dismisses the loader on its normal path
     * and in every catch, and onFailure dismisses it before it reads the body.
     */
    private void getDetails() {
        GuideCommonClass.showLoader(GuideActivityPreview.this);
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(GuideActivityPreview.this, true);
        }
        asyncHttpClient = new AsyncHttpClient();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("profileid", GuidePrefUtils.getInt(GuideActivityPreview.this, "ProfileId"));
            StringEntity entity = null;
            try {
                entity = new StringEntity(jsonObject.toString());
                asyncHttpClient.post(GuideActivityPreview.this, "https://api.videochat.example:9101/user/GetProfileDetail", entity, "application/json", new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        String response = new String(bytes);

                        try {
                            GuideResponseProfile responseProfile = new Gson().fromJson(response, GuideResponseProfile.class);
                            // A picture value longer than 20 characters is used as a full address.
                            // A shorter non-empty value is treated as a file name and appended to
                            // the media base path. Either way, the resolved address is loaded into
                            // the image and saved under "personProfile". A null or empty value
                            // leaves both unchanged.
                            if (responseProfile.data.profilepic != null && responseProfile.data.profilepic.length() > 0) {
                                if (responseProfile.data.profilepic.length() > 20) {
                                    Glide.with(GuideActivityPreview.this).load(responseProfile.data.profilepic).into(profileImage);
                                    GuidePrefUtils.putString(GuideActivityPreview.this, "personProfile", responseProfile.data.profilepic);
                                } else {
                                    Glide.with(GuideActivityPreview.this).load("https://api.videochat.example/media/profile/" + responseProfile.data.profilepic).into(profileImage);
                                    GuidePrefUtils.putString(GuideActivityPreview.this, "personProfile", "https://api.videochat.example/media/profile/" + responseProfile.data.profilepic);

                                }
                            }
                            if (responseProfile.data.nickname != null && responseProfile.data.nickname.length() != 0) {
                                nickName.setText(responseProfile.data.nickname);
                            } else {
                                nickName.setText("");
                            }
                            // With a location, the line reads "gender, location", with the age and
                            // a space added in front when age is non-null. For example, age 24,
                            // gender Female and location Paris give "24 Female, Paris". Without a
                            // location, the line is cleared even when age and gender exist.
                            if (responseProfile.data.location != null && responseProfile.data.location.length() != 0) {

                                if (responseProfile.data.age==null){
                                    location.setText(responseProfile.data.gender + ", " + responseProfile.data.location);
                                }
                                else {
                                    location.setText(responseProfile.data.age +" "+responseProfile.data.gender + ", " + responseProfile.data.location);
                                }

                            } else {
                                location.setText("");
                            }
                            GuideCommonClass.dismissLoader();

                        } catch (NullPointerException e) {
                            GuideCommonClass.dismissLoader();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            GuideCommonClass.dismissLoader();
                        } catch (Exception e){
                            GuideCommonClass.dismissLoader();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        try {
                            // The loader is dismissed first, because bytes can be null on failure.
                            // In that case new String(bytes) throws, and the empty catch swallows
                            // it.
                            GuideCommonClass.dismissLoader();
                            String response = new String(bytes);
                            Log.e("Error", response);
                        } catch (Exception e) {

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
     * A left swipe anywhere on the window opens the matching screen and forwards the "userName"
     * and "userGnder" extras unchanged. This activity is not finished, but its onPause runs before
     * the new activity is created, so stopPreview releases the camera first.
     */
    private void initSwipe() {
        View decorView = getWindow().getDecorView();
        decorView.setOnTouchListener(new SwipeDetectHelper(GuideActivityPreview.this) {
            @Override
            public void onSwipeLeft() {
                Log.d(TAG, "User swiped left");
                Intent myIntent = new Intent(getApplicationContext(), GuideActivityMatching.class);
                myIntent.putExtra("userName", getIntent().getStringExtra("userName"));
                myIntent.putExtra("userGnder", getIntent().getStringExtra("userGnder"));
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
            }
        });
    }

    /**
     * The renderer is bound to the EGL context here, once, rather than in startPreview, so it
     * survives pause and resume; mirroring makes the preview look like a mirror image.
     */
    private void initRTCGlobals() {
        //Initiate RTC global variables
        PeerConnectionFactory.initialize(
                PeerConnectionFactory
                        .InitializationOptions
                        .builder(this)
                        .setEnableVideoHwAcceleration(true)
                        .createInitializationOptions());
        rootEglBase = EglBase.create();

        localRenderer.init(rootEglBase.getEglBaseContext(), null);
        localRenderer.setMirror(true);
    }

    /**
     * Builds a new factory on every start, because stopPreview disposes it. If no camera is found,
     * the factory is disposed at once and cameraAttached stays false, so the next onResume tries
     * again.
     */
    private void startPreview() {
        if (cameraAttached) {
            return;
        }
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        DefaultVideoEncoderFactory defaultVideoEncoderFactory = new DefaultVideoEncoderFactory(
                rootEglBase.getEglBaseContext(),  /* enableIntelVp8Encoder */true,  /* enableH264HighProfile */true);
        DefaultVideoDecoderFactory defaultVideoDecoderFactory = new DefaultVideoDecoderFactory(rootEglBase.getEglBaseContext());
        peerConnectionFactory = new PeerConnectionFactory(options, defaultVideoEncoderFactory, defaultVideoDecoderFactory);
        videoCapturer = GuideActivityMatching.createCameraCapturer(new Camera1Enumerator(false));
        if (videoCapturer == null) {
            Log.d(TAG, "Camera capturer is null");
            peerConnectionFactory.dispose();
            return;
        }
        videoSource = peerConnectionFactory.createVideoSource(videoCapturer);
        videoTrack = peerConnectionFactory.createVideoTrack("100", videoSource);
        videoCapturer.startCapture(GuideActivityMatching.PREVIEW_WIDTH, GuideActivityMatching.PREVIEW_HEIGHT, GuideActivityMatching.PREVIEW_FPS);
        // The renderer becomes a sink of the track only after capture has started; frames go from
        // the capturer through the source and track to localRenderer.
        videoTrack.addSink(localRenderer);
        cameraAttached = true;
    }

    /**
     * Does nothing unless a start succeeded; it disposes the capturer, track, source and factory
     * in reverse order of creation.
     */
    private void stopPreview() {
        if (!cameraAttached) {
            return;
        }
        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
                videoCapturer.dispose();
                videoCapturer = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (videoTrack != null) {
            videoTrack.dispose();
        }
        if (videoSource != null) {
            videoSource.dispose();
        }
        if (peerConnectionFactory != null) {
            peerConnectionFactory.dispose();
        }
        // Cleared even when stopCapture was interrupted, so a later startPreview builds a whole
        // new pipeline.
        cameraAttached = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        startPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPreview();
    }

    @Override
    public void onDestroy() {
        // stopPreview is usually a no-op here because onPause has already run. The renderer is
        // released before the EGL context it was initialised with.
        super.onDestroy();
        stopPreview();
        if (localRenderer != null) {
            localRenderer.release();
        }
        if (rootEglBase != null) {
            rootEglBase.release();
        }
    }

    @Override
    public void onBackPressed() {

        // The "numberlai" extra is set to 1 for the room screen. The intent is handed to the ad
        // helper rather than started here, and super.onBackPressed is never called. Every listener
        // callback is empty, so this activity takes no further action on any ad outcome.
        Intent i2 = new Intent(GuideActivityPreview.this, GuideActSelectRoom.class);
        i2.putExtra("numberlai", 1);
        GuideFBPreLoadAds fbPreLoadAds = new GuideFBPreLoadAds();
        fbPreLoadAds.ShowIntertistialWithIntentAds(GuideActivityPreview.this, i2, new GuideFBPreLoadAds.OnIntertistialAdsListner() {
            @Override
            public void onAdsLoaded() {

            }

            @Override
            public void onAdsFailedToLoad(int i) {

            }

            @Override
            public void onAdsDismissed() {

            }

            @Override
            public void onAllEmpty() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLoggingImpression() {

            }
        });
    }
}
