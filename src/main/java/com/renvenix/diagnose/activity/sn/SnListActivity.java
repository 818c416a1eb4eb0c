package com.renvenix.diagnose.activity.sn;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import config.prefs.LoginPreferences;

/** Shows the registered device serial. */
public class SnListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(LoginPreferences.getInstance(this).getString("serialNo"));
        setContentView(text);
    }
}
