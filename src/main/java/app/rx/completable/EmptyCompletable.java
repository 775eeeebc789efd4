/*
 * Shared stateless Completable with no source behind it. Each subscriber receives a no-op
 * disposable through EmptyDisposable.complete and then completion immediately.
 */
package app.rx.completable;

import io.reactivex.internal.disposables.EmptyDisposable;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

/**
 * Completes every subscribed observer right away.
 */
public final class EmptyCompletable extends Completable
{
    public static final Completable INSTANCE = new EmptyCompletable();

    private EmptyCompletable()
    {
    }

    @Override
    public void subscribeActual(CompletableObserver observer)
    {
        EmptyDisposable.complete(observer);
    }
}
