/*
 * Shows short toasts from text or from string resources; the warning and snack methods show the
 * same plain toast.
 */
package app.common.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class ToastUtils2 {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showWarning(Context context, int resId) {
        showToast(context, resId);
    }

    /** The message resId, briefly, over the page of view. */
    public static void showSnack(View view, Activity activity, int resId) {
        // The message goes out as a short toast on the activity, not attached to view.
        showToast(activity, resId);
    }
}
