package app.core.diagnose.widget.dialog;

import android.app.Activity;

import com.renvenix.x431.diag.R;

import app.fca.dialog.MessageDialog;

/** Explains why a permission is asked before the system asks for it; type 2 is Bluetooth and location. */
public class PermissionRequestDialog extends MessageDialog {

    public interface Callback {
        void onConfirm();

        void cancel();
    }

    public PermissionRequestDialog(Activity activity, int type, Callback callback) {
        super(activity, R.string.permission_request_bluetooth);
        setTitle(activity.getString(R.string.permission_setting));
        setCancelable(false);
        setAlphaOnClickListener(R.string.confirm, true, v -> callback.onConfirm());
        setBetaOnClickListener(R.string.cancel, true, v -> callback.cancel());
    }
}
