/*
 * One shared launcher for request tasks. execute can check connectivity first, then starts a
 * RequestTask and files it under its request code, so that getTaskStatus can report on the latest
 * task for that code.
 */
package app.core.common.network.async;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import app.diagnose.remote.NetworkUtils;

/** Runs upload requests and keeps the last task of each request code. */
public class UploadTaskManager {
    public static final int NETWORK_ERROR = -200;
    private static UploadTaskManager instance;

    private final Context context;
    private final Map<Integer, RequestTask> tasks = new HashMap<>();

    private UploadTaskManager(Context context) {
        // Keeping only the application context means the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized UploadTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new UploadTaskManager(context);
        }
        return instance;
    }

    /** Offline with isCheckNetwork set, nothing is run and onFailure gets -200 (network error). */
    public synchronized void execute(int requestCode, boolean isCheckNetwork, TaskCallback callback) {
        if (isCheckNetwork && !NetworkUtils.isNetworkAvailable(context)) {
            // -200 is NETWORK_ERROR; the failure is reported at once, on the calling thread.
            callback.onFailure(requestCode, -200, null);
            return;
        }
        // A newer task for the same code replaces the stored one; the older task is not cancelled.
        tasks.put(requestCode, new RequestTask(requestCode, callback).start());
    }

    /** Null when no task was run for the code. */
    public synchronized AsyncTask.Status getTaskStatus(int requestCode) {
        RequestTask task = tasks.get(requestCode);
        return task == null ? null : task.getStatus();
    }
}
