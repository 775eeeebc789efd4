package app.rx.completable;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;

import disposal.DisposableResource;
import errors.ErrorReporter;
import functions.CheckedAction;
import functions.CheckedConsumer;
import reactive.CompletableBase;
import reactive.CompletionObserver;
import reactive.CompletionSource;

/**
 * Runs hook callbacks at each lifecycle point of the source. A failing hook is forwarded
 * downstream, merged into the error, or sent to ErrorReporter, depending on the stage.
 */
public final class DoOnLifecycleCompletable extends CompletableBase {

    final CompletionSource source;
    final CheckedConsumer<? super DisposableResource> onSubscribe;
    final CheckedConsumer<? super Throwable> onError;
    final CheckedAction onComplete;
    final CheckedAction onAfterTerminate;
    final CheckedAction onFinally;
    final CheckedAction onDispose;

    public DoOnLifecycleCompletable(CompletionSource source, CheckedConsumer<? super DisposableResource> onSubscribe,
                                    CheckedConsumer<? super Throwable> onError, CheckedAction onComplete,
                                    CheckedAction onAfterTerminate, CheckedAction onFinally,
                                    CheckedAction onDispose) {
        this.source = source;
        this.onSubscribe = onSubscribe;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onAfterTerminate = onAfterTerminate;
        this.onFinally = onFinally;
        this.onDispose = onDispose;
    }

    @Override
    protected void subscribeObserver(CompletionObserver observer) {
        source.subscribe(new LifecycleObserver(observer));
    }

    final class LifecycleObserver implements CompletionObserver, DisposableResource {

        final CompletionObserver downstream;

        DisposableResource upstream;

        LifecycleObserver(CompletionObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(DisposableResource d) {
            try {
                onSubscribe.accept(d);
            } catch (Throwable e) {
                Exceptions.b(e);
                d.dispose();
                upstream = DisposableHelper.DISPOSED;
                EmptyDisposable.error(e, downstream);
                return;
            }

            // Downstream receives this wrapper instead of the source disposable, so its dispose()
            // runs the onDispose hook first.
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
                onFinally.run();
            } catch (Throwable e) {
                Exceptions.b(e);
                ErrorReporter.report(e);
            }
        }

        @Override
        public void dispose() {
            // Failures in onDispose are reported, never thrown, and the upstream is disposed
            // regardless.
            try {
                onDispose.run();
            } catch (Throwable e) {
                Exceptions.b(e);
                ErrorReporter.report(e);
            }
            upstream.dispose();
        }

        @Override
        public void onComplete() {
            // A completion arriving after a failed onSubscribe is ignored, since downstream
            // already received the error.
            if (upstream == DisposableHelper.DISPOSED) {
                return;
            }
            // If onComplete or onAfterTerminate throws, downstream gets onError instead, and this
            // path returns before runFinally.
            try {
                onComplete.run();
                onAfterTerminate.run();
            } catch (Throwable e) {
                Exceptions.b(e);
                downstream.onError(e);
                return;
            }
            // onFinally runs only after downstream has been signalled.
            downstream.onComplete();
            runFinally();
        }

        @Override
        public void onError(Throwable e) {
            if (upstream == DisposableHelper.DISPOSED) {
                ErrorReporter.report(e);
                return;
            }
            // A throwing onError hook does not replace the error. Both are combined, so downstream
            // still receives the original.
            try {
                onError.accept(e);
                onAfterTerminate.run();
            } catch (Throwable ex) {
                Exceptions.b(ex);
                e = new CompositeException(e, ex);
            }

            downstream.onError(e);
            runFinally();
        }
    }
}
