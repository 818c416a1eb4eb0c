/*
 * Opens this app's system settings screen, naming the app with a package URI built from the
 * context's package name.
 */
package com.evratix.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class DeviceUtils {

    /** Opens this app's page in the system settings. */
    public static void openAppDetail(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }
}
