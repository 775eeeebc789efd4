/*
 * Holds a view reference and two groups of subscriptions for presenters. Subscriptions added with
 * addDetachSubscription are unsubscribed by detachView, which also drops the view, while those
 * added with addDestroySubscription live until onViewDestroyed. The start and stop hooks do
 * nothing here and are meant to be overridden.
 */
package com.pridetix.geocaching.intro.presenters;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<T> {
    private final CompositeSubscription detachSubscriptions = new CompositeSubscription();
    private final CompositeSubscription destroySubscriptions = new CompositeSubscription();
    private T view;

    public void setView(T view) {
        this.view = view;
    }

    /**
     * Returns the current view, which is null before setView and after detachView, so callers must
     * check it.
     */
    protected final T showLoading(){
        return view;
    }

    public final void addDetachSubscription(Subscription s){
        detachSubscriptions.add(s);
    }

    public final void addDestroySubscription(Subscription s){
        destroySubscriptions.add(s);
    }

    public void onViewStarted(T view){

    }

    public void onViewStopped(T view){

    }

    public void onViewDestroyed(T view){
        destroySubscriptions.clear();
    }

    public void detachView(T view) {
        detachSubscriptions.clear();
        this.view = null;
    }
}
