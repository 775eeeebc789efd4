/*
 * Wraps a Callable so that each subscription runs it once on the subscribing thread, while call
 * exposes the same callable for direct use.
 */
package app.rx.operators;

import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.Exceptions;

import java.util.concurrent.Callable;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Calls a Callable and signals its value, completes on null, or signals the Exception thrown.
 */
public final class CallableMaybe<T> extends Maybe<T> implements Callable<T> {

    final Callable<? extends T> callable;

    public CallableMaybe(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    public T call() throws Exception {
        return callable.call();
    }

    @Override
    protected void subscribeActual(MaybeObserver<? super T> observer) {
        // A fresh Disposable per subscriber lets the observer cancel. It is checked before the
        // call and again after, so a subscriber that has cancelled receives no signal.
        Disposable d = Disposables.empty();
        observer.onSubscribe(d);

        if (d.isDisposed()) {
            return;
        }

        T result;
        try {
            result = callable.call();
        } catch (Throwable ex) {
            // Fatal errors are rethrown. Other failures that arrive after disposal go to the
            // global RxJavaPlugins handler instead of being dropped.
            Exceptions.throwIfFatal(ex);
            if (!d.isDisposed()) {
                observer.onError(ex);
            } else {
                RxJavaPlugins.onError(ex);
            }
            return;
        }

        if (!d.isDisposed()) {
            // A null result counts as empty, so the observer gets onComplete rather than
            // onSuccess(null).
            if (result == null) {
                observer.onComplete();
            } else {
                observer.onSuccess(result);
            }
        }
    }
}
