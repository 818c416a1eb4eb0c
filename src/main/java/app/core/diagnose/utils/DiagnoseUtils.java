package app.core.diagnose.utils;

import android.content.Context;

public class DiagnoseUtils {
    /** Records whether a blocking dialog is on screen, in the "diagnose_state" preferences. */
    public static void setDialogShowing(Context context, boolean showing) {
        context.getSharedPreferences("diagnose_state", Context.MODE_PRIVATE)
                .edit().putBoolean("dialog_showing", showing).apply();
    }
}
