/*
 * Static helpers for the diagnose screens. They read and write flags in the "diagnose_state"
 * preferences, read account settings from LoginPreferences and check the device link in
 * AppSession. They also start diagnoses, either through DiagnoseManager or by switching
 * DiagnoseActivity to the connecting page.
 */
package app.core.diagnose.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

import config.prefs.LoginPreferences;

import java.util.Locale;
import app.session.AppSession;
import android.os.Bundle;

import com.renvenix.diagnose.Activity.diagnose.base.DiagnoseActivity;

import app.diag.input.LoadingConnectFragment;
import app.diagnose.remote.SpecialLogFeedbackUploader;
import diagnose.ui.callback.DiagnoseHostFragment;
import diagnose.ui.callback.DiagnoseManager;

public class DiagnoseUtils {
    /**
     * The private preferences that the flag methods below share.
     */
    private static SharedPreferences state(Context context) {
        return context.getSharedPreferences("diagnose_state", Context.MODE_PRIVATE);
    }

    /** Records whether a blocking dialog is on screen, in the "diagnose_state" preferences. */
    public static void setDialogShowing(Context context, boolean showing) {
        // apply writes to disk in the background, while later reads in the app see the new value
        // at once.
        state(context).edit().putBoolean("dialog_showing", showing).apply();
    }

    /** While set, the diagnose data must not be replaced. */
    public static boolean isDataLocked(Context context) {
        // Defaults to false when the flag was never written.
        return state(context).getBoolean("data_locked", false);
    }

    /** Set while the diagnose software is being updated. */
    public static boolean isUpdating(Context context) {
        return state(context).getBoolean("updating", false);
    }

    /** The key recorded for a vehicle package when it was installed; "" when none was. */
    public static String getPackageKey(Context context, String packageID) {
        // The keys are stored under each package id, in the "diagnose_packages" preferences.
        return context.getSharedPreferences("diagnose_packages", Context.MODE_PRIVATE).getString(packageID, "");
    }

    public static String getSerialNumber(Context context) {
        return LoginPreferences.getInstance(context).getString("serialNo");
    }

    /** Whether location services are on, which Bluetooth scanning needs. */
    public static boolean isLocationEnabled(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as off.
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }

    /**
     * Binary units: 1023 gives "1023 B", 1536 gives "1.5 KB" and 1048576 gives "1.0 MB".
     */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes < 1024 * 1024) {
            // The US locale keeps the decimal separator a dot.
            return String.format(Locale.US, "%.1f KB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1f MB", bytes / (1024f * 1024f));
    }

    /** The code the diagnose engine asks for ("3400"), as the account's settings hold it. */
    public static int getDiagnoseCode(Context context) {
        // 0 when the setting was never saved.
        return LoginPreferences.getInstance(context).getInt("diagnose_code", 0);
    }

    /** Diagnose files install only with a vehicle interface connected. */
    public static boolean isDiagSupported(Context context) {
        // State 3 means connected in DeviceState.
        return AppSession.getInstance().getDeviceState().getState() == 3;
    }

    /** Starts the vehicle interface's search for the VIN (and the packages) of the vehicle; false off the diagnose screen. */
    public static boolean openDiagnose(Activity activity, String vin, String softPackageId) {
        // Only DiagnoseActivity hosts the search, and only softPackageId reaches it.
        if (!(activity instanceof DiagnoseActivity)) {
            return false;
        }
        DiagnoseManager.getInstance().startAutoSearch(softPackageId);
        return true;
    }

    /** Shows the connecting page, which starts the diagnosis of the package; false off the diagnose screen or without a package. */
    public static boolean openDiagnoseModule(Activity activity, String vin, String softPackageId, int mode) {
        if (!(activity instanceof DiagnoseActivity) || softPackageId == null || softPackageId.isEmpty()) {
            return false;
        }
        // The package id goes in a nested bundle under "bundle_data", next to the guard type
        // "car_diag".
        Bundle data = new Bundle();
        data.putString("soft_p_id", softPackageId);
        Bundle args = new Bundle();
        args.putString("guard_Type", "car_diag");
        args.putBundle("bundle_data", data);
        ((DiagnoseActivity) activity).switchTo(LoadingConnectFragment.class.getName(), args, false);
        return true;
    }

    public static void startDiagnose(Activity activity, String softPackageId, String diagModel) {
        DiagnoseManager.getInstance().startDiagnose(softPackageId, diagModel);
    }

    public static void startDiagnoseByPackage(Activity activity, String vin, String softPackageId, int mode) {
        // The mode reaches the engine as its decimal text, so 2 becomes "2".
        DiagnoseManager.getInstance().startDiagnose(softPackageId, String.valueOf(mode));
    }

    public static boolean isSimpleMode(Context context) {
        return LoginPreferences.getInstance(context).getBoolean("is_simple_mode", false);
    }

    /** A diagnosis run from the web. */
    public static boolean isRemoteMode(Context context) {
        // Read from the uploader's remote flag, not from preferences.
        return SpecialLogFeedbackUploader.getWebRemoteFlag();
    }

    /** Puts value first in the comma list kept under listKey, once. */
    public static void saveInputHistory(Context context, String value, String listKey) {
        // Example: stored "b,a,c" with value "a" gives "a,b,c", and nothing stored gives just "a".
        // Empty entries are dropped, and a value that contains a comma splits into parts on the
        // next read.
        SharedPreferences sp = context.getSharedPreferences("input_history", Context.MODE_PRIVATE);
        StringBuilder list = new StringBuilder(value);
        for (String old : sp.getString(listKey, "").split(",")) {
            if (!old.isEmpty() && !old.equals(value)) {
                list.append(',').append(old);
            }
        }
        sp.edit().putString(listKey, list.toString()).apply();
    }

    /** The running diagnosis takes vin as its vehicle's. */
    public static void updateBoundVin(Activity activity, String vin) {
        // With no running diagnosis nothing happens.
        if (DiagnoseHostFragment.runningInfo != null) {
            DiagnoseHostFragment.runningInfo.setVin(vin);
        }
    }

    /** Records how the VIN is to be entered ("8" by default), in the "diagnose_state" preferences. */
    public static void showInputMode(Activity activity, String inputType) {
        // Nothing is shown here; the mode is only written to preferences.
        activity.getSharedPreferences("diagnose_state", Context.MODE_PRIVATE).edit().putString("input_mode", inputType).apply();
    }
}
