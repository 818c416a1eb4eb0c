/*
 * Splits onError in two. A retrofit HttpException goes to onFailure with its message and status
 * code, such as 404; any other Throwable, for example a network IOException, goes to onException.
 */
package app.main.core.net;

import common.base.BaseSubscriber;
import retrofit2.HttpException;

/** A BaseSubscriber whose errors split into server failure (message and HTTP code) and other errors. */
public abstract class HttpSubscriber<T> extends BaseSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            onFailure(e.getMessage(), ((HttpException) e).code());
        } else {
            onException(e);
        }
    }

    public abstract void onFailure(String message, int code);

    @Override
    public abstract void onException(Throwable throwable);
}
