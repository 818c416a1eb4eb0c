package com.diag.module.widget.dialog;

import android.content.Context;

import com.us.evtavo.R;

import app.fca.dialog.MessageDialog;

/** Tells why the Bluetooth and storage permissions are asked for, before the system asks. */
public class PermissionTipDialog extends MessageDialog {
    public interface Callback {
        void confirm();

        void cancel();
    }

    public PermissionTipDialog(Context context, int type, Callback callback) {
        super(context, context.getString(R.string.permission_request_title), context.getString(R.string.permission_tip_bluetooth), false);
        setAlphaOnClickListener(R.string.confirm, true, v -> callback.confirm());
        setBetaOnClickListener(R.string.cancel, true, v -> callback.cancel());
    }
}
