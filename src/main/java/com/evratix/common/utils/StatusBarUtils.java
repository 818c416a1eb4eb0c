package com.evratix.common.utils;

import android.app.Activity;
import android.content.res.Resources;

public class StatusBarUtils {
    /** The system status bar's height in pixels; 0 where the system names none. */
    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
