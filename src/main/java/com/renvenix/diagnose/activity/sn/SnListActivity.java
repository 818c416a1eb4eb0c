package com.renvenix.diagnose.activity.sn;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.evratix.common.bean.DeviceListBean;
import com.us.evtavo.R;

import java.util.ArrayList;
import java.util.List;

import download.DeviceDataManager;

/** The serials of the user's devices. */
public class SnListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mine_devices);
        List<String> serials = new ArrayList<>();
        List<DeviceListBean> devices = DeviceDataManager.getInstance().deviceList;
        if (devices != null) {
            for (DeviceListBean device : devices) {
                serials.add(device.getDevice_sn());
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, serials));
        setContentView(list);
    }
}
