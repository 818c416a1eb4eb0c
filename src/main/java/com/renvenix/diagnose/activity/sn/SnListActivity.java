/*
 * Lists the serials from DeviceDataManager's device list as single-choice rows and marks the saved
 * serialNo. A tap saves that serial, returns RESULT_OK and closes, so callers learn the new serial
 * only from the preference.
 */
package com.renvenix.diagnose.activity.sn;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.evratix.common.bean.DeviceListBean;
import com.us.evtavo.R;

import java.util.ArrayList;
import java.util.List;

import config.prefs.LoginPreferences;
import download.DeviceDataManager;

/** The user's device serials; the one tapped becomes the serial in use ("serialNo"). */
public class SnListActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        setTitle(R.string.sn_list);
        List<String> serials = new ArrayList<>();
        List<DeviceListBean> devices = DeviceDataManager.getInstance().deviceList;
        // A null device list leaves the list empty, so tv_list_empty shows.
        if (devices != null) {
            for (DeviceListBean device : devices) {
                serials.add(device.getDevice_sn());
            }
        }
        ListView list = findViewById(R.id.lv_list);
        list.setEmptyView(findViewById(R.id.tv_list_empty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, serials));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // setChoiceMode must come first, because ListView ignores setItemChecked while no choice
        // mode is set. indexOf gives -1 when the saved serial is not in the list.
        list.setItemChecked(serials.indexOf(LoginPreferences.getInstance(this).getString("serialNo")), true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            LoginPreferences.getInstance(this).putString("serialNo", serials.get(position));
            setResult(RESULT_OK);
            finish();
        });
    }
}
