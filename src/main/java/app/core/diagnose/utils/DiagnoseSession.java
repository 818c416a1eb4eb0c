package app.core.diagnose.utils;

import android.content.Context;
import android.text.TextUtils;

import config.prefs.LoginPreferences;

public class DiagnoseSession {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A login stores its token; logging out clears it. */
    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(LoginPreferences.getInstance(context).getString("token"));
    }
}
