/*
 * Presents an incoming-call screen for one saved contact. It plays the default notification sound,
 * shows the contact's picture, name and number, and animates the answer and decline buttons.
 * Answering stops the sound and opens GuideActVideoCall, leaving the contact's video uri in the
 * static videopath. Declining stops the sound, opens GuideActMain2 and clears GuideMyUtils.exit.
 * Either button finishes this screen so back does not return to it.
 */
package com.selviLia.videocall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GuideRinging extends AppCompatActivity {

    CircleImageView profileImage;

    TextView nameText, numberText;
    ImageView pickUpButton, hangUpButton;
    Ringtone ringtone;
    ArrayList<GuideActCallerDetails> callerDetails;

    /**
     * Static, so it outlives this activity and keeps the last ringing contact's video uri until
     * another ring overwrites it.
     */
    public static String videopath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guideact_ringing);
        // The list comes from the default preferences under "caller", and pos, written by
        // GuideSetTime when the call is scheduled, from the separate "pref2" file.
        callerDetails = getArrayList("caller");
        SharedPreferences prefs = getSharedPreferences("pref2", MODE_PRIVATE);
        // Falls back to index 0, the first contact, when nothing was stored.
        int pos = prefs.getInt("pos", 0);

        // A sound failure only prints a stack trace; ringtone can then be null, which the button
        // handlers check before stopping it.
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
            ringtone.play();
        } catch (Exception e) {
            e.printStackTrace();
        }

        profileImage = findViewById(R.id.propic);
        nameText = findViewById(R.id.name);
        numberText = findViewById(R.id.number);


        pickUpButton = findViewById(R.id.call_picup);
        hangUpButton = findViewById(R.id.call_cut);


        pickUpButton.startAnimation(AnimationUtils.loadAnimation(GuideRinging.this, R.anim.anim_translate));
        hangUpButton.startAnimation(AnimationUtils.loadAnimation(GuideRinging.this, R.anim.anim_translate2));


        // With no saved list the layout keeps its default content, and the buttons still work.
        if (callerDetails != null) {
            Glide.with(GuideRinging.this).load(callerDetails.get(pos).getImguri()).into(profileImage);
            nameText.setText(callerDetails.get(pos).getName());
            numberText.setText(callerDetails.get(pos).getNumber());
            videopath = callerDetails.get(pos).getVideouri();

        }

        pickUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ringtone != null) ringtone.stop();
                startActivity(new Intent(GuideRinging.this, GuideActVideoCall.class));
                finish();
            }
        });

        hangUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ringtone != null) ringtone.stop();
                startActivity(new Intent(GuideRinging.this, GuideActMain2.class));
                GuideMyUtils.exit = false;
                finish();
            }
        });

    }

    /**
     * Gson returns null for a missing key's null string. The TypeToken makes the raw ArrayList
     * hold GuideActCallerDetails objects.
     */
    public ArrayList getArrayList(String key) {

        Gson gson = new Gson();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String json = prefs.getString(key, null);
        Type type = new TypeToken<ArrayList<GuideActCallerDetails>>() {
        }.getType();
        return gson.fromJson(json, type);

    }
}
