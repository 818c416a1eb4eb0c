package app.diag.soft.device;

/** The kind of the registered device, set when its serial is registered or connected. */
public class DeviceStatus {
    public static boolean newMini;
    public static boolean hmlDevice;
    public static boolean tpmsGun;
    public static boolean tpmsScanner;
    public static boolean remoteMode;

    public static boolean isNewMini() {
        return newMini;
    }

    public static boolean isHmlDevice() {
        return hmlDevice;
    }

    public static boolean isTpmsGun() {
        return tpmsGun;
    }

    public static boolean isTpmsScanner() {
        return tpmsScanner;
    }

    public static boolean isRemoteMode() {
        return remoteMode;
    }
}
