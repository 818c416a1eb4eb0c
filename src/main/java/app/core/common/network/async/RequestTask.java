/*
 * Runs a TaskCallback's work on AsyncTask's thread pool and reports the outcome back on the main
 * thread.
 */
package app.core.common.network.async;

import android.os.AsyncTask;

import com.renvenix.framework.network.http.HttpException;

/** Runs one TaskCallback request on the pool; an HttpException becomes onFailure with its code. */
public class RequestTask extends AsyncTask<Void, Void, Object> {
    private final int requestCode;
    private final TaskCallback callback;
    /**
     * Set on the worker thread and read in onPostExecute; AsyncTask orders the two.
     */
    private HttpException error;

    public RequestTask(int requestCode, TaskCallback callback) {
        this.requestCode = requestCode;
        this.callback = callback;
    }

    public RequestTask start() {
        // The thread pool runs tasks in parallel, not one after another as execute() would.
        executeOnExecutor(THREAD_POOL_EXECUTOR);
        return this;
    }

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
        if (error != null) {
            // A failure passes on the exception's code, with no result.
            callback.onFailure(requestCode, error.getCode(), null);
        } else {
            callback.onSuccess(requestCode, result);
        }
    }
}
