/*
 * Uploads diagnose logs to the server and deletes the ones the server accepted: the files in the
 * log folder plus the offline feedback items. autoUploadFeedback runs on a ThreadManager thread
 * and checks that a user is logged in and that something is waiting. It then hands request code
 * 200 to UploadTaskManager, passing this object as the TaskCallback whose doInBackground,
 * onSuccess and onFailure run the upload. One shared instance comes from getInstance; the three
 * static flags are plain shared values with getters and setters.
 */
package app.diagnose.remote;

import android.content.Context;
import android.os.AsyncTask;

import com.renvenix.diagnosemodule.diagnoselog.DiagnoseLogOfflineFeedbackManager;
import com.renvenix.framework.network.http.HttpException;
import com.evratix.common.utils.MLog;

import app.core.diagnose.utils.DiagnosePathUtils;
import app.core.diagnose.utils.DiagnoseSession;
import app.core.common.ThreadManager;
import app.core.common.network.async.TaskCallback;
import app.core.common.network.async.UploadTaskManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.evratix.thinksnsplus.data.source.newRepository.LaunchRepository;
import com.renvenix.data.beans.BaseResult;

import config.prefs.LoginPreferences;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SpecialLogFeedbackUploader implements TaskCallback {
    private final String tag = SpecialLogFeedbackUploader.class.getSimpleName();
    private  Context context;

    /**
     * Shared instance; getInstance keeps the context of its first caller.
     */
    private static SpecialLogFeedbackUploader instance;

    /**
     * Request code of the upload task; autoUploadFeedback checks the task status under this code.
     */
    private final int feedbackRequestCode = 200;

    /**
     * Static flags shared by every instance; this class only stores and returns them.
     */
    private static boolean localFlag;

    private static boolean remoteFlag;

    private static boolean webRemoteFlag;

    public static boolean getWebRemoteFlag() {
        return webRemoteFlag;
    }

    public static void setWebRemoteFlag(boolean webRemoteFlag) {
        SpecialLogFeedbackUploader.webRemoteFlag = webRemoteFlag;
    }

    public static boolean getRemoteFlag() {
        return remoteFlag;
    }

    public static void setRemoteFlag(boolean remoteFlag) {
        SpecialLogFeedbackUploader.remoteFlag = remoteFlag;
    }

    public static boolean getLocalFlag() {
        return localFlag;
    }

    public static void setLocalFlag(boolean localFlag) {
        SpecialLogFeedbackUploader.localFlag = localFlag;
    }

    private UploadTaskManager taskManager;
    public SpecialLogFeedbackUploader(Context context) {
        this.context = context;
        taskManager = UploadTaskManager.getInstance(context);
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists, and a context
     * passed later is ignored.
     */
    public  static SpecialLogFeedbackUploader getInstance(Context context) {
        if (instance == null) {
            synchronized (SpecialLogFeedbackUploader.class) {
                if (instance == null) {
                    instance = new SpecialLogFeedbackUploader(context);
                }
            }
        }
        return instance;
    }

    /**
     * Passes this object to UploadTaskManager as the callback for the given code, with
     * isCheckNetwork passed through unchanged.
     */
    public void execute(int requsetCode, boolean isCheckNetwork) {
        taskManager.execute(requsetCode, isCheckNetwork, this);
    }

    /**
     * The checks and file listing run on a ThreadManager thread, not on the caller's.
     */
    public void autoUploadFeedback() {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (DiagnoseSession.isLoggedIn(context)) {
                    File logDir = new File(DiagnosePathUtils.getLogDir());
                    String[] files = logDir.list();
                    // An empty or missing log folder ends the run only when there are no offline
                    // items either.
                    if (files == null || files.length == 0) {
                        MLog.e(tag, "特殊功能诊断日志文件不存在");
                        DiagnoseLogOfflineFeedbackManager offlineMgr =
                                new DiagnoseLogOfflineFeedbackManager(context, DiagnosePathUtils.getOfflineLogDir());
                        if (!offlineMgr.hasOfflineFeedbackItems()) {
                            MLog.d(tag,"离线反馈诊断日志文件不存在");
                            return;
                        }
                    }
                    // A new upload starts only when no task is known for code 200 or the last one
                    // has finished, so a pending or running upload is not doubled.
                    AsyncTask.Status status = UploadTaskManager.getInstance(context).getTaskStatus(feedbackRequestCode);
                    if (status == null || status == AsyncTask.Status.FINISHED) {
                        if (status == null) {
                            MLog.e(tag, "SPACIAL_DIAGNOSE_LOG_FEEDBACK status is null");
                        }
                        MLog.e(tag, "AUTO SPACIAL_DIAGNOSE_LOG_FEEDBACK ");
                        execute(feedbackRequestCode, true);
                    }
                }
            }
        });
    }

    /**
     * Uploads each waiting log through the log upload and returns those the server took. A
     * transport failure ends the run; the logs not sent wait for the next one.
     */
    @Override
    public Object doInBackground(int requsetCode) throws HttpException {
        List<File> waiting = new ArrayList<>();
        // Only plain files are taken from the log folder; listFiles returns null for a missing
        // folder, which adds nothing.
        File[] logs = new File(DiagnosePathUtils.getLogDir()).listFiles(File::isFile);
        if (logs != null) {
            waiting.addAll(Arrays.asList(logs));
        }
        // Offline feedback items follow the folder logs, so they are sent after them.
        waiting.addAll(new DiagnoseLogOfflineFeedbackManager(context, DiagnosePathUtils.getOfflineLogDir()).getOfflineFeedbackItems());
        String serialNo = LoginPreferences.getInstance(context).getString("serialNo");
        LaunchRepository repository = new LaunchRepository();
        List<File> sent = new ArrayList<>();
        for (File log : waiting) {
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("device_sn", serialNo)
                    .addFormDataPart("log", log.getName(), RequestBody.create(log, MediaType.parse("text/plain")))
                    .build();
            try {
                // runBlocking holds this background thread until each suspend upload ends, so logs
                // go one at a time. Only code 200 counts as sent; any other code keeps the file
                // and the loop goes on. Example: for three logs where the second gets 500 and the
                // third throws, only the first is returned.
                BaseResult<?> result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> repository.uploadMultipartFile(body, continuation));
                if (result.getCode() == 200) {
                    sent.add(log);
                }
            } catch (Exception e) {
                MLog.e(tag, "upload stopped: " + e);
                break;
            }
        }
        return sent;
    }

    /** Deletes the logs that were sent. */
    @Override
    public void onSuccess(int requsetCode, Object result) {
        // The result is the list built by doInBackground; files that were not accepted stay for
        // the next run.
        for (File log : (List<File>) result) {
            log.delete();
        }
    }

    @Override
    public void onFailure(int requsetCode, int errorCode, Object result) {
        // Only logs the error; no file is deleted, so every log stays for the next run.
        MLog.e(tag, "log upload failed: " + errorCode);
    }
}
