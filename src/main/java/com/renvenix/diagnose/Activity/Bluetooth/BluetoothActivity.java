/*
 * Builds a list of bonded devices at creation and, on a tap, opens the link on a background thread
 * through DeviceFactoryManager. Devices and their display names sit in two parallel lists, so a
 * list position maps back to its device. Success is posted to the UI thread, where the broadcast
 * is limited to this app's package before the screen finishes. A failed link only shows a toast
 * and leaves the list open.
 */
package com.renvenix.diagnose.Activity.Bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.diag.factory.DeviceFactoryManager;
import com.us.evtavo.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth devices (only those named with the serial of the extra "sn" when it
 * is given) and links to the one tapped; the link is announced by the broadcast
 * "action.bt.device.con.success" and the result RESULT_OK.
 */
@SuppressLint("MissingPermission")
public class BluetoothActivity extends AppCompatActivity {
    public static final String EXTRA_SN = "sn";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        setTitle(R.string.bluetooth_devices);
        String sn = getIntent().getStringExtra(EXTRA_SN);
        List<BluetoothDevice> devices = new ArrayList<>();
        List<String> names = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth absent or off, both lists stay empty and the empty view shows.
        if (adapter != null && adapter.isEnabled()) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                // A device without a name is shown and filtered by its address.
                String name = device.getName() == null ? device.getAddress() : device.getName();
                // An empty or absent sn keeps every device; otherwise the name must contain it, so
                // sn 123 keeps "OBD-123-X".
                if (TextUtils.isEmpty(sn) || name.contains(sn)) {
                    devices.add(device);
                    names.add(name);
                }
            }
        }
        ListView list = findViewById(R.id.lv_list);
        list.setEmptyView(findViewById(R.id.tv_list_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> connect(devices.get(position)));
    }

    private void connect(BluetoothDevice device) {
        new Thread(() -> {
            try {
                DeviceFactoryManager.getInstance().connect(device);
                runOnUiThread(() -> {
                    sendBroadcast(new Intent("action.bt.device.con.success").setPackage(getPackageName()));
                    setResult(RESULT_OK);
                    finish();
                });
            } catch (IOException e) {
                // Only IOException is caught, and the activity stays open for another try.
                runOnUiThread(() -> Toast.makeText(this, R.string.bluetooth_connect_failed, Toast.LENGTH_SHORT).show());
            }
        }).start();
    }
}
