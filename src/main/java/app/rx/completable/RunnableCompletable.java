/*
 * Completable that runs an Action on each subscription and then either completes or signals
 * whatever the Action threw.
 */
package app.rx.completable;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.functions.Action;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

public final class RunnableCompletable extends Completable {

    final Action runnable;

    public RunnableCompletable(Action runnable) {
        this.runnable = runnable;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        // Disposing while run() executes does not interrupt the Action. It only suppresses the
        // terminal signal, and a thrown error is then sent to RxJavaPlugins.
        Disposable d = Disposables.empty();
        observer.onSubscribe(d);

        try {
            runnable.run();
        } catch (Throwable e) {
            // Fatal errors are rethrown instead of reaching the observer.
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
