/*
 * Process-wide mutable statics. Any class may read or assign them, and they keep their values
 * until the process ends.
 */
package com.renvenix.diagnosemodule.utils;

/** Switches and values the diagnose engine shares with the app. */
public class DiagnoseConstants {
    /**
     * The four refresh switches start true and stay so until code assigns false.
     */
    public static boolean ACTIVE_TEST_REFRESH = true;
    public static boolean DATASTREAM_REFRESH_CONTROL = true;
    public static boolean FAULTCODE_REFRESH = true;
    public static boolean SPECIAFUNCTIONCODE_REFRESH = true;
    public static boolean isDiagInputVIN;
    public static boolean isDiagInputHEX;
    public static String DIAG_INPUT_TYPE = "";
    /** True while the diagnosis runs from the ADAS page. */
    public static boolean DIAG_ADAS;
    /** The VIN and licence plate of the vehicle being diagnosed. */
    public static String VIN_CODE = "";
    public static String LICENSEPLATE = "";
    /** The diagnosis runs through the cloud. */
    public static boolean isCloudDiagnose;
    /** Who runs the diagnosis: 1 the local user; 0 no one, and the engine's input boxes stay closed. */
    public static int diagIdentity = 1;
    /** The vehicle library the diagnosis loads. */
    public static String DIAGNOSE_LIB_PATH = "";
    /** True while the vehicle interface's Bluetooth link is up. */
    public static boolean driviceConnStatus;

    /**
     * Returns the same field that code can also assign directly, so the two always agree.
     */
    public static int getDiagIdentity() {
        return diagIdentity;
    }
}
