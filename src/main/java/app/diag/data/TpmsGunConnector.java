/*
 * Starts the Bluetooth activity with the serial as an extra. The context must be able to start an
 * activity, and the call returns before any connection exists.
 */
package app.diag.data;

import android.content.Context;
import android.content.Intent;

import com.renvenix.diagnose.Activity.Bluetooth.BluetoothActivity;

/** Connects the TPMS gun: the Bluetooth list opens on the gun with the given serial. */
public class TpmsGunConnector {
    public void connect(Context context, String sn) {
        context.startActivity(new Intent(context, BluetoothActivity.class).putExtra(BluetoothActivity.EXTRA_SN, sn));
    }
}
