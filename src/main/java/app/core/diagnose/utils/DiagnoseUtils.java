package app.core.diagnose.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Locale;
import app.session.AppSession;
import config.prefs.LoginPreferences;

public class DiagnoseUtils {
    /** Records whether a blocking dialog is on screen, in the "diagnose_state" preferences. */
    public static void setDialogShowing(Context context, boolean showing) {
        context.getSharedPreferences("diagnose_state", Context.MODE_PRIVATE)
                .edit().putBoolean("dialog_showing", showing).apply();
    }

    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1f MB", bytes / (1024f * 1024f));
    }

    /** The code the diagnose engine asks for ("3400"), as the account's settings hold it. */
    public static int getDiagnoseCode(Context context) {
        return LoginPreferences.getInstance(context).getInt("diagnose_code", 0);
    }

    /** Diagnose files install only with a vehicle interface connected. */
    public static boolean isDiagSupported(Context context) {
        return AppSession.getInstance().getDeviceState().getState() == 3;
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
