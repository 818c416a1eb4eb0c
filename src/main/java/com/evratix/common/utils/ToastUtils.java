/*
 * Shows a short toast through BaseApplication's context, so no activity is needed.
 */
package com.evratix.common.utils;

import android.widget.Toast;

import com.evratix.common.base.BaseApplication;

public class ToastUtils {
    public static void showToast(String msg) {
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
