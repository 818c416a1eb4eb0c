/*
 * Builds the whole screen in code: one padded TextView filled from the setting_info format with
 * the app version and the current language, set as the content view.
 */
package com.evratix.thinksnsplus.modules.settings;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evratix.baseproject.utils.LanguageUtils;
import com.evratix.common.config.ApplicationConfig;
import com.us.evtavo.R;

/** The app's version and language. */
public class SettingActivityNew extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.setting);
        TextView text = new TextView(this);
        // Padding is in pixels, not dp.
        text.setPadding(32, 32, 32, 32);
        text.setText(getString(R.string.setting_info, ApplicationConfig.APP_VERSION, LanguageUtils.getLanguage()));
        setContentView(text);
    }
}
