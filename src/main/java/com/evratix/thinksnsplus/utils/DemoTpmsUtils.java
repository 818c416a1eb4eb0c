package com.evratix.thinksnsplus.utils;

import android.app.Activity;

import com.evratix.common.config.ApplicationConfig;

import app.shop.common.SoftwareLauncher;

public class DemoTpmsUtils {
    /** Runs the demo software package in demo mode. */
    public static void startDemo(Activity activity) {
        ApplicationConfig.isDemo = true;
        new SoftwareLauncher().launch(activity, "DEMO");
    }
}
