/*
 * Thin wrapper over android.util.Log. Errors are always logged; debug lines are logged only while
 * the public isDebug flag, which starts true, stays set.
 */
package com.evratix.common.utils;

import android.util.Log;

public class MLog {
    public static boolean isDebug = true;

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }
}
