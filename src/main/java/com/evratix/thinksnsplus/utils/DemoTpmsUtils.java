/*
 * Switches the app into and out of demo mode through ApplicationConfig's shared flags, and
 * launches the package named DEMO for either entry point.
 */
package com.evratix.thinksnsplus.utils;

import android.app.Activity;

import com.evratix.common.config.ApplicationConfig;

import app.shop.common.SoftwareLauncher;
import com.evratix.common.base.BaseApplication;
import config.prefs.LoginPreferences;

/** Starts the demo: the diagnose screen runs the "DEMO" package, as TPMS check or as full diagnosis. */
public class DemoTpmsUtils {
    public static void startDemo(Activity activity) {
        start(activity, false);
    }

    public static void startTpms(Activity activity) {
        start(activity, true);
    }

    private static void start(Activity activity, boolean tpms) {
        // The flags are set before launch, so they already hold when SoftwareLauncher starts.
        ApplicationConfig.isDemo = true;
        ApplicationConfig.isTpms = tpms;
        new SoftwareLauncher().launch(activity, "DEMO");
    }

    public static void clearDemoInfo() {
        // The stored serial is blanked only while demo mode is on, so a second call leaves a real
        // serial alone.
        if (ApplicationConfig.isDemo) {
            LoginPreferences.getInstance(BaseApplication.getContext()).putString("serialNo", "");
        }
        ApplicationConfig.isDemo = false;
        ApplicationConfig.mDemo = null;
    }
}
