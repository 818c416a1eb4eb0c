/*
 * Builds a message dialog that explains the Bluetooth and location permission request, with its
 * confirm and cancel buttons wired to the owner's Callback.
 */
package app.core.diagnose.widget.dialog;

import android.app.Activity;

import com.renvenix.x431.diag.R;

import app.fca.dialog.MessageDialog;

/** Says why permissions are asked before the system asks for them. */
public class PermissionRequestDialog extends MessageDialog {

    /**
     * The owner's two hooks: onConfirm runs when the confirm button is tapped, and cancel runs
     * when the cancel button is tapped.
     */
    public interface Callback {
        void onConfirm();

        void cancel();
    }

    /** type 2, the only one in use: Bluetooth and location, to find the vehicle interface. */
    public PermissionRequestDialog(Activity activity, int type, Callback callback) {
        super(activity, activity.getString(R.string.permission_request_title),
                activity.getString(R.string.permission_bluetooth_location_tips), false);
        setAlphaOnClickListener(R.string.confirm, true, v -> callback.onConfirm());
        setBetaOnClickListener(R.string.cancel, true, v -> callback.cancel());
        setButtonBackground(2);
    }
}
