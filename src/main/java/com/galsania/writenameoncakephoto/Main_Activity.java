/*
 * Home screen that records itself in NameOnCakeApplication.mainActivity and opens
 * FreeSinglePhotoSelectorActivity from its start button, passing nothing to the picker and waiting
 * for no result.
 */
package com.galsania.writenameoncakephoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.galsania.writenameoncakephoto.gallery.FreeSinglePhotoSelectorActivity;

/**
 * The launcher: its one button opens the photo picker.
 */
public class Main_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A static field, so after each onCreate it holds the most recently created home activity.
        NameOnCakeApplication.mainActivity = this;
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Main_Activity.this, FreeSinglePhotoSelectorActivity.class));
            }
        });
    }
}
