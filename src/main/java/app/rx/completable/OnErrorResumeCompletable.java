/*
 * Turns selected errors from a CompletableSource into completion. Each subscriber is wrapped in an
 * OnErrorObserver that forwards subscription and completion unchanged and sends errors through the
 * predicate. Errors the predicate accepts become onComplete and rejected ones pass through. A
 * predicate that throws yields a CompositeException.
 */
package app.rx.completable;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;

public final class OnErrorResumeCompletable extends Completable {

    final CompletableSource source;

    final Predicate<? super Throwable> predicate;

    public OnErrorResumeCompletable(CompletableSource source, Predicate<? super Throwable> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        source.subscribe(new OnErrorObserver(observer));
    }

    /**
     * The source's disposable is passed straight downstream, so disposal goes directly to the
     * source with no extra state here.
     */
    final class OnErrorObserver implements CompletableObserver {

        private final CompletableObserver downstream;

        OnErrorObserver(CompletableObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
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
                // With the predicate e -> e instanceof IOException, an IOException completes
                // downstream, while an IllegalStateException is forwarded as an error.
                b = predicate.test(e);
            } catch (Throwable exc) {
                Exceptions.throwIfFatal(exc);
                // The CompositeException holds the original error first and the predicate's
                // failure second.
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
