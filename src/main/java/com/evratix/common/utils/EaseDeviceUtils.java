package com.evratix.common.utils;

import android.content.Context;

public class EaseDeviceUtils {
    public static boolean hasInternet(Context context) {
        return NetUtils.netIsConnected(context);
    }
}
