package com.evtavo.baselib.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.us.evtavo.R;

/** The battery-clip tool's home. */
public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(R.string.tile_battery);
        setContentView(text);
    }
}
