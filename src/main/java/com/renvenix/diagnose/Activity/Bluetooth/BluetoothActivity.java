package com.renvenix.diagnose.Activity.Bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;

import java.util.ArrayList;
import java.util.List;

import app.session.AppSession;

/** Lists the paired Bluetooth devices; the chosen vehicle interface is linked and RESULT_OK returned. */
public class BluetoothActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        List<BluetoothDevice> devices = new ArrayList<>(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
        List<String> names = new ArrayList<>();
        for (BluetoothDevice device : devices) {
            names.add(device.getName() + "\n" + device.getAddress());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            BluetoothDevice device = devices.get(position);
            AppSession.getInstance().getDeviceState().setState(3, device.getAddress());
            DiagnoseConstants.driviceConnStatus = true;
            sendBroadcast(new Intent("DPUDeviceConnectSuccess").setPackage(getPackageName()).putExtra("deviceName", device.getName()));
            setResult(RESULT_OK);
            finish();
        });
    }
}
