/*
 * Shared Maybe that finishes at once with no value. Subscribers get onSubscribe with a disposed
 * Disposable, then onComplete. call returns null, which marks emptiness for scalar callables.
 */
package app.rx.operators;

import io.reactivex.internal.disposables.EmptyDisposable;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;

import io.reactivex.internal.fuseable.ScalarCallable;

public final class EmptyMaybe extends Maybe<Object> implements ScalarCallable<Object> {

    public static final EmptyMaybe INSTANCE;

    public Object call() {
        return null;
    }

    protected void subscribeActual(MaybeObserver<? super Object> observer) {
        EmptyDisposable.complete(observer);
    }

    static {
        INSTANCE = new EmptyMaybe();
    }
}
