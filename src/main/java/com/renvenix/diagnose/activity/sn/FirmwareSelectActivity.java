/*
 * Shows, under the firmware_fix title, a single text view with the serial_no label and the serial
 * stored under serialNo, read once at creation.
 */
package com.renvenix.diagnose.activity.sn;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.us.evtavo.R;

import config.prefs.LoginPreferences;

/** The firmware fix of the current device. */
public class FirmwareSelectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.firmware_fix);
        TextView text = new TextView(this);
        // The padding is in raw pixels, not dp.
        text.setPadding(32, 32, 32, 32);
        text.setText(getString(R.string.serial_no) + " " + LoginPreferences.getInstance(this).getString("serialNo"));
        setContentView(text);
    }
}
