package app.main.core;

import android.app.Activity;

import com.renvenix.diagnose.Activity.diagnose.adapter.IBuyDiagDialogService;
import com.us.evtavo.R;

import app.fca.dialog.MessageDialog;

/** Offers buying diagnosis (0) or trying the TPMS demo (1). */
public class BuyDiagDialogHelper {
    public void show(Activity activity, IBuyDiagDialogService.OnSelectListener listener) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage(activity.getString(R.string.subscribe_tips));
        dialog.setAlphaOnClickListener(R.string.subscribe_now, true, v -> listener.onSelect(0));
        dialog.setBetaOnClickListener(R.string.sn_demo, true, v -> listener.onSelect(1));
        dialog.show();
    }
}
