/*
 * changeFlashLight walks the camera ids through CameraManager and switches the torch of the first
 * one with a flash; hasInternet delegates to NetUtils.
 */
package com.evratix.common.utils;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

public class EaseDeviceUtils {
    /** Switches the torch of the first camera that has a flash. */
    public static void changeFlashLight(boolean on, Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                // Boolean.TRUE.equals treats a missing characteristic as no flash. If no camera
                // has a flash, the loop ends and nothing changes.
                if (Boolean.TRUE.equals(manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    manager.setTorchMode(id, on);
                    return;
                }
            }
        } catch (CameraAccessException e) {
            // An access failure is logged, and the torch is left as it was.
            MLog.e("EaseDeviceUtils", "torch: " + e.getMessage());
        }
    }
    public static boolean hasInternet(Context context) {
        return NetUtils.netIsConnected(context);
    }
}
