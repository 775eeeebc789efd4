/*
 * Each subscription wraps the Maybe observer in an inner observer. That inner observer forwards
 * onSubscribe once, then onComplete or onError, and never emits a value. It is also the Disposable
 * handed downstream, so a downstream cancellation reaches the upstream Disposable it holds.
 */
package app.rx.operators;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;

import io.reactivex.disposables.Disposable;

/**
 * Exposes a completable source as a Maybe that completes or fails with it.
 *
 * @param <T> the value type of the resulting Maybe
 */
public final class CompletableToMaybe<T> extends Maybe<T> {

    final CompletableSource source;

    public CompletableToMaybe(CompletableSource source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(new CompletableToMaybeObserver<T>(observer));
    }

    static final class CompletableToMaybeObserver<T> implements Disposable, CompletableObserver {

        final MaybeObserver<? super T> downstream;

        Disposable disposable;

        CompletableToMaybeObserver(MaybeObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second onSubscribe and disposes the extra Disposable, so
            // downstream receives onSubscribe only once.
            if (DisposableHelper.validate(this.disposable, d)) {
                this.disposable = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            disposable.dispose();
            // After disposal or a terminal signal the field holds DISPOSED, so isDisposed reports
            // true and the upstream reference is no longer kept.
            disposable = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return disposable.isDisposed();
        }

        @Override
        public void onError(Throwable e) {
            disposable = DisposableHelper.DISPOSED;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            disposable = DisposableHelper.DISPOSED;
            downstream.onComplete();
        }
    }
}
