/*
 * A MessageDialog that shows AppSession's connect tip with confirm and cancel buttons; both close
 * it, and only confirm calls the OnReconnect callback.
 */
package app.diag.soft.widget.dialog;

import android.app.Activity;

import com.us.evtavo.R;

import app.fca.dialog.MessageDialog;
import app.session.AppSession;

/** Tells that the vehicle interface is not connected; confirming reconnects. */
public class ConnectTipDialog extends MessageDialog {

    public ConnectTipDialog(Activity activity, int type, OnReconnect onReconnect) {
        super(activity);
        setMessage(AppSession.getInstance().getConnectTip());
        // The callback runs before the dialog dismisses, because BaseDialog runs the listener
        // first.
        setAlphaOnClickListener(R.string.confirm, true, v -> onReconnect.reconnect());
        setBetaOnClickListener(R.string.cancel_img, true, null);
    }

    public interface OnReconnect {
        void reconnect();
    }
}
