package com.diag.module.helper;

import com.evratix.common.base.BaseApplication;

import config.prefs.LoginPreferences;

/** The kind of the device in use, from the serial type stored when it was chosen ("is_sn_type"). */
public class DeviceTypeUtils {
    public static final int SN_TYPE_TPMS = 3;
    public static final int SN_TYPE_TPMS_PRO = 4;
    public static final int SN_TYPE_SPEED = 5;

    public static boolean isTpmsDevice() {
        return snType() == SN_TYPE_TPMS;
    }

    public static boolean isTpmsProDevice() {
        return snType() == SN_TYPE_TPMS_PRO;
    }

    public static boolean isSpeedDevice() {
        return snType() == SN_TYPE_SPEED;
    }

    private static int snType() {
        return LoginPreferences.getInstance(BaseApplication.getContext()).getInt("is_sn_type", 0);
    }
}
