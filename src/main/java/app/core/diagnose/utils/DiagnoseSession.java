/*
 * Small checks for the diagnose screens: the screen width in pixels, the network state and the
 * login state.
 */
package app.core.diagnose.utils;

import android.content.Context;
import android.text.TextUtils;

import config.prefs.LoginPreferences;

import app.core.diag.util.NetworkUtils;
import config.prefs.LoginPreferences;

public class DiagnoseSession {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isOnline(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isLoggedIn(Context context) {
        // Logged in only when login_state is "1"; a missing value defaults to "0".
        return "1".equals(LoginPreferences.getInstance(context).getString("login_state", "0"));
    }
}
