/*
 * Keeps one value fixed at construction, which call returns synchronously. subscribeActual first
 * sends onSubscribe with an already disposed Disposable, then calls onSuccess with that value.
 */
package app.rx.operators;

import io.reactivex.disposables.Disposables;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;

import io.reactivex.internal.fuseable.ScalarCallable;

/**
 * Signals the one held item to every subscriber.
 */
public final class JustMaybe<T> extends Maybe<T> implements ScalarCallable<T> {

    final T value;

    public JustMaybe(T item) {
        this.value = item;
    }

    @Override
    public T call() {
        return value;
    }

    @Override
    protected void subscribeActual(MaybeObserver<? super T> observer) {
        observer.onSubscribe(Disposables.disposed());
        observer.onSuccess(value);
    }
}
