/*
 * Keeps one static loading dialog for the whole app. showProgress builds and shows it unless one
 * is already on screen, and hideProgress dismisses it and forgets it.
 */
package app.core.diagnose.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.renvenix.x431.diag.R;

/** One waiting spinner at a time over the screen of the context that shows it. */
public class ProgressDialogHelper {
    /**
     * Shared by every caller, and null between a hide and the next show.
     */
    private static Dialog dialog;

    public static void showProgress(Context context) {
        // A second show while one is visible does nothing, so one hide closes it.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(context, R.style.daig);
        dialog.setContentView(R.layout.dialog_center_loading);
        dialog.findViewById(R.id.tv_loading_message).setVisibility(View.GONE);
        // Back press and outside taps cannot close it, so only hideProgress can.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hideProgress(Context context) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
