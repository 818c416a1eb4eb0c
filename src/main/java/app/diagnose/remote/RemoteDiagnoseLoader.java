/*
 * Fetches remote diagnose data for device serial numbers and reports each request's result through
 * a LoadCallback. Public methods store the serial number and password in fields and call
 * requestData with a request code. doInBackground reads those fields to choose the RemoteApi call.
 * onSuccess and onFailure turn the result into onSuccess2 or onFailure2 on the current callback. A
 * successful data fetch is written to the local data file before the callback runs. Because the
 * callback is a single field, the callback that hears a result is whichever one was set last when
 * that result arrives.
 */
package app.diagnose.remote;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renvenix.diagnose.module.base.BaseResponse;
import com.renvenix.diagnose.module.bean.remote.ADASFileDataResponse;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.framework.network.http.HttpException;
import com.renvenix.x431.diag.R;

import app.core.diagnose.widget.dialog.ProgressDialogHelper;
import app.viewer.dialog.PdfDialog;
import app.core.diagnose.utils.BaseLoader;
import app.core.diagnose.utils.DiagnoseUtils;
import app.core.diagnose.utils.DiagnosePathUtils;
import app.core.diagnose.utils.FileHelper;
import app.core.diagnose.module.remote.api.RemoteApi;
import config.prefs.LoginPreferences;
import app.common.ui.ToastUtils2;

import java.io.File;
import java.util.List;

public class RemoteDiagnoseLoader extends BaseLoader {

    /**
     * Becomes true when a serial queue ends, whether by running out or by a network stop.
     */
    private boolean finished = false;

    private RemoteApi remoteApi;

    private String serialNo;

    private String password;

    /**
     * The one callback that onSuccess and onFailure report to; queueSerialNumbers and
     * ensureDiagnoseData overwrite it.
     */
    private LoadCallback callback;

    public interface LoadCallback {
        public void onSuccess2(int requsetCode);
        public void onFailure2(int requsetCode, int errorKey);
    }

    public RemoteDiagnoseLoader(Context context) {
        super(context);
        remoteApi = new RemoteApi(context);
    }

    /**
     * Runs the network call for a request code, using serialNo and password as they were set just
     * before requestData; other codes go to BaseLoader.
     */
    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        switch (requestCode) {
            // submit serial number and password
            case 600019:
                return remoteApi.submitCredentials(serialNo, password);
            // fetch the data file for a serial number
            case 600020:
                return remoteApi.fetchSerialData(serialNo);
            default:
                return super.doInBackground(requestCode);
        }
    }

    /**
     * Fetches data for each serial number in turn, taking them from the front of the given list.
     * The list must be mutable, since remove(0) changes it. Example: for ["A", "", "B"] it fetches
     * A, skips the empty entry without a request, fetches B, then reports onSuccess2(600020).
     */
    public void queueSerialNumbers(final List<String> serialNumbers, final LoadCallback callback) {
        if (serialNumbers == null || serialNumbers.isEmpty()) {
            if (callback != null) {
                callback.onSuccess2(600020);
            }
            finished = true;
            return;
        }
        String serialNumber = serialNumbers.remove(0);
        if (TextUtils.isEmpty(serialNumber)) {
            queueSerialNumbers(serialNumbers, callback);
            return;
        }
        // The loader's callback is replaced with this chaining one. The caller's callback
        // therefore hears only the end: onSuccess2(600020) when the list runs out, or the -200
        // stop. Any failure code other than -200 moves on silently.
        setCallback(new RemoteDiagnoseLoader.LoadCallback() {
            @Override
            public void onSuccess2(int requestCode) {
                queueSerialNumbers(serialNumbers, callback);
            }
            @Override
            public void onFailure2(int requsetCode, int stat) {
                // -200: network error, stop the queue
                if (-200 != stat) {
                    queueSerialNumbers(serialNumbers, callback);
                } else {
                    // A network stop is reported through onFailure2, carrying the failing request
                    // code and -200.
                    finished = true;
                    if (callback != null) {
                        callback.onFailure2(requsetCode, stat);
                    }
                }
            }
        });
        fetchDataForSerial(serialNumber);
    }

    /**
     * Sets the serial number that doInBackground reads, then starts the data request.
     */
    public void fetchDataForSerial(String serialNumber) {
        serialNo = serialNumber;
        requestData(600020);
    }

    /**
     * Builds the library path from the saved serial number, the package ID and its key, stores it
     * in DiagnoseConstants.DIAGNOSE_LIB_PATH, and verifies the file there. The result always comes
     * through onSuccess2: 10 when the file checks out, 1 when it does not.
     */
    public void installDiagnoseLib(String packageID, RemoteDiagnoseLoader.LoadCallback callBack) {
        DiagnosePathUtils diagnoseUtils = new DiagnosePathUtils(context);
        String serial = LoginPreferences.getInstance(context).getString("serialNo");
        String magicID = DiagnoseUtils.getPackageKey(context, packageID);
        boolean check = DiagnosePathUtils.verifyLibFile(DiagnoseConstants.DIAGNOSE_LIB_PATH = diagnoseUtils.buildLibPath(context, serial, packageID, magicID));
        if (check) {
            callBack.onSuccess2(10);
        } else {
            callBack.onSuccess2(1);
        }
    }

    /**
     * Shows the PDF in a dialog only when a non-empty path comes back.
     */
    public void openPdf(String fileName) {
        String path = DiagnosePathUtils.getPdfPath(context, fileName, true);
        if (!TextUtils.isEmpty(path)) {
            PdfDialog pdfDialog = new PdfDialog(context, "", path);
            pdfDialog.show();
        }
    }

    /**
     * Resolves the path the same way as openPdf without showing anything; any exception is
     * printed, not thrown.
     */
    public void previewPdf(String fileName) {
        try {
            DiagnosePathUtils.getPdfPath(context, fileName, true);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For both request codes, a null result is read as a network failure (-200), and a response
     * that is not a success passes its own code to onFailure2.
     */
    @Override
    public void onSuccess(int requestCode, Object object) {
        switch (requestCode) {
            case 600019:
            case 600020: {
                if (object != null) {
                    BaseResponse response = (BaseResponse) object;
                    if (response.isSuccess()) {
                        if (requestCode == 600020) {
                            // Data responses carry the file as a hex string; it is turned into
                            // bytes and written to the data file path before success is reported.
                            ADASFileDataResponse fileResp = (ADASFileDataResponse) response;
                            byte[] data = ByteHexHelper.hexStringToBytes(fileResp.getData());
                            FileHelper.writeBytesToFile(data, DiagnosePathUtils.getDataFilePath(context));
                        }
                        if (callback != null) {
                            callback.onSuccess2(requestCode);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure2(requestCode, response.getCode());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure2(requestCode, -200);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Any transport failure of the two requests becomes -200, the code that stops a serial queue
     * and triggers the network-error toast.
     */
    @Override
    public void onFailure(int requestCode, int errorCode, Object object) {
        switch (requestCode) {
            case 600019:
            case 600020: {
                if (callback != null) {
                    callback.onFailure2(requestCode, -200);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Stores both values for doInBackground, then starts the credentials request.
     */
    public void submitCredentials(String serialNumber, String password) {
        this.serialNo = serialNumber;
        this.password = password;
        requestData(600019);
    }

    public void setCallback(RemoteDiagnoseLoader.LoadCallback mCallBack) {
        callback = mCallBack;
    }

    public void setUpdateCallback(RemoteDiagnoseLoader.LoadCallback callBack) {
        
    }

    /**
     * Always true, so ensureDiagnoseData always enters its network check.
     */
    public boolean shouldCheckNetwork() {
        return true;
    }

    /**
     * Fetches the data file for the device's serial number when the file is missing, showing
     * progress until the result comes. Nothing happens while data is locked or an update runs;
     * without a network it only shows a toast.
     */
    public void ensureDiagnoseData(Activity activity) {
        if (DiagnoseUtils.isDataLocked(context)) {
            return;
        }

        if (DiagnoseUtils.isUpdating(context)) {
            return;
        }
        if (shouldCheckNetwork()) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                setUpdateCallback(new RemoteDiagnoseLoader.LoadCallback() {

                    @Override
                    public void onSuccess2(int requestCode) {
                        finished = true;
                        ensureDiagnoseData(activity);
                    }

                    @Override
                    public void onFailure2(int requsetCode, int errorKey) {
                        finished = true;
                        ensureDiagnoseData(activity);
                    }
                });
            }
        }

        DiagnoseUtils.getSerialNumber(context);
        String filepath = DiagnosePathUtils.getDataFilePath(context);
        File file = new File(filepath);
        if (!file.exists()) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                // A repeat call within 1000 ms returns here, before a second fetch can start or
                // a progress dialog that no callback hides is shown.
                if (NetworkUtils.isRecentRequest(1000L)) {
                    return;
                }
                ProgressDialogHelper.showProgress(context);
                // Both branches hide the progress; only -200 also shows the network-error toast,
                // and other failure codes are silent.
                setCallback(new RemoteDiagnoseLoader.LoadCallback() {
                    @Override
                    public void onSuccess2(int requestCode) {
                        ProgressDialogHelper.hideProgress(context);
                    }

                    @Override
                    public void onFailure2(int requsetCode, int errorKey) {
                        ProgressDialogHelper.hideProgress(context);
                        if (errorKey == -200) {
                          ToastUtils2.showToast(context, R.string.common_network_error);
                        }
                    }
                });
                fetchDataForSerial(DiagnoseUtils.getSerialNumber(context));
            } else {
                ToastUtils2.showToast(context, R.string.common_network_unavailable);
            }
        }
    }

     /**
      * Only shows a toast when there is no network; the caller gets no result back.
      */
     public void checkNetworkAvailable(Activity activity) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils2.showToast(context, R.string.network);
        }
    }
}
