package app.core.diagnose.widget.dialog;

import android.content.Context;

import com.us.evtavo.R;

import app.fca.dialog.MessageDialog;

/** Tells why the Bluetooth or location permissions are asked for, before the system asks. */
public class PermissionRequestDialog extends MessageDialog {
    public interface Callback {
        void onConfirm();

        void cancel();
    }

    public PermissionRequestDialog(Context context, int type, Callback callback) {
        super(context, context.getString(R.string.permission_setting), context.getString(R.string.permission_tip_bluetooth), false);
        setAlphaOnClickListener(R.string.confirm, true, v -> callback.onConfirm());
        setBetaOnClickListener(R.string.cancel, true, v -> callback.cancel());
    }
}
