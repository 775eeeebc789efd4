/*
 * A value maps to false, completion maps to true, and errors pass through. subscribeActual wraps
 * the Single observer in IsEmptyObserver, which is also the Disposable given downstream.
 * fuseToMaybe offers a Maybe form of the same check on the same source, built as MaybeIsEmpty and
 * routed through RxJavaPlugins.onAssembly so that assembly hooks apply.
 */
package app.rx.operators;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.fuseable.FuseToMaybe;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Returns true if the upstream maybe source is empty.
 *
 * @param <T> the value type of the upstream source
 */
public final class IsEmptySingle<T> extends Single<Boolean> implements FuseToMaybe<Boolean> {

    final MaybeSource<T> source;

    public IsEmptySingle(MaybeSource<T> source) {
        this.source = source;
    }

    @Override
    public Maybe<Boolean> fuseToMaybe() {
        return RxJavaPlugins.onAssembly(new io.reactivex.internal.operators.maybe.MaybeIsEmpty<T>(source));
    }

    @Override
    protected void subscribeActual(SingleObserver<? super Boolean> observer) {
        source.subscribe(new IsEmptyObserver<T>(observer));
    }

    static final class IsEmptyObserver<T> implements MaybeObserver<T>, Disposable {

        final SingleObserver<? super Boolean> downstream;

        Disposable disposable;

        IsEmptyObserver(SingleObserver<? super Boolean> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.disposable, d)) {
                this.disposable = d;

                // validate accepts only the first Disposable, so downstream sees onSubscribe once.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            disposable.dispose();
            disposable = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return disposable.isDisposed();
        }

        @Override
        public void onSuccess(T t) {
            // The disposable is set to DISPOSED before each terminal signal, so isDisposed reports
            // true afterwards. The value itself is ignored, so Maybe.just(7) yields false.
            disposable = DisposableHelper.DISPOSED;
            downstream.onSuccess(false);
        }

        @Override
        public void onError(Throwable e) {
            disposable = DisposableHelper.DISPOSED;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            disposable = DisposableHelper.DISPOSED;
            // For example, Maybe.empty() yields true here.
            downstream.onSuccess(true);
        }
    }
}
