package com.selviLia.videocall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The fake video call: plays the video chosen for the ringing contact. Ending it goes back to the
 * main screen, as hanging up does.
 */
public class GuideActVideoCall extends AppCompatActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guideact_video_call);

        videoView = findViewById(R.id.videoView);
        if (GuideRinging.videopath != null) {
            videoView.setVideoURI(Uri.parse(GuideRinging.videopath));
            videoView.start();
        }

        findViewById(R.id.end_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.stopPlayback();
                startActivity(new Intent(GuideActVideoCall.this, GuideActMain2.class));
                GuideMyUtils.exit = false;
                finish();
            }
        });
    }
}
