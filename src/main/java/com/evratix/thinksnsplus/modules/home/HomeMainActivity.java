package com.evratix.thinksnsplus.modules.home;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evratix.thinksnsplus.modules.home.diagnose.DiagnoseCheckMiniFragment;
import com.evratix.thinksnsplus.modules.home.diagnose.DiagnoseFragment;
import com.evratix.thinksnsplus.modules.home.find.MyFindPersonalPageFragment;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.us.evtavo.R;

/** The home screen: the app's home pages behind a bottom bar, and the vehicle interface's link state. */
public class HomeMainActivity extends FragmentActivity implements DiagnoseFragment.ConnectNotify {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);
        DiagnoseCheckMiniFragment diagnose = DiagnoseCheckMiniFragment.newInstance();
        diagnose.setConnectNotify(this);
        findViewById(R.id.tab_diagnose).setOnClickListener(v -> show(diagnose));
        Fragment personal = new MyFindPersonalPageFragment();
        findViewById(R.id.tab_personal).setOnClickListener(v -> show(personal));
        if (savedInstanceState == null) {
            show(diagnose);
        }
        notifyConnect();
    }

    private void show(Fragment page) {
        getSupportFragmentManager().beginTransaction().replace(R.id.home_content, page).commit();
    }

    @Override
    public void notifyConnect() {
        ((TextView) findViewById(R.id.tv_link_state)).setText(DiagnoseConstants.driviceConnStatus
                ? R.string.device_connected : R.string.device_disconnected);
    }
}
