/*
 * Edits the TPMS gun serial stored under TpmsGunSerialNo. The field starts with the saved value,
 * and register saves the trimmed text, returns RESULT_OK and closes.
 */
package com.renvenix.diagnose.activity.sn;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.us.evtavo.R;

import config.prefs.LoginPreferences;

/** Registers the serial of the user's TPMS gun ("TpmsGunSerialNo"). */
public class SnTpmsRegisterActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tpms_register);
        setTitle(R.string.tpms_register);
        EditText serial = findViewById(R.id.et_tpms_sn);
        serial.setText(LoginPreferences.getInstance(this).getString("TpmsGunSerialNo"));
        findViewById(R.id.btn_register).setOnClickListener(v -> {
            String sn = serial.getText().toString().trim();
            // Blank or spaces-only input is refused with an error on the field, and nothing is
            // saved or returned.
            if (TextUtils.isEmpty(sn)) {
                serial.setError(getString(R.string.tpms_sn_hint));
                return;
            }
            LoginPreferences.getInstance(this).putString("TpmsGunSerialNo", sn);
            setResult(RESULT_OK);
            finish();
        });
    }
}
