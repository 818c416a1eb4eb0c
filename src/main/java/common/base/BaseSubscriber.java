/*
 * Adapts an Rx Observer: onNext forwards to onSuccess. Because RxJava never calls onComplete after
 * onError, onError calls it itself. The Disposable is dropped, so this observer cannot cancel its
 * own request.
 */
package common.base;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/** An observer of one request: onSuccess with each result, onException on failure, and onComplete at the end either way. */
public abstract class BaseSubscriber<T> implements Observer<T> {

    public abstract void onSuccess(T t);

    public void onException(Throwable e) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onException(e);
        onComplete();
    }

    @Override
    public void onComplete() {
    }
}
