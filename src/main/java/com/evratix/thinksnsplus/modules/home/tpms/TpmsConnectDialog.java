/*
 * Lists TPMS devices by serial number. A tap saves that serial under "TpmsGunSerialNo", starts a
 * TpmsGunConnector connection to it, calls the callback and closes the dialog. The list is built
 * in the constructor and answered by createContentView.
 */
package com.evratix.thinksnsplus.modules.home.tpms;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evratix.common.bean.DeviceListBean;
import com.us.evtavo.R;

import java.util.ArrayList;
import java.util.List;

import app.diag.data.TpmsGunConnector;
import app.fca.dialog.BaseDialog;
import config.prefs.LoginPreferences;

/** Lists the TPMS devices; the one tapped becomes the gun and is connected. */
public class TpmsConnectDialog extends BaseDialog {
    public interface Callback {
        void callback();
    }

    private final ListView list;

    public TpmsConnectDialog(Context context, ArrayList<DeviceListBean> devices, Callback callback) {
        super(context);
        setTitle(context.getString(R.string.tpms_connect_title));
        // Serials keep the order of devices, so a list position picks the matching device.
        List<String> serials = new ArrayList<>();
        for (DeviceListBean device : devices) {
            serials.add(device.getDevice_sn());
        }
        list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, serials));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Saved before connecting, so anything reading the key after the tap sees the chosen
            // device.
            LoginPreferences.getInstance(context).putString("TpmsGunSerialNo", serials.get(position));
            new TpmsGunConnector().connect(context, serials.get(position));
            callback.callback();
            dismiss();
        });
        // A null listener: cancel runs no code from this class.
        setBetaOnClickListener(R.string.cancel, true, null);
    }

    @Override
    public View createContentView() {
        return list;
    }
}
