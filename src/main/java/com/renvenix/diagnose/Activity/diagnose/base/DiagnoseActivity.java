package com.renvenix.diagnose.Activity.diagnose.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.renvenix.diagnose.module.history.model.VehicleInfo;
import com.renvenix.diagnosemodule.engine.DiagnoseEngine;
import com.renvenix.x431.diag.R;

import java.io.IOException;

import app.core.connect.ConnectionHelper;
import app.core.diagnose.utils.DiagnoseUtils;
import app.core.diagnose.utils.DiagnoseSession;
import app.diag.callback.ActionCallback;
import app.diag.callback.AdasListCallback;
import app.diag.callback.AutoSearchCallback;
import app.diag.callback.LoadingCallback;
import app.diag.callback.ParentCallback;
import app.diag.input.LoadingConnectFragment;
import app.viewer.BaseDiagnoseFragment;
import com.renvenix.diagnose.Activity.diagnose.fragment.AutoDiagnoseFragment;
import com.renvenix.diagnose.Activity.diagnose.fragment.ResetDiagnoseFragment;
import app.diag.input.DiagBaseFragment;
import app.diagnose.remote.SpecialLogFeedbackUploader;
import app.fca.dialog.DownloadProgressDialog;
import diagnose.ui.callback.DiagnoseHostFragment;
import diagnose.ui.callback.DiagnoseManager;

/**
 * The diagnose screen: hosts the diagnose pages and is the hub the engine's callback reaches.
 * Extras: "vin" and "softPackageId" of the vehicle ("soft_p_id" of the Bundle "soft_data" from the
 * home tab, or the stored "vehicleInfo"), whose diagnosis the connecting page starts, and "session", a
 * session file for the engine to play once the screen is up; "entry" "auto_search" or "reset" (or any
 * "launchType") opens the vehicle identification of that entry, and "guard_Type" (with "bundle_data")
 * the connecting page that starts that diagnosis.
 */
public class DiagnoseActivity extends AppCompatActivity implements ActionCallback, ParentCallback, DiagnoseEngine.VehicleListener {
    private static final String LOGIN = "com.evratix.thinksnsplus.modules.login.LoginActivityNew";
    private static final int REQUEST_LOGIN = 1;
    private Runnable afterLogin;
    private Bundle request;
    private int requestCode;
    private AutoSearchCallback autoSearchCallback;
    private LoadingCallback loadingCallback;
    private AdasListCallback pageCallback;
    private BaseDiagnoseFragment page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnose);
        if (savedInstanceState == null) {
            Fragment host = new DiagnoseHostFragment();
            Bundle args = getIntent().getExtras();
            Bundle soft = getIntent().getBundleExtra("soft_data");
            if (soft != null) {
                args.putString("softPackageId", soft.getString("soft_p_id"));
            }
            VehicleInfo vehicle = (VehicleInfo) getIntent().getSerializableExtra("vehicleInfo");
            if (vehicle != null) {
                args.putString("vin", vehicle.getVIN());
                args.putString("softPackageId", vehicle.getVehicleUID());
            }
            host.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.diag_host, host).commitNow();
            String entry = getIntent().getStringExtra("entry");
            if (getIntent().hasExtra("guard_Type")) {
                switchTo(LoadingConnectFragment.class.getName(), getIntent().getExtras(), false);
            } else if ("auto_search".equals(entry) || "reset".equals(entry) || getIntent().hasExtra("launchType")) {
                switchTo(("reset".equals(entry) ? ResetDiagnoseFragment.class : AutoDiagnoseFragment.class).getName(), getIntent().getExtras(), false);
            } else if (soft != null) {
                Bundle guard = new Bundle();
                guard.putString("guard_Type", "obd_diag");
                guard.putBundle("bundle_data", soft);
                switchTo(LoadingConnectFragment.class.getName(), guard, false);
            } else if (args != null && args.containsKey("softPackageId")) {
                DiagnoseUtils.openDiagnoseModule(this, args.getString("vin"), args.getString("softPackageId"), 0);
            }
        }
        DiagnoseEngine.getInstance().setVehicleListener(this);
        final String session = getIntent().getStringExtra("session");
        if (session != null) {
            getWindow().getDecorView().post(() -> {
                try {
                    DiagnoseEngine.getInstance().playFile(session);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    private DiagnoseHostFragment host() {
        return (DiagnoseHostFragment) getSupportFragmentManager().findFragmentById(R.id.diag_host);
    }

    @Override
    public void onAction(String cmd, String data, int type) {
        host().sendReply(cmd, data, type);
    }

    @Override
    protected void onDestroy() {
        if (DiagnoseEngine.getInstance().getVehicleListener() == this) {
            DiagnoseEngine.getInstance().setVehicleListener(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DiagBaseFragment current = DiagnoseHostFragment.currentFragment(host());
        return current != null && current.onKeyDown(keyCode, event) || page != null && page.onKeyDown(keyCode, event)
                || super.onKeyDown(keyCode, event);
    }

    @Override
    public void setAutoSearchCallback(AutoSearchCallback callback) {
        autoSearchCallback = callback;
    }

    @Override
    public void setLoadingCallback(LoadingCallback callback) {
        loadingCallback = callback;
    }

    @Override
    public void setCallback(AdasListCallback callback) {
        pageCallback = callback;
    }

    @Override
    public void setFragment(BaseDiagnoseFragment fragment) {
        page = fragment;
    }

    @Override
    public void onSearchStarted() {
        if (autoSearchCallback != null) {
            autoSearchCallback.onSearchTimeout();
        }
    }

    @Override
    public void onVinRead(String vin, String cvn, String softId) {
        if (autoSearchCallback != null) {
            autoSearchCallback.onVinReceived(vin, cvn, softId);
        }
    }

    @Override
    public void onAutoSearchResult(String result) {
        if (autoSearchCallback != null) {
            autoSearchCallback.onAutoSearchResult(result);
        }
    }

    @Override
    public void onVinChecked(boolean found) {
        if (autoSearchCallback != null) {
            autoSearchCallback.onVinCheckFinished(found);
        }
    }

    @Override
    public void onConnectResult(boolean connected) {
        if (loadingCallback != null) {
            loadingCallback.onConnectResult(connected);
        }
    }

    @Override
    public void onProgress(String text) {
        if (loadingCallback != null) {
            loadingCallback.showMessage(text);
        }
    }

    public void notifyFeedback() {
        SpecialLogFeedbackUploader.getInstance(this).autoUploadFeedback();
    }

    /** Runs then at once when logged in, else after the login screen comes back with a login. */
    public void loginThen(Activity activity, Runnable then) {
        if (DiagnoseSession.isLoggedIn(this)) {
            then.run();
        } else {
            afterLogin = then;
            activity.startActivityForResult(new Intent().setClassName(this, LOGIN), REQUEST_LOGIN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (page != null) {
            page.onFragmentResult(requestCode, resultCode, data);
        }
        if (pageCallback != null) {
            pageCallback.onFragmentResult(requestCode, resultCode, data);
        }
        if (requestCode == REQUEST_LOGIN && afterLogin != null && DiagnoseSession.isLoggedIn(this)) {
            afterLogin.run();
            afterLogin = null;
        }
    }

    /** Takes a network request of the engine; its "RequestCode" says which. */
    public void sendBundle(Bundle bundle) {
        request = bundle;
    }

    public Bundle getRequest() {
        return request;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void switchTo(String className, Bundle args, boolean addToBackStack) {
        Fragment page = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
        page.setArguments(args);
        host().switchFragment(page, null, addToBackStack);
    }

    public void bindContext(Activity activity) {
        host().bindEngine();
    }

    public boolean isDiagBusy() {
        return DiagnoseManager.getInstance().getState() == 1;
    }

    public void connectTpms() {
        ConnectionHelper helper = ConnectionHelper.getInstance(this);
        helper.connectDevice(helper.getCurrentDevice(), helper.getCurrentDevice().getMac(), this);
    }

    public void showDownloadDialog(DownloadProgressDialog dialog) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
