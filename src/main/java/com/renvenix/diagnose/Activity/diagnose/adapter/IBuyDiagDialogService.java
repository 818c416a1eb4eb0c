/*
 * Declares a purchase prompt shown over an activity, and a listener that receives the chosen
 * option as an int.
 */
package com.renvenix.diagnose.Activity.diagnose.adapter;

import android.app.Activity;

/** Offers a tool the user has not bought: result 1 is "try it". */
public interface IBuyDiagDialogService {
    interface OnResultListener {
        void onResult(int type);
    }

    void show(Activity activity, OnResultListener listener);
}
