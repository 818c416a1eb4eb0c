package com.evratix.baseproject.utils;

import android.os.SystemClock;

public class FastClickUtil {
    private static final long MIN_GAP = 500;
    private static long lastClick = -MIN_GAP;

    /** True for a click within half a second of the one before. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now >= lastClick && now - lastClick < MIN_GAP;
        lastClick = now;
        return fast;
    }
}
