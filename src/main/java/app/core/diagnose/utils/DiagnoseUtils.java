package app.core.diagnose.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

import config.prefs.LoginPreferences;

import java.util.Locale;
import app.session.AppSession;

public class DiagnoseUtils {
    private static SharedPreferences state(Context context) {
        return context.getSharedPreferences("diagnose_state", Context.MODE_PRIVATE);
    }

    /** Records whether a blocking dialog is on screen, in the "diagnose_state" preferences. */
    public static void setDialogShowing(Context context, boolean showing) {
        state(context).edit().putBoolean("dialog_showing", showing).apply();
    }

    /** While set, the diagnose data must not be replaced. */
    public static boolean isDataLocked(Context context) {
        return state(context).getBoolean("data_locked", false);
    }

    /** Set while the diagnose software is being updated. */
    public static boolean isUpdating(Context context) {
        return state(context).getBoolean("updating", false);
    }

    /** The key recorded for a vehicle package when it was installed; "" when none was. */
    public static String getPackageKey(Context context, String packageID) {
        return context.getSharedPreferences("diagnose_packages", Context.MODE_PRIVATE).getString(packageID, "");
    }

    public static String getSerialNumber(Context context) {
        return LoginPreferences.getInstance(context).getString("serialNo");
    }

    /** Whether location services are on, which Bluetooth scanning needs. */
    public static boolean isActivityValid(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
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
}
