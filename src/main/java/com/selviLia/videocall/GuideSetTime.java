/*
 * Lets the user schedule a call from, or delete, the contact whose index is
 * GuideActInstantCall.position. Contacts are stored as a Gson JSON list under "caller" in the
 * default preferences; they are read on create and rewritten in full on delete. Scheduling takes
 * the seek bar value as a delay in seconds and saves the index to "pref2" for GuideRinging. It
 * then sets GuideMyUtils.exit, arms a one-shot alarm broadcast to GuideActAlarmReceiver, and sends
 * the user to the home screen.
 */
package com.selviLia.videocall;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GuideSetTime extends AppCompatActivity {

    static final int RQS_1 = 1;

    SeekBar timeSeekBar;
    ImageView deleteButton, callNowButton;
    CircleImageView profileImage;
    TextView timeText, nameText, numberText;

    /**
     * Only a starting value; the call-now click overwrites it with the seek bar progress before it
     * is used.
     */
    int delaySeconds = 5;
    ArrayList<GuideActCallerDetails> callerDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guideact_set_time);
        callerDetails = getArrayList("caller");
        timeSeekBar = findViewById(R.id.seekbar);
        deleteButton = findViewById(R.id.delete);
        callNowButton = findViewById(R.id.callnow);
        profileImage = findViewById(R.id.propic);
        timeText = findViewById(R.id.timetext);
        nameText = findViewById(R.id.name);
        numberText = findViewById(R.id.number);

        // Needs the saved list to exist and position to be a valid index into it; the picture is
        // set straight from the stored uri string.
        profileImage.setImageURI(Uri.parse(callerDetails.get(GuideActInstantCall.position).getImguri()));
        nameText.setText(callerDetails.get(GuideActInstantCall.position).getName());
        numberText.setText(callerDetails.get(GuideActInstantCall.position).getNumber());

        callNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress counts whole seconds: 0 schedules the alarm for about now, and 30 gives
                // a trigger time 30000 ms ahead.
                delaySeconds = timeSeekBar.getProgress();
                GuideMyUtils.exit = true;
                // GuideRinging reads the scheduled contact's index from here.
                getSharedPreferences("pref2", MODE_PRIVATE).edit().putInt("pos", GuideActInstantCall.position).apply();
                Toast.makeText(getApplicationContext(),"Video Call Will Start In " + delaySeconds + " Seconds !!",Toast.LENGTH_SHORT).show();
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                Intent intent1 = new Intent(GuideSetTime.this,GuideActAlarmReceiver.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                        getApplicationContext(),234324243, intent1, 0);
                // RTC_WAKEUP uses wall-clock time and can wake the device; a delay of 10 fires at
                // currentTimeMillis() + 10000. Reusing the same request code and intent yields the
                // same PendingIntent, so scheduling again replaces the earlier alarm instead of
                // adding one.
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delaySeconds * 1000, pendingIntent);
                // Send the user to the home screen while waiting for the scheduled call
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                finish();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ALERT();
            }
        });

        timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the label changes here; the value is read from the seek bar when call-now
                // is clicked.
                timeText.setText("Video Call will Start After " + progress + " Seconds !!");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Asks for confirmation. Yes removes the contact at GuideActInstantCall.position from the
     * in-memory list, writes the whole list back under "caller" and closes the screen.
     */
    public void ALERT() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Warning !!");
        builder1.setIcon(R.drawable.logo);
        builder1.setMessage("Are You Sure ? Do you Wanna Delete Contact ?");
        builder1.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        callerDetails.remove(GuideActInstantCall.position);
                        saveArrayList(callerDetails, "caller");
                        finish();
                    }
                });

        builder1.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        builder1.setCancelable(false);
                    }
                });
        builder1.show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Serializes the full list and replaces the stored JSON; apply() writes to disk asynchronously
     * while the in-memory preferences update at once.
     */
    public void saveArrayList(ArrayList<GuideActCallerDetails> list, String key) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Same loader as in GuideRinging; it returns null when "caller" was never written.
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
