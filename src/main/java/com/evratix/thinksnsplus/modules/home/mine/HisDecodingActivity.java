/*
 * Hosts HisDecodingFragment full screen, passing it the extras the activity was started with.
 */
package com.evratix.thinksnsplus.modules.home.mine;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The vehicle history, opened from the diagnose home tab. */
public class HisDecodingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment, so it is added only on a
        // fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, HisDecodingFragment.newInstance(getIntent().getExtras())).commit();
        }
    }
}
