/*
 * Throttles clicks across the whole app through one static timestamp on the elapsed-realtime
 * clock.
 */
package com.evratix.baseproject.utils;

import android.os.SystemClock;

public class FastClickUtil {
    private static final long MIN_INTERVAL = 500;
    /**
     * Starts one interval in the past so the first click passes.
     */
    private static long lastClick = -MIN_INTERVAL;

    /** True for a click within MIN_INTERVAL ms of the last one let through: it is to be ignored. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Ignored clicks do not move lastClick: with clicks at 1000, 1300 and 1500 ms, the first
        // and third pass.
        if (now >= lastClick && now - lastClick < MIN_INTERVAL) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
