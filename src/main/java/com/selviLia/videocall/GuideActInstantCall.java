/*
 * Keeps the saved callers in an in-memory list mirrored to the "caller" entry of the default
 * preferences, and lets the user add one or open one. onResume reloads the list from preferences
 * each time the screen comes forward, so changes made on other screens show up. Picker results
 * land in imageUri and videoUri through onActivityResult and wait there until saveCaller uses
 * them. saveCaller appends to the list and writes the whole list back. Tapping a row stores its
 * index in the static position before GuideSetTime starts.
 */
package com.selviLia.videocall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Saved callers: lists them, adds one from a name, a number, a picture and a video, and opens
 * GuideSetTime for the tapped one. The list is the "caller" entry that GuideSetTime and
 * GuideRinging read.
 */
public class GuideActInstantCall extends AppCompatActivity {

    /**
     * Index of the tapped caller, read by GuideSetTime.
     */
    public static int position;

    /**
     * onActivityResult tells the two pickers apart by these codes, so they must stay different.
     */
    static final int PICK_IMAGE = 1;
    static final int PICK_VIDEO = 2;

    EditText nameEdit, numberEdit;
    ListView callerListView;
    /**
     * Uri strings from the pickers. They are null until a pick succeeds and are reset to null
     * after each save, so every new caller needs fresh picks.
     */
    String imageUri, videoUri;
    /**
     * Set in onResume, which runs after onCreate and before any click, so saveCaller always finds
     * a list here.
     */
    ArrayList<GuideActCallerDetails> callerDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guideact_instant_call);

        nameEdit = findViewById(R.id.edtName);
        numberEdit = findViewById(R.id.edtNumber);
        callerListView = findViewById(R.id.listCallers);

        findViewById(R.id.btnPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick("image/*", PICK_IMAGE);
            }
        });

        findViewById(R.id.btnVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick("video/*", PICK_VIDEO);
            }
        });

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCaller();
            }
        });

        callerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Rows are drawn in list order, so row i is entry i of the stored list that
                // GuideSetTime reads with this index.
                position = i;
                startActivity(new Intent(GuideActInstantCall.this, GuideSetTime.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gson returns null when nothing is stored yet, so the screen then starts from an empty
        // list.
        callerDetails = getArrayList("caller");
        if (callerDetails == null) {
            callerDetails = new ArrayList<>();
        }
        callerListView.setAdapter(new GuideAdprCaller(this, callerDetails));
    }

    private void pick(String type, int requestCode) {
        // ACTION_GET_CONTENT with a MIME filter lets the user choose matching content from any
        // provider. The chosen Uri comes back to onActivityResult with requestCode.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick returns early and keeps any earlier choice; it does not clear
        // it.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // Any other request code is ignored.
        if (requestCode == PICK_IMAGE) {
            imageUri = uri.toString();
        } else if (requestCode == PICK_VIDEO) {
            videoUri = uri.toString();
        }
    }

    /**
     * All four are needed: GuideSetTime parses the picture Uri and GuideRinging plays the video.
     */
    private void saveCaller() {
        String name = nameEdit.getText().toString().trim();
        String number = numberEdit.getText().toString().trim();
        // Text is trimmed first, so a name of only spaces counts as missing. In that case nothing
        // is added or written.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number) || imageUri == null || videoUri == null) {
            Toast.makeText(this, "Please enter name, number, photo and video", Toast.LENGTH_SHORT).show();
            return;
        }
        callerDetails.add(new GuideActCallerDetails(name, number, imageUri, videoUri));
        // Writes the full list, replacing the stored JSON, so the saved order is the order in
        // which callers were added.
        saveArrayList(callerDetails, "caller");
        nameEdit.setText("");
        numberEdit.setText("");
        // Cleared so the next caller cannot reuse this caller's picture or video.
        imageUri = null;
        videoUri = null;
        callerListView.setAdapter(new GuideAdprCaller(this, callerDetails));
    }

    public void saveArrayList(ArrayList<GuideActCallerDetails> list, String key) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString(key, new Gson().toJson(list));
        editor.apply();
    }

    public ArrayList getArrayList(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Type type = new TypeToken<ArrayList<GuideActCallerDetails>>() {
        }.getType();
        // getString yields null for a missing key, and fromJson on null yields null, which
        // onResume handles. The TypeToken keeps the element type, so entries come back as
        // GuideActCallerDetails.
        return new Gson().fromJson(prefs.getString(key, null), type);
    }
}
