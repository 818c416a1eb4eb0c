package app.core.diagnose.utils;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

import java.util.Locale;

public class DiagnoseUtils {
    /** Records whether a blocking dialog is on screen, in the "diagnose_state" preferences. */
    public static void setDialogShowing(Context context, boolean showing) {
        context.getSharedPreferences("diagnose_state", Context.MODE_PRIVATE)
                .edit().putBoolean("dialog_showing", showing).apply();
    }

    /** Whether location services are on, which a Bluetooth scan needs. */
    public static boolean isActivityValid(Activity activity) {
        return LocationManagerCompat.isLocationEnabled((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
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
}
