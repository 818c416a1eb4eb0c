package com.evratix.thinksnsplus.utils;

import android.app.Activity;

import com.evratix.common.base.BaseApplication;
import com.evratix.common.config.ApplicationConfig;

import config.prefs.LoginPreferences;

/** Demo mode: the app runs on the demo device's serial until the demo is cleared. */
public class DemoTpmsUtils {
    public static void clearDemoInfo() {
        if (ApplicationConfig.isDemo) {
            LoginPreferences.getInstance(BaseApplication.getContext()).putString("serialNo", "");
        }
        ApplicationConfig.isDemo = false;
        ApplicationConfig.mDemo = null;
    }

    public static void startDemo(Activity activity) {
        ApplicationConfig.isDemo = true;
        LoginPreferences.getInstance(activity).putString("serialNo", ApplicationConfig.testSeriano);
    }
}
