package com.renvenix.diagnosemodule.utils;

public class DiagnoseConstants {
    /** True while the vehicle interface's Bluetooth link is up. */
    public static boolean driviceConnStatus;
}
