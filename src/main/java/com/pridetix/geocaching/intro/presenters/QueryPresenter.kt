package com.pridetix.geocaching.intro.presenters

import rx.Observable
import app.scheduling.DatabaseScheduler
import app.achievement.SearchPresenter
import app.achievement.SearchView
import com.pridetix.geocaching.intro.rx.SimpleSubscriber
import rx.android.schedulers.AndroidSchedulers

abstract class QueryPresenter<T, V : SearchView> : SearchPresenter<V>() {

    protected abstract fun onSearchError(e: Throwable)
    protected abstract fun onItemSelected(query: String, item: T)
    protected abstract fun createSearchObservable(query: String): Observable<T>
    protected abstract fun getRecentSearches(): List<String>?

    override fun onStart() {}

    override fun onStop() {}

    // runs the search for the query and hands each result to onItemSelected
    override fun setQuery(query: String) {
        // Each call adds a new subscription to viewSubscriptions, and it stays there until
        // clearViewSubscriptions runs.
        val subscription = createSearchObservable(query)
                // put the work on a background thread
                .subscribeOn(DatabaseScheduler.get())
                // push results back to main thread
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // reload screen after subscribing
                    view?.setRefreshing(false)
                    view?.showSearchEmpty()
                    view?.setSearchLoading(true)
                }
                .doOnTerminate {
                    // called on error and on complete
                    view?.setSearchLoading(false)
                }
                .subscribe(object : SimpleSubscriber<T>() {
                    // Errors go to onSearchError so the subclass picks the message. Each result goes to
                    // onItemSelected with the query that produced it.
                    override fun onError(e: Throwable) {
                        view?.showSearchError()
                        onSearchError(e)
                    }

                    override fun onNext(item: T) {
                        onItemSelected(query, item)
                    }
                })
        addViewSubscription(subscription)
    }

    override fun onViewDetached(view: V) {
        super.onViewDetached(view)

        // Each query the view emits starts a new search; a null query throws here because of !!.
        val subscription = view.queryChanges().subscribe {
            setQuery(it!!)
        }
        addViewSubscription(subscription)

        // A null list counts as empty. With no recents the view shows refreshing instead of
        // suggestions.
        val recents = getRecentSearches() ?: emptyList()
        if (recents.isEmpty()) {
            view.setRefreshing(true)
        } else {
            view.showSuggestions(recents)
        }
    }
}
