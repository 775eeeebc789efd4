package app.rx.completable;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;

import disposal.DisposableResource;
import functions.CheckedPredicate;
import reactive.CompletableBase;
import reactive.CompletionObserver;
import reactive.CompletionSource;

/**
 * Turns selected errors into completion. For each error, the predicate decides whether downstream
 * sees onComplete or the original error.
 */
public final class OnErrorResumeCompletable extends CompletableBase {

    final CompletionSource source;

    final CheckedPredicate<? super Throwable> predicate;

    public OnErrorResumeCompletable(CompletionSource source, CheckedPredicate<? super Throwable> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    protected void subscribeObserver(CompletionObserver observer) {
        source.subscribe(new OnErrorObserver(observer));
    }

    final class OnErrorObserver implements CompletionObserver {

        private final CompletionObserver downstream;

        OnErrorObserver(CompletionObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(DisposableResource d) {
            // Passes the upstream disposable through unchanged, so disposing downstream reaches
            // the source directly.
            downstream.onSubscribe(d);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            boolean b;
            try {
                b = predicate.test(e);
            } catch (Throwable exc) {
                Exceptions.b(exc);
                downstream.onError(new CompositeException(e, exc));
                return;
            }

            if (b) {
                downstream.onComplete();
            } else {
                downstream.onError(e);
            }
        }

    }
}
