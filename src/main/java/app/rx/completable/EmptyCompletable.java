package app.rx.completable;

import io.reactivex.internal.disposables.EmptyDisposable;

import reactive.CompletableBase;
import reactive.CompletionObserver;

/**
 * Completes every subscribed observer right away.
 */
public final class EmptyCompletable extends CompletableBase
{
    /**
     * Holds no state, so a single shared instance serves every subscription.
     */
    public static final CompletableBase INSTANCE = new EmptyCompletable();

    private EmptyCompletable()
    {
    }

    @Override
    public void subscribeObserver(CompletionObserver observer)
    {
        EmptyDisposable.complete(observer);
    }
}
