package app.core.diagnose.widget.dialog;

import android.app.Activity;

import com.renvenix.x431.diag.R;

import app.fca.dialog.MessageDialog;

/** Explains why Bluetooth and location permissions are asked before the system asks for them. */
public class PermissionRequestDialog extends MessageDialog {

    public PermissionRequestDialog(Activity activity, int type, Callback callback) {
        super(activity);
        setTitle(activity.getString(R.string.permission_setting));
        setMessage(activity.getString(R.string.permission_request_tips));
        setAlphaOnClickListener(R.string.confirm, true, v -> callback.onConfirm());
        setBetaOnClickListener(R.string.cancel, true, v -> callback.cancel());
    }

    public interface Callback {
        void onConfirm();

        void cancel();
    }
}
