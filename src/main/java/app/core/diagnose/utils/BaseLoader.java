/*
 * Base for loaders that are their own TaskCallback: requestData starts a RequestTask for a code,
 * the subclass's doInBackground does the work, and its onSuccess or onFailure gets the outcome.
 */
package app.core.diagnose.utils;

import android.content.Context;

import com.renvenix.framework.network.http.HttpException;

import app.core.common.network.async.RequestTask;
import app.core.common.network.async.TaskCallback;

/** Loads data by request code: doInBackground off the main thread, then onSuccess or onFailure on it. */
public abstract class BaseLoader implements TaskCallback {
    protected Context context;

    public BaseLoader(Context context) {
        this.context = context;
    }

    public void requestData(int requestCode) {
        new RequestTask(requestCode, this).start();
    }

    @Override
    public Object doInBackground(int requestCode) throws HttpException {
        // Without an override the result is null, so onSuccess receives null.
        return null;
    }
}
