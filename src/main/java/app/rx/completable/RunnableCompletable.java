package app.rx.completable;

import disposal.DisposableResource;
import errors.ErrorReporter;
import functions.CheckedAction;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.Exceptions;
import reactive.CompletableBase;
import reactive.CompletionObserver;

public final class RunnableCompletable extends CompletableBase {

    final CheckedAction runnable;

    public RunnableCompletable(CheckedAction runnable) {
        this.runnable = runnable;
    }

    @Override
    protected void subscribeObserver(CompletionObserver observer) {
        DisposableResource d = Disposables.b();
        // The observer gets its disposable before the action runs, so it can dispose while the
        // action is running.
        observer.onSubscribe(d);

        try {
            runnable.run();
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
