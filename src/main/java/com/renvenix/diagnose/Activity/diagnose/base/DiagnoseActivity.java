/*
 * Embeds a DiagnoseHostFragment in diag_host, picks the first page from the intent extras, and
 * registers itself as the engine's vehicle listener. Pages register their callbacks and current
 * page here, and engine events are forwarded to whichever is registered. Engine commands go to the
 * host through onAction and sendReply. Network requests arrive through sendBundle or
 * downloadDiagFiles, and their answers go back through host().sendData under a command string.
 * loginThen holds one deferred action until a login result comes back through onActivityResult.
 */
package com.renvenix.diagnose.Activity.diagnose.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.evratix.thinksnsplus.data.source.newRemote.ClientsKt;
import com.evratix.thinksnsplus.data.source.newRemote.DiagnoseClient;
import com.google.gson.Gson;
import com.renvenix.data.beans.BaseResult;
import com.renvenix.data.beans.FileUpload;
import com.renvenix.diagnose.module.history.model.VehicleInfo;
import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.engine.DiagnoseEngine;
import com.renvenix.x431.diag.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import app.core.common.ThreadManager;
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
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The diagnose screen: hosts the diagnose pages and is the hub the engine's callback reaches.
 * Extras: "vin" and "softPackageId" of the vehicle ("soft_p_id" of the Bundle "soft_data" from the
 * home tab, or the stored "vehicleInfo"), whose diagnosis the connecting page starts, and "session", a
 * session file for the engine to play once the screen is up; "entry" "auto_search" or "reset" (or any
 * "launchType") opens the vehicle identification of that entry, and "guard_Type" (with "bundle_data")
 * the connecting page that starts that diagnosis.
 */
public class DiagnoseActivity extends AppCompatActivity implements ActionCallback, ParentCallback, DiagnoseEngine.VehicleListener {
    /**
     * Started by class name through setClassName, so no compile-time reference to the login screen
     * is needed.
     */
    private static final String LOGIN = "com.evratix.thinksnsplus.modules.login.LoginActivityNew";
    private static final int REQUEST_LOGIN = 1;
    /**
     * Pending action of loginThen; it runs at most once and is cleared after it runs.
     */
    private Runnable afterLogin;
    /**
     * The last bundle passed to sendBundle, handed out unchanged by getRequest.
     */
    private Bundle request;
    /**
     * Set by setRequestCode and used by Answer as the tag of the waiting child fragment to remove.
     * It is read when the answer arrives, not when the request is sent.
     */
    private int requestCode;
    /**
     * These callbacks stay null until a page registers one. Each engine event is dropped while its
     * callback is null, and a later registration replaces the earlier one.
     */
    private AutoSearchCallback autoSearchCallback;
    private LoadingCallback loadingCallback;
    private AdasListCallback pageCallback;
    private BaseDiagnoseFragment page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnose);
        // Only on a fresh start. After recreation the fragment manager restores the host and its
        // pages itself, so adding them again would duplicate them.
        if (savedInstanceState == null) {
            Fragment host = new DiagnoseHostFragment();
            Bundle args = getIntent().getExtras();
            Bundle soft = getIntent().getBundleExtra("soft_data");
            if (soft != null) {
                // The package id from the home tab's soft_data goes into the host's arguments
                // under the key the host reads.
                args.putString("softPackageId", soft.getString("soft_p_id"));
            }
            VehicleInfo vehicle = (VehicleInfo) getIntent().getSerializableExtra("vehicleInfo");
            if (vehicle != null) {
                // Runs after the soft_data step, so a stored vehicle's UID overrides a package id
                // that soft_data put in.
                args.putString("vin", vehicle.getVIN());
                args.putString("softPackageId", vehicle.getVehicleUID());
            }
            host.setArguments(args);
            // commitNow makes the host findable by host() at once, which switchTo below relies on.
            getSupportFragmentManager().beginTransaction().add(R.id.diag_host, host).commitNow();
            String entry = getIntent().getStringExtra("entry");
            // Priority order: guard_Type, then an auto_search or reset entry (or any launchType),
            // then soft_data, then a bare softPackageId. The first match wins.
            if (getIntent().hasExtra("guard_Type")) {
                switchTo(LoadingConnectFragment.class.getName(), getIntent().getExtras(), false);
            } else if ("auto_search".equals(entry) || "reset".equals(entry) || getIntent().hasExtra("launchType")) {
                switchTo(("reset".equals(entry) ? ResetDiagnoseFragment.class : AutoDiagnoseFragment.class).getName(), getIntent().getExtras(), false);
            } else if (soft != null) {
                // Builds the same bundle a caller would pass with guard_Type "obd_diag", with
                // soft_data as bundle_data.
                Bundle guard = new Bundle();
                guard.putString("guard_Type", "obd_diag");
                guard.putBundle("bundle_data", soft);
                switchTo(LoadingConnectFragment.class.getName(), guard, false);
            } else if (args != null && args.containsKey("softPackageId")) {
                DiagnoseUtils.openDiagnoseModule(this, args.getString("vin"), args.getString("softPackageId"), 0);
            }
        }
        // Registered on every create, including recreation, because the engine's listener is not
        // restored with the activity.
        DiagnoseEngine.getInstance().setVehicleListener(this);
        final String session = getIntent().getStringExtra("session");
        if (session != null) {
            // Posting defers playback until after onCreate returns and the view is attached. A
            // failed playback is only printed.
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
        // Cleared only if still this instance, so a listener set by a newer instance of this
        // screen is left in place.
        if (DiagnoseEngine.getInstance().getVehicleListener() == this) {
            DiagnoseEngine.getInstance().setVehicleListener(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DiagBaseFragment current = host().currentFragment();
        // The short-circuit gives the host's current fragment the first chance, then the
        // registered page, then the default handling. A key consumed earlier never reaches the
        // later ones.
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
            // Only one pending action is kept, so a second call before the result arrives replaces
            // the first.
            afterLogin = then;
            // The result goes to the given activity's onActivityResult, so afterLogin runs here
            // only when that activity is this one.
            activity.startActivityForResult(new Intent().setClassName(this, LOGIN), REQUEST_LOGIN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its code, goes to both the registered page and the page callback.
        if (page != null) {
            page.onFragmentResult(requestCode, resultCode, data);
        }
        if (pageCallback != null) {
            pageCallback.onFragmentResult(requestCode, resultCode, data);
        }
        // Login is checked again, so a cancelled login leaves afterLogin pending for a later
        // REQUEST_LOGIN result.
        if (requestCode == REQUEST_LOGIN && afterLogin != null && DiagnoseSession.isLoggedIn(this)) {
            afterLogin.run();
            afterLogin = null;
        }
    }

    /** Carries out a network request of the engine; its "RequestCode" says which. */
    public void sendBundle(Bundle bundle) {
        request = bundle;
        DiagnoseClient client = ClientsKt.DiagnoseClient();
        int code = bundle.getInt("RequestCode");
        // Codes other than 60009, 60003 and 60008 do nothing, and the engine gets no answer.
        if (code == 60009) {
            ArrayList<String[]> files = new ArrayList<>();
            for (BasicBean file : (ArrayList<BasicBean>) bundle.getSerializable("data")) {
                // Each BasicBean becomes {title, value, type}, which is the {software id, version,
                // path} order that downloadDiagFiles reads. No progress dialog is passed.
                files.add(new String[]{file.getTitle(), file.getValue(), file.getType()});
            }
            downloadDiagFiles(files, null);
        } else if (code == 60003) {
            client.queryWebsite(bundle.getString("db_name"), bundle.getString("tab_name"), bundle.getString("condition"))
                    .enqueue(new Answer<>("2800", rows -> rows.isEmpty() ? "" : new Gson().toJson(rows)));
        } else if (code == 60008) {
            RequestBody body = RequestBody.create(new File(bundle.getString("localPath")), null);
            // Sends the local file as a multipart part named "file" and answers under "93" with
            // the uploaded file's URL.
            client.uploadEcuFile(MultipartBody.Part.createFormData("file", bundle.getString(""), body))
                    .enqueue(new Answer<>("93", FileUpload::getUrl));
        }
    }

    /**
     * Fetches each diagnose file {software id, version, path} of the device serial into its path, with
     * its progress on the dialog if one is given; answers "93" with the paths, or empty when one failed.
     */
    public void downloadDiagFiles(List<String[]> files, DownloadProgressDialog dialog) {
        // The serial number is read on the calling thread, before the work moves to the
        // ThreadManager thread.
        String serialNo = host().getRunState().getSerialNum();
        ThreadManager.getInstance().execute(() -> {
            StringBuilder paths = new StringBuilder();
            try {
                // Files download one after another, and the first failure stops the rest.
                for (String[] file : files) {
                    Response<ResponseBody> response = ClientsKt.DiagnoseClient().downloadDiagFile(file[0], file[1], serialNo).execute();
                    if (!response.isSuccessful()) {
                        // A non-success HTTP status is turned into an IOException, so it takes the
                        // same path as a network error.
                        throw new IOException(response.message());
                    }
                    // Try-with-resources closes both streams of each file, even when writing
                    // fails.
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file[2])) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        for (int read; (read = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (dialog != null) {
                                // The percent counts within the current file and restarts at 0 for
                                // each one. For example, 4096 bytes done of a contentLength of
                                // 8192 gives 50.
                                int percent = (int) (done * 100 / response.body().contentLength());
                                runOnUiThread(() -> dialog.setProgress(percent));
                            }
                        }
                    }
                    // Paths are joined with ";", so two files give "/a;/b".
                    paths.append(paths.length() == 0 ? "" : ";").append(file[2]);
                }
            } catch (IOException e) {
                // Only IOException is caught. It empties every path, so the engine gets "" even if
                // some files were already written.
                paths.setLength(0);
            }
            // The dialog and the host are touched on the main thread. The dialog is dismissed
            // before the answer is sent.
            runOnUiThread(() -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
                host().sendData("93", paths.toString().getBytes());
            });
        });
    }

    /** Answers the engine's cmd with the text made of a request's data, or empty when it failed; a waiting page closes. */
    private class Answer<T> implements Callback<BaseResult<T>> {
        private final String cmd;
        private final Function<T, String> text;

        Answer(String cmd, Function<T, String> text) {
            this.cmd = cmd;
            this.text = text;
        }

        @Override
        public void onResponse(Call<BaseResult<T>> call, Response<BaseResult<T>> response) {
            // The body is null on an HTTP error status, which leads to an empty answer, as does
            // any result code other than 200.
            BaseResult<T> result = response.body();
            answer(result != null && result.getCode() == 200 ? text.apply(result.getData()) : "");
        }

        @Override
        public void onFailure(Call<BaseResult<T>> call, Throwable t) {
            answer("");
        }

        private void answer(String data) {
            runOnUiThread(() -> {
                // Removes the host's child fragment tagged with the current requestCode before
                // sending, so that page is gone when the engine receives the answer.
                Fragment waiting = host().getChildFragmentManager().findFragmentByTag(String.valueOf(requestCode));
                if (waiting != null) {
                    host().getChildFragmentManager().beginTransaction().remove(waiting).commitNow();
                }
                host().sendData(cmd, data.getBytes());
            });
        }
    }

    public Bundle getRequest() {
        return request;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void switchTo(String className, Bundle args, boolean addToBackStack) {
        // Instantiated by class name through the FragmentFactory, so the page class needs a public
        // no-argument constructor.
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
        // Reconnects the device ConnectionHelper holds as current, using its own MAC, with this
        // activity passed as the callback.
        helper.connectDevice(helper.getCurrentDevice(), helper.getCurrentDevice().getMac(), this);
    }

    public void showDownloadDialog(DownloadProgressDialog dialog) {
        // The check keeps repeated calls from showing a dialog that is already up.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
