/*
 * Static checks on the device kind. The three flags are read from public fields that other code
 * sets, and the two TPMS checks ask DeviceTypeUtils again on every call.
 */
package app.diag.soft.device;

import com.diag.module.helper.DeviceTypeUtils;

/**
 * The kind of the device in use: TPMS gun and scanner from the serial type stored when it was
 * chosen (DeviceTypeUtils); the other flags are set by the device link.
 */
public class DeviceStatus {
    /**
     * All three flags are false until something assigns them.
     */
    public static boolean newMini;
    public static boolean hmlDevice;
    public static boolean remoteMode;

    public static boolean isNewMini() {
        return newMini;
    }

    public static boolean isHmlDevice() {
        return hmlDevice;
    }

    public static boolean isTpmsGun() {
        return DeviceTypeUtils.isTpmsDevice();
    }

    public static boolean isTpmsScanner() {
        return DeviceTypeUtils.isTpmsProDevice();
    }

    public static boolean isRemoteMode() {
        return remoteMode;
    }
}
