package com.evratix.thinksnsplus.utils;

import android.app.Activity;
import android.content.Intent;

import com.evratix.common.config.ApplicationConfig;
import com.renvenix.diagnose.Activity.diagnose.base.DiagnoseActivity;

/** Demo mode: diagnosis without a registered device. */
public class DemoTpmsUtils {
    public static void clearDemoInfo() {
        ApplicationConfig.isDemo = false;
    }

    public static void startDemo(Activity activity) {
        ApplicationConfig.isDemo = true;
        activity.startActivity(new Intent(activity, DiagnoseActivity.class).putExtra("softPackageId", "EOBD2"));
    }

    public static void startTpms(Activity activity) {
        ApplicationConfig.isDemo = true;
        activity.startActivity(new Intent().setClassName(activity, "com.evtavo.baselib.ui.activity.HomeActivity"));
    }
}
