/*
 * Builds its view in code: a single padded text view under the firmware fix title that shows the
 * stored serial number, with no other behaviour.
 */
package com.renvenix.diagnose.activity.btfirwarefix;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.us.evtavo.R;

import config.prefs.LoginPreferences;

/** The Bluetooth firmware fix of the current device. */
public class BluetoothFirwareFixActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.bluetooth_firmware_fix);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(getString(R.string.serial_no) + " " + LoginPreferences.getInstance(this).getString("serialNo"));
        setContentView(text);
    }
}
