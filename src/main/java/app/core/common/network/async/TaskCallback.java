/*
 * Contract for RequestTask: doInBackground may throw HttpException, which RequestTask turns into
 * onFailure; otherwise its return value reaches onSuccess.
 */
package app.core.common.network.async;

import com.renvenix.framework.network.http.HttpException;

/** Work done off the main thread for a request code; its result comes back on the main thread. */
public interface TaskCallback {
    Object doInBackground(int requestCode) throws HttpException;

    void onSuccess(int requestCode, Object result);

    void onFailure(int requestCode, int errorCode, Object result);
}
