package com.renvenix.diagnosemodule.utils;

/** Switches and values the diagnose engine shares with the app. */
public class DiagnoseConstants {
    public static boolean ACTIVE_TEST_REFRESH = true;
    public static boolean DATASTREAM_REFRESH_CONTROL = true;
    public static boolean FAULTCODE_REFRESH = true;
    public static boolean SPECIAFUNCTIONCODE_REFRESH = true;
    public static boolean isDiagInputVIN;
    public static boolean isDiagInputHEX;
    public static String DIAG_INPUT_TYPE = "";
    /** The VIN and licence plate of the vehicle being diagnosed. */
    public static String VIN_CODE = "";
    public static String LICENSEPLATE = "";
    /** The diagnosis runs through the cloud. */
    public static boolean isCloudDiagnose;
    /** Who runs the diagnosis: 1 the local user; 0 no one, and the engine's input boxes stay closed. */
    public static int diagIdentity = 1;

    public static int getDiagIdentity() {
        return diagIdentity;
    }
}
