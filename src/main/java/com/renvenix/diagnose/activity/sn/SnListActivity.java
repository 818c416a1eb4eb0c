package com.renvenix.diagnose.activity.sn;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.us.evtavo.R;

import config.prefs.LoginPreferences;

/** Lists the device serials registered on this phone (the saved "serialNo"). */
public class SnListActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView list = new TextView(this);
        String sn = LoginPreferences.getInstance(this).getString("serialNo");
        list.setText(TextUtils.isEmpty(sn) ? getString(R.string.sn_list_empty) : sn);
        setContentView(list);
    }
}
