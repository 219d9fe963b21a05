/*
 * Runs the matching screen: it builds one WebRTC peer connection factory, one camera video source,
 * one audio source and an ICE server list, then serves them to an endless pager of CallingFragment
 * pages through the CallingFragmentListener getters. The steps in onCreate must keep their order,
 * because initRTC creates the factory and EGL context that initMediaSource needs, and the pager is
 * only wired up once both media sources exist. When a page is selected, the page before it is
 * released and the new page starts its session. onDestroy stops capture and disposes the sources,
 * factory and EGL context that all pages shared.
 */
package com.selviLia.videocall.GuideActVideoCal;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.selviLia.videocall.R;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.AudioSource;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;

public class GuideActivityMatching extends AppCompatActivity implements CallingFragment.CallingFragmentListener {

    /**
     * These capture settings (1024x720 at 30 fps) are also used by the preview activity, so both
     * screens open the camera the same way.
     */
    public static final int PREVIEW_FPS = 30;
    public static final int PREVIEW_WIDTH = 1024;
    public static final int PREVIEW_HEIGHT = 720;
    private final String TAG = "VCallGuide_ActivityMatching";

    private String userName;
    private String userGender;

    /**
     * Filled once by setIceServers; getIceServers returns this field itself, so every page sees
     * the same list.
     */
    private List<PeerConnection.IceServer> peerIceServers = new ArrayList<>();
    private PeerConnectionFactory peerConnectionFactory;
    private AudioSource audioSource;
    private VideoSource videoSource;
    private VideoCapturer videoCapturer;
    private EglBase rootEglBase;
    /**
     * Starts as an empty string, not null. Pages write it through setRemoteUserName and read it
     * through getLastRemoteUser, so the last peer's name carries over from one page to the next.
     */
    private String lastConnectedUser = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guideact_matching);
        userName = getIntent().getStringExtra("userName");
        // The key "userGnder" is the one the preview activity puts. Both values are copied into
        // every page's arguments by the adapter.
        userGender = getIntent().getStringExtra("userGnder");

        CallingSwipePager guideCallingSwipePager = findViewById(R.id.match_preview_viewpager);

        // This must run before initMediaSource, because that method creates its sources from the
        // factory built here.
        initRTC();

        // If no capturer or audio source can be made, the toast is shown and the rest of onCreate
        // is skipped, so no adapter is set and the ICE list stays empty.
        if (!initMediaSource()) {
            Toast.makeText(this, "Can't initiate media source (Camera/Mic)", Toast.LENGTH_LONG).show();
            return;
        }

        setIceServers();
        // A limit of 1 keeps the pages on each side of the current one instantiated, so the page
        // just left is still registered when onPageSelected looks it up.
        guideCallingSwipePager.setOffscreenPageLimit(1);
        final CallingPagerAdapter adapter = new CallingPagerAdapter(getSupportFragmentManager(), this);
        guideCallingSwipePager.setAdapter(adapter);
        guideCallingSwipePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 has no page before it. For example, moving from page 3 to page 4
                // releases the fragment at 3, then starts the session at 4.
                if (position > 0) {
                    CallingFragment previousFragment = (CallingFragment) adapter.getRegisteredFragment(position - 1);
                    if (previousFragment != null) {
                        previousFragment.release();
                    }
                }
                // The fragment comes from the adapter's registry, which only holds pages that are
                // currently instantiated.
                CallingFragment currentFragment = (CallingFragment) adapter.getRegisteredFragment(position);
                currentFragment.startSession();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Pages restored by the fragment manager after a rotation skip getItem, so they get their
     * listener here, before their views are created.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof CallingFragment) {
            ((CallingFragment) fragment).setListener(this);
        }
    }

    /**
     * Initialises WebRTC for the process with hardware video acceleration, then creates one EGL
     * context. The encoder and decoder factories and the peer connection factory all use it, and
     * getEGLBase hands it out.
     */
    private void initRTC() {
        //Initiate RTC global variables
        PeerConnectionFactory.initialize(
                PeerConnectionFactory
                        .InitializationOptions
                        .builder(this)
                        .setEnableVideoHwAcceleration(true)
                        .createInitializationOptions());
        rootEglBase = EglBase.create();
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        DefaultVideoEncoderFactory defaultVideoEncoderFactory = new DefaultVideoEncoderFactory(
                rootEglBase.getEglBaseContext(),  /* enableIntelVp8Encoder */true,  /* enableH264HighProfile */true);
        DefaultVideoDecoderFactory defaultVideoDecoderFactory = new DefaultVideoDecoderFactory(rootEglBase.getEglBaseContext());
        peerConnectionFactory = new PeerConnectionFactory(options, defaultVideoEncoderFactory, defaultVideoDecoderFactory);
    }

    /**
     * Picks a camera through Camera1Enumerator without texture capture, then starts capture before
     * any page exists. Returns false as soon as the capturer or the audio source comes back null,
     * which leaves later fields unset.
     */
    private boolean initMediaSource() {
        videoCapturer = createCameraCapturer(new Camera1Enumerator(false));
        if (videoCapturer == null) {
            Log.d(TAG, "Camera capturer is null");
            return false;
        }
        videoSource = peerConnectionFactory.createVideoSource(videoCapturer);
        // Capture starts here, once, and only onDestroy stops it, so frames keep flowing into the
        // shared video source while pages come and go.
        videoCapturer.startCapture(PREVIEW_WIDTH, PREVIEW_HEIGHT, PREVIEW_FPS);
        audioSource = peerConnectionFactory.createAudioSource(new MediaConstraints());
        if (audioSource == null) {
            Log.d(TAG, "Audio capturer is null");
            return false;
        }
        return true;
    }

    private void setIceServers() {
        // Adds one STUN entry. The list is never cleared, so calling this twice would store a
        // duplicate.
        PeerConnection.IceServer peerIceServer = PeerConnection.IceServer.builder("stun:stun.l.google.com:19302").createIceServer();
        peerIceServers.add(peerIceServer);
    }

    @Override
    public PeerConnectionFactory getConnectionFactory() {
        return peerConnectionFactory;
    }

    @Override
    public EglBase getEGLBase() {
        return rootEglBase;
    }

    @Override
    public List<PeerConnection.IceServer> getIceServers() {
        return peerIceServers;
    }

    @Override
    public VideoSource getVideoSource() {
        return videoSource;
    }

    @Override
    public AudioSource getAudioSource() {
        return audioSource;
    }

    /**
     * Called by pages to record the peer they connected to, which lets the next page read it back.
     */
    @Override
    public void setRemoteUserName(String name) {
        this.lastConnectedUser = name;
    }

    @Override
    public String getLastRemoteUser() {
        return lastConnectedUser;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
                videoCapturer.dispose();
                videoCapturer = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (videoSource != null) {
            videoSource.dispose();
        }
        if (audioSource != null) {
            audioSource.dispose();
        }
        if (peerConnectionFactory != null) {
            peerConnectionFactory.dispose();
        }
        if (rootEglBase != null) {
            rootEglBase.release();
        }
    }

    /**
     * Creates a new CallingFragment for each position, wired to the activity's listener. It
     * records live pages by position so that onPageSelected can reach them.
     */
    public class CallingPagerAdapter extends FragmentPagerAdapter {

        /**
         * Filled in instantiateItem and emptied in destroyItem, so it holds just the pages
         * currently in range.
         */
        SparseArray<Fragment> registeredFragments = new SparseArray<>();

        private CallingFragment.CallingFragmentListener fragmentListener;

        private CallingPagerAdapter(FragmentManager fm, CallingFragment.CallingFragmentListener listener) {
            super(fm);
            this.fragmentListener = listener;
        }

        @Override
        public Fragment getItem(int position) {
            // Called only for positions the fragment manager has no fragment for; restored pages
            // go through instantiateItem instead.
            CallingFragment fragment = new CallingFragment();
            fragment.setListener(fragmentListener);
            Bundle args = new Bundle();
            // Only position 0 is marked as the first page; every later page gets false.
            args.putBoolean(CallingFragment.IS_FIRST_PAGE, position == 0);
            args.putString(CallingFragment.USER_NAME, userName);
            args.putString(CallingFragment.USER_GENDER, userGender);
            fragment.setArguments(args);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {

            // Integer.MAX_VALUE makes the pager effectively endless. Pages are still created
            // lazily, only within the offscreen limit around the current page.
            return Integer.MAX_VALUE;
        }

        /**
         * Registers restored pages too, which the fragment manager hands back without getItem.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The fragment is removed instead of detached, as FragmentPagerAdapter would otherwise
            // do, so pages swiped out of range are dropped from the fragment manager. If the
            // fragment has no manager, only the registry entry is cleared.
            Fragment f = (Fragment) object;
            final FragmentManager fragmentManager = f.getFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.remove(f);
                ft.commit();
            }
            registeredFragments.remove(position);
        }

        public Fragment getRegisteredFragment(int position) {
            // Returns null for any position that is not currently instantiated.
            return registeredFragments.get(position);
        }
    }

    /**
     * Makes two passes over the device names, first over front-facing cameras and then over all
     * others. In each pass the first device whose capturer is non-null wins, and no event handler
     * is passed. Returns null when there are no devices or every create fails; both activities
     * treat null as having no camera.
     */
    public static VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        Logging.d("createCameraCapturer", "Looking for front facing cameras.");
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d("createCameraCapturer", "Creating front facing camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        Logging.d("createCameraCapturer", "Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Logging.d("createCameraCapturer", "Creating other camera capturer.");
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }
}
