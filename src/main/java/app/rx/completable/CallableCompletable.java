/*
 * Completable that runs a Callable on each subscription, discards its result, and then completes
 * or signals whatever it threw.
 */
package app.rx.completable;

import java.util.concurrent.Callable;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

public final class CallableCompletable extends Completable {

    final Callable<?> callable;

    public CallableCompletable(Callable<?> callable) {
        this.callable = callable;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        // The observer receives the disposable before the call starts. If it disposes, completion
        // is suppressed and an error goes to RxJavaPlugins instead of the observer.
        Disposable d = Disposables.empty();
        observer.onSubscribe(d);

        try {
            callable.call();
        } catch (Throwable e) {
            // Fatal errors such as VirtualMachineError are rethrown rather than delivered.
            Exceptions.throwIfFatal(e);
            if (!d.isDisposed()) {
                observer.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
            return;
        }

        if (!d.isDisposed()) {
            observer.onComplete();
        }
    }
}
