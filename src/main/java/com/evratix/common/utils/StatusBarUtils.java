package com.evratix.common.utils;

import android.view.View;
import android.view.Window;

public class StatusBarUtils {
    /** Dark status-bar icons when dark is true, light ones otherwise. */
    public static void fontColor(Window window, boolean dark) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
