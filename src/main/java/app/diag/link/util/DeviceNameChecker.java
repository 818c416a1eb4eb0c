/*
 * Tells whether a device name begins with any prefix from a comma-separated list.
 */
package app.diag.link.util;

public class DeviceNameChecker {
    /** True when deviceName starts with one of the comma-separated serial prefixes. */
    public static boolean matches(String deviceName, String prefixes) {
        if (deviceName == null) {
            return false;
        }
        // Each entry is trimmed, so "AB, CD" checks "AB" and then "CD"; the first match returns
        // true.
        for (String prefix : prefixes.split(",")) {
            if (deviceName.startsWith(prefix.trim())) {
                return true;
            }
        }
        return false;
    }
}
