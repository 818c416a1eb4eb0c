/*
 * Shows the buy-diagnosis tip dialog. The try button reports 1 to the listener, while cancel
 * closes the dialog without any callback; both buttons dismiss it.
 */
package app.main.core;

import android.app.Activity;

import com.renvenix.diagnose.Activity.diagnose.adapter.IBuyDiagDialogService;
import com.us.evtavo.R;

import app.fca.dialog.MessageDialog;

public class BuyDiagDialogHelper implements IBuyDiagDialogService {
    @Override
    public void show(Activity activity, OnResultListener listener) {
        MessageDialog dialog = new MessageDialog(activity, R.string.buy_diag_tips);
        dialog.setAlphaOnClickListener(R.string.buy_diag_try, true, v -> listener.onResult(1));
        dialog.setBetaOnClickListener(R.string.cancel, true, null);
        dialog.show();
    }
}
