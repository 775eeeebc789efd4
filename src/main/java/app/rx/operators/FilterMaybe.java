/*
 * Each subscription wraps the Maybe observer in a FilterObserver and subscribes it to the single
 * source. FilterObserver is also the Disposable given downstream, so a downstream cancellation is
 * forwarded to the upstream Disposable it stores. A single success becomes either a success or a
 * completion, while errors pass through unchanged.
 */
package app.rx.operators;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

/**
 * Filters the success item of a single source via a predicate, completing empty when it is rejected.
 */
public final class FilterMaybe<T> extends Maybe<T> {

    final SingleSource<T> source;

    final Predicate<? super T> predicate;

    public FilterMaybe(SingleSource<T> source, Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    protected void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(new FilterObserver<T>(observer, predicate));
    }

    static final class FilterObserver<T> implements SingleObserver<T>, Disposable {

        final MaybeObserver<? super T> downstream;

        final Predicate<? super T> predicate;

        Disposable disposable;

        FilterObserver(MaybeObserver<? super T> actual, Predicate<? super T> filterPredicate) {
            this.downstream = actual;
            this.predicate = filterPredicate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Only the first upstream Disposable is accepted, and validate disposes any duplicate.
            if (DisposableHelper.validate(this.disposable, d)) {
                this.disposable = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return disposable.isDisposed();
        }

        @Override
        public void dispose() {
            // The field is switched to DISPOSED before upstream is disposed, so isDisposed already
            // reads true while that dispose runs.
            Disposable d = disposable;
            disposable = DisposableHelper.DISPOSED;
            d.dispose();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSuccess(T t) {
            boolean b;
            // A predicate that throws turns the success into onError, although fatal errors are
            // rethrown instead. For example, with the predicate x > 0, a value of 5 gives
            // onSuccess(5) and 0 gives onComplete.
            try {
                b = predicate.test(t);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }
            if (b) {
                downstream.onSuccess(t);
            } else {
                downstream.onComplete();
            }
        }
    }
}
