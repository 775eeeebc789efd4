package com.pridetix.geocaching.intro.presenters

import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * Defines the rules for any presenter class to be used together with the Android lifecycle.
 *
 * @param T The type of the view linked to the presenter.
 */
abstract class BasePresenter<T> {

    /**
     * clear() unsubscribes and empties the set but keeps it usable, so later adds still work after
     * detachView or clearViewSubscriptions.
     */
    private val detachSubscriptions = CompositeSubscription()
    private val viewSubscriptions = CompositeSubscription()

    /**
     * @return the current view linked to the presenter.
     */
    protected var view: T? = null
        /**
         * view is set only by attachView and detachView and is null after detach, so callers use
         * view?.
         */
        private set

    open fun attachView(view: T) {
        this.view = view
    }

    open fun detachView(view: T) {
        detachSubscriptions.clear()
        this.view = null
    }

    open fun onViewAttached(view: T) {

    }

    open fun onViewDetached(view: T) {

    }

    open fun clearViewSubscriptions(view: T) {
        viewSubscriptions.clear()
    }

    fun addDetachSubscription(subscription: Subscription) {
        detachSubscriptions.add(subscription)
    }

    fun addViewSubscription(subscription: Subscription) {
        viewSubscriptions.add(subscription)
    }
}
