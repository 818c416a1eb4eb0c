/*
 * Changes an activity window's status bar through the decor view's system-UI visibility flags and
 * the window's status-bar color. Most methods OR their flags into the current ones, so earlier
 * settings such as light icons survive; only fontColor clears a flag. getStatusBarHeight supplies
 * the padding that setTranslucentForImageViewInFragment gives a view so its content starts below
 * the bar.
 */
package com.evratix.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {
    /** Lays the screen under a transparent status bar; needOffsetView, if any, is moved below it. */
    public static void setTranslucentForImageViewInFragment(Activity activity, View needOffsetView) {
        Window window = activity.getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the status-bar color below to take
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content draw under the bar; LAYOUT_STABLE keeps the insets from
        // shifting when bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (needOffsetView != null) {
            // The top padding is replaced, not added to, so calling this twice does not stack; for
            // example, a 24 dp bar at density 3 gives 72 px.
            needOffsetView.setPadding(needOffsetView.getPaddingLeft(), getStatusBarHeight(activity),
                    needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom());
        }
    }

    /** Dark status bar icons, for a light bar. */
    public static void setDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks the platform dimension up by name; id 0 means it was not found, and the height is
        // then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    /** The page draws under a transparent status bar. */
    public static void transparencyBar(Activity activity) {
        // Unlike setTranslucentForImageViewInFragment, this does not add
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so the color applies only if the window already draws
        // bar backgrounds.
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
    /** Dark status-bar icons when dark is true, light ones otherwise. */
    public static void fontColor(Window window, boolean dark) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Clearing with & ~ leaves every other flag set, so the fullscreen layout from
        // transparencyBar survives a switch to light icons.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
