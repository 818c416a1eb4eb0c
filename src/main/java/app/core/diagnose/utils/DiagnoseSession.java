package app.core.diagnose.utils;

import android.content.Context;

public class DiagnoseSession {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
