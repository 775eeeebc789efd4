/*
 * Wraps a CompletableSource and invokes caller-supplied callbacks at each lifecycle point:
 * subscription, completion, error, disposal, after termination, and finally. subscribeActual puts
 * a LifecycleObserver between the source and the downstream observer. It serves as the disposable
 * the downstream sees and holds the upstream disposable in a field, which also marks a failed
 * subscription. Callback failures are folded into the signal sent downstream where one is still
 * pending, and are otherwise reported to RxJavaPlugins.
 */
package app.rx.completable;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;

public final class DoOnLifecycleCompletable extends Completable {

    final CompletableSource source;
    final Consumer<? super Disposable> onSubscribe;
    final Consumer<? super Throwable> onError;
    final Action onComplete;
    final Action onAfterTerminate;
    final Action onFinally;
    final Action onDispose;

    public DoOnLifecycleCompletable(CompletableSource source, Consumer<? super Disposable> onSubscribe,
                                    Consumer<? super Throwable> onError, Action onComplete,
                                    Action onAfterTerminate, Action onFinally,
                                    Action onDispose) {
        this.source = source;
        this.onSubscribe = onSubscribe;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onAfterTerminate = onAfterTerminate;
        this.onFinally = onFinally;
        this.onDispose = onDispose;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        source.subscribe(new LifecycleObserver(observer));
    }

    /**
     * Because downstream holds this object as its disposable, a dispose call from downstream runs
     * onDispose before reaching upstream.
     */
    final class LifecycleObserver implements CompletableObserver, Disposable {

        final CompletableObserver downstream;

        Disposable upstream;

        LifecycleObserver(CompletableObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            try {
                // If the onSubscribe callback throws, upstream is disposed and marked DISPOSED so
                // later source signals are ignored. Downstream then gets a no-op disposable
                // followed by the error through EmptyDisposable.error.
                onSubscribe.accept(d);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                d.dispose();
                upstream = DisposableHelper.DISPOSED;
                EmptyDisposable.error(e, downstream);
                return;
            }

            // validate rejects a second onSubscribe once upstream is set, disposing the new
            // disposable and reporting a protocol violation.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        void runFinally() {
            try {
                // After a terminal signal no downstream channel remains, so an onFinally failure
                // goes to RxJavaPlugins.
                onFinally.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void dispose() {
            // An onDispose failure is reported globally and does not stop upstream from being
            // disposed.
            try {
                onDispose.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
            upstream.dispose();
        }

        @Override
        public void onComplete() {
            // upstream is DISPOSED only after the onSubscribe callback failed, and completion in
            // that state is dropped.
            if (upstream == DisposableHelper.DISPOSED) {
                return;
            }
            try {
                // onComplete runs before onAfterTerminate. If either throws, downstream receives
                // that error instead of completion and runFinally is not reached.
                onComplete.run();
                onAfterTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                downstream.onError(e);
                return;
            }
            downstream.onComplete();
            runFinally();
        }

        @Override
        public void onError(Throwable e) {
            // After a failed onSubscribe, downstream has already received an error, so this one
            // goes to RxJavaPlugins.
            if (upstream == DisposableHelper.DISPOSED) {
                RxJavaPlugins.onError(e);
                return;
            }
            try {
                onError.accept(e);
                onAfterTerminate.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Downstream receives a CompositeException with the original error first and the
                // callback error second. If onError throws, onAfterTerminate is skipped.
                e = new CompositeException(e, ex);
            }

            downstream.onError(e);
            // onFinally runs only after downstream has been signalled.
            runFinally();
        }
    }
}
