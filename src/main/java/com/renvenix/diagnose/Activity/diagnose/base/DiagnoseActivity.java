package com.renvenix.diagnose.Activity.diagnose.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.renvenix.diagnosemodule.engine.DiagnoseEngine;
import com.renvenix.x431.diag.R;

import java.io.IOException;

import app.core.connect.ConnectionHelper;
import app.core.diagnose.utils.DiagnoseSession;
import app.diag.callback.ActionCallback;
import app.diag.input.DiagBaseFragment;
import app.diagnose.remote.SpecialLogFeedbackUploader;
import app.fca.dialog.DownloadProgressDialog;
import diagnose.ui.callback.DiagnoseHostFragment;
import diagnose.ui.callback.DiagnoseManager;

/**
 * The diagnose screen: hosts the diagnose pages and is the hub the engine's callback reaches.
 * Extras: "vin" and "softPackageId" of the vehicle, and "session", a session file for the engine
 * to play once the screen is up.
 */
public class DiagnoseActivity extends AppCompatActivity implements ActionCallback {
    private static final String LOGIN = "com.evratix.thinksnsplus.modules.login.LoginActivityNew";
    private static final int REQUEST_LOGIN = 1;
    private Runnable afterLogin;
    private Bundle request;
    private int requestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnose);
        if (savedInstanceState == null) {
            Fragment host = new DiagnoseHostFragment();
            host.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.diag_host, host).commitNow();
        }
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DiagBaseFragment page = DiagnoseHostFragment.currentFragment(host());
        return page != null && page.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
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
