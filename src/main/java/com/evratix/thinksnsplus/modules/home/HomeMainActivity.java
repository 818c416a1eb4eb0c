/*
 * The home screen: four pages share one container and are switched by show, while the tools tab
 * starts a separate activity. Each page is created once in onCreate and captured by its tab's
 * listener, so a tab always reuses the same instance. The diagnose page gets this activity as its
 * ConnectNotify and calls notifyConnect when the link changes. The link label is also set once at
 * start.
 */
package com.evratix.thinksnsplus.modules.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import app.adas.home.AdasFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.evratix.thinksnsplus.modules.home.diagnose.DiagnoseCheckMiniFragment;
import com.evratix.thinksnsplus.modules.home.diagnose.DiagnoseFragment;
import com.evratix.thinksnsplus.modules.home.find.MyFindPersonalPageFragment;
import com.evratix.thinksnsplus.modules.home.mine.DriverMineFragment;
import com.evratix.thinksnsplus.modules.home.tools.ToolsActivityNew;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.us.evtavo.R;

/** The home screen: the app's home pages behind a bottom bar, and the vehicle interface's link state. */
public class HomeMainActivity extends FragmentActivity implements DiagnoseFragment.ConnectNotify {
    /**
     * The page last shown; null until the first show.
     */
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main);
        DiagnoseCheckMiniFragment diagnose = DiagnoseCheckMiniFragment.newInstance();
        diagnose.setConnectNotify(this);
        // The lambda holds this instance, so every tap reuses the same fragment.
        findViewById(R.id.tab_diagnose).setOnClickListener(v -> show(diagnose));
        Fragment personal = new MyFindPersonalPageFragment();
        findViewById(R.id.tab_personal).setOnClickListener(v -> show(personal));
        Fragment adas = new AdasFragment();
        findViewById(R.id.tab_adas).setOnClickListener(v -> show(adas));
        Fragment mine = new DriverMineFragment();
        findViewById(R.id.tab_mine).setOnClickListener(v -> show(mine));
        findViewById(R.id.tab_tools).setOnClickListener(v -> startActivity(new Intent(this, ToolsActivityNew.class)));
        // Only a fresh start shows the diagnose page here.
        if (savedInstanceState == null) {
            show(diagnose);
        }
        // Sets the link label from the current state before any change is reported.
        notifyConnect();
    }

    /** Pages stay added once shown, so a page's pending answers still find its views. */
    private void show(Fragment page) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            transaction.hide(current);
            current.setUserVisibleHint(false);
        }
        if (page.isAdded()) {
            transaction.show(page);
            page.setUserVisibleHint(true);
        } else {
            // A page's first show adds it to home_content.
            transaction.add(R.id.home_content, page);
        }
        // current is set before the commit runs.
        current = page;
        transaction.commit();
    }

    /**
     * Reads the static driviceConnStatus flag each time it is called.
     */
    @Override
    public void notifyConnect() {
        ((TextView) findViewById(R.id.tv_link_state)).setText(DiagnoseConstants.driviceConnStatus
                ? R.string.device_connected : R.string.device_disconnected);
    }
}
