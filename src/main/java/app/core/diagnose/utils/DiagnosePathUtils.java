package app.core.diagnose.utils;

import android.os.Environment;

import java.io.File;

/** Where the diagnose files live. */
public class DiagnosePathUtils {
    private static String root() {
        return new File(Environment.getExternalStorageDirectory(), "evtavo/diagnose").getPath();
    }

    public static String getLogDir() {
        return root() + "/log";
    }

    public static String getOfflineLogDir() {
        return root() + "/offline_log";
    }

    public static String getVehicleDir() {
        return root() + "/vehicles";
    }
}
