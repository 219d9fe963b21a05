/*
 * Collects a non-empty trimmed name and a gender, and passes both as extras when it starts
 * GuideActivityPreview. Nothing is stored: each press of start reads the field and the radio group
 * as they are at that moment.
 */
package com.selviLia.videocall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selviLia.videocall.GuideActVideoCal.GuideActivityPreview;

/**
 * Way into the random video chat: the user's name and gender go to GuideActivityPreview.
 */
public class GuideActSelectRoom extends AppCompatActivity {

    EditText nameEdit;
    RadioGroup genderGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guideact_select_room);

        nameEdit = findViewById(R.id.edtName);
        genderGroup = findViewById(R.id.rgGender);

        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(GuideActSelectRoom.this, "Please enter your name", Toast.LENGTH_SHORT).show();
                    return;
                }
                // getCheckedRadioButtonId returns -1 when nothing is checked. Any result other
                // than the female button, including -1, sends Male.
                String gender = genderGroup.getCheckedRadioButtonId() == R.id.rbFemale ? "Female" : "Male";
                Intent intent = new Intent(GuideActSelectRoom.this, GuideActivityPreview.class);
                // The keys userName and userGnder, spelt as here, must match the keys
                // GuideActivityPreview looks up.
                intent.putExtra("userName", name);
                intent.putExtra("userGnder", gender);
                startActivity(intent);
            }
        });
    }
}
