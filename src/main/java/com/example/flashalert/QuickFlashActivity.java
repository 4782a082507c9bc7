/*
 * Toggles the torch through the one FlashHelper held in FlashApplication, turning it on and off as
 * the button changes and off when the activity is destroyed.
 */
package com.example.flashalert;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.example.flashalert.flashalert.FlashApplication;

/**
 * Flashlight: one toggle turns the torch on and off and shows which; closing the screen turns it
 * off.
 */
public class QuickFlashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_flash);
        ToggleButton torch = findViewById(R.id.btn_torch);
        torch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checked state is passed straight through, so the button and torch move
                // together; torch picks the camera API by Android version and leaves a device
                // without a flash unit alone.
                FlashApplication.mFlashHelper.torch(isChecked);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper lives on in a static field after this activity is gone, so without this call
        // a lit torch would stay on after the screen closes.
        FlashApplication.mFlashHelper.torch(false);
    }
}
