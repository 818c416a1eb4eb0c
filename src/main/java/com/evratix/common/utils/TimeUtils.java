/*
 * Formats epoch milliseconds in the device's default time zone, making a new SimpleDateFormat on
 * each call.
 */
package com.evratix.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static String millis2String(long millis) {
        // Locale.US keeps Western digits in any device language; 0 ms in UTC gives 1970-01-01
        // 00:00:00.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** Month/day/year, e.g. 03/15/2024. */
    public static String millis2StringMDY(long millis) {
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date(millis));
    }

    /** The date alone, as {@link #millis2StringMDY}. */
    public static String millis2StringMDYOnly(long millis) {
        return millis2StringMDY(millis);
    }

    /** Whole days from millis to now. */
    public static long getifferenceDays(long millis) {
        // Integer division truncates: 47 hours ago gives 1, and a future time less than a day
        // ahead gives 0.
        return (System.currentTimeMillis() - millis) / (24L * 60 * 60 * 1000);
    }
}
