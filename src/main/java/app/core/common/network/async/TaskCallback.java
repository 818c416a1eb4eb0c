package app.core.common.network.async;

import com.renvenix.framework.network.http.HttpException;

/** Work for one request code: doInBackground off the main thread, then onSuccess or onFailure on it. */
public interface TaskCallback {
    Object doInBackground(int requestCode) throws HttpException;

    void onSuccess(int requestCode, Object result);

    void onFailure(int requestCode, int errorCode, Object result);
}
