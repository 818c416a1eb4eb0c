package com.renvenix.diagnosemodule.utils;

public class DiagnoseConstants {
    /** The vehicle library the diagnosis loads. */
    public static String DIAGNOSE_LIB_PATH = "";
}
