/*
 * Builds the file paths for diagnose data, all under a "diagnose" folder in the app's internal
 * files directory. The methods only compose paths and none of them creates folders or files; only
 * getPdfPath and verifyLibFile look at the disk.
 */
package app.core.diagnose.utils;

import android.content.Context;

import com.evratix.common.base.BaseApplication;

import java.io.File;

/** Where the diagnose files live, all under the app's files/diagnose folder. */
public class DiagnosePathUtils {

    public DiagnosePathUtils(Context context) {
    }

    private static File root(Context context) {
        return new File(context.getFilesDir(), "diagnose");
    }

    /** The library of a vehicle package installed for a device serial under the package's key. */
    public String buildLibPath(Context context, String serial, String packageID, String magicID) {
        // For serial S1, package P and key K, the path ends in diagnose/vehicles/S1/P/K.so.
        return new File(root(context), "vehicles/" + serial + "/" + packageID + "/" + magicID + ".so").getPath();
    }

    public static boolean verifyLibFile(String path) {
        File file = new File(path);
        // A path that is missing, is a directory or has zero length fails.
        return file.isFile() && file.length() > 0;
    }

    /** The document's path; "" when existingOnly is set and the document is not there. */
    public static String getPdfPath(Context context, String fileName, boolean existingOnly) {
        File file = new File(root(context), "docs/" + fileName);
        // With existingOnly false the path is returned whether or not the file exists.
        return !existingOnly || file.isFile() ? file.getPath() : "";
    }

    /** The remote diagnosis data file of the logged-in device serial. */
    public static String getDataFilePath(Context context) {
        // The serial is read again from the login preferences on each call.
        return new File(root(context), "data/" + DiagnoseUtils.getSerialNumber(context) + ".dat").getPath();
    }

    /** Special-function diagnose logs waiting for upload. */
    public static String getLogDir() {
        // These static paths use the application context from BaseApplication.
        return new File(root(BaseApplication.getContext()), "log").getPath();
    }

    /** Feedback logs saved while offline, waiting for upload. */
    public static String getOfflineLogDir() {
        return new File(root(BaseApplication.getContext()), "offline_log").getPath();
    }

    public static String getVehicleDir() {
        return new File(root(BaseApplication.getContext()), "vehicles").getPath();
    }
}
