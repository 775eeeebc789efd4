package app.rx.completable;

import java.util.concurrent.Callable;

import disposal.DisposableResource;
import errors.ErrorReporter;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.Exceptions;
import reactive.CompletableBase;
import reactive.CompletionObserver;

public final class CallableCompletable extends CompletableBase {

    final Callable<?> callable;

    public CallableCompletable(Callable<?> callable) {
        this.callable = callable;
    }

    @Override
    protected void subscribeObserver(CompletionObserver observer) {
        DisposableResource d = Disposables.b();
        observer.onSubscribe(d);

        try {
            // The callable's return value is discarded; only completion or failure is signalled.
            callable.call();
        } catch (Throwable e) {
            Exceptions.b(e);
            // After disposal the observer must not be signalled, so the failure goes to
            // ErrorReporter instead.
            if (!d.isDisposed()) {
                observer.onError(e);
            } else {
                ErrorReporter.report(e);
            }
            return;
        }

        if (!d.isDisposed()) {
            observer.onComplete();
        }
    }
}
