package app.core.common.network.async;

import android.content.Context;
import android.os.AsyncTask;

import com.renvenix.framework.network.http.HttpException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.diag.util.NetworkUtils;

/** Runs a TaskCallback's work by request code and keeps each code's last task. */
public class UploadTaskManager {
    /** The error code when the network is down or the request failed. */
    public static final int NETWORK_ERROR = -200;
    private static UploadTaskManager instance;
    private final Context context;
    private final Map<Integer, AsyncTask<Void, Void, Object>> tasks = new ConcurrentHashMap<>();

    private UploadTaskManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UploadTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new UploadTaskManager(context);
        }
        return instance;
    }

    public void execute(final int requestCode, boolean checkNetwork, final TaskCallback callback) {
        if (checkNetwork && !NetworkUtils.isNetworkAvailable(context)) {
            callback.onFailure(requestCode, NETWORK_ERROR, null);
            return;
        }
        AsyncTask<Void, Void, Object> task = new AsyncTask<Void, Void, Object>() {
            private HttpException error;

            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    return callback.doInBackground(requestCode);
                } catch (HttpException e) {
                    error = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (error == null) {
                    callback.onSuccess(requestCode, result);
                } else {
                    callback.onFailure(requestCode, NETWORK_ERROR, error.getMessage());
                }
            }
        };
        tasks.put(requestCode, task);
        task.execute();
    }

    public AsyncTask.Status getTaskStatus(int requestCode) {
        AsyncTask<Void, Void, Object> task = tasks.get(requestCode);
        return task == null ? null : task.getStatus();
    }
}
