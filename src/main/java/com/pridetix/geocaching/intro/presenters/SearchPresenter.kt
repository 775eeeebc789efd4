/*
 * Base for search screens: each query the view emits runs the subclass's createSearch, whose
 * results and errors go to onSearchResult and onSearchError. Stream subscriptions are registered
 * through addDestroySubscription. When the view is ready, stored recent queries are shown as
 * suggestions; with none, the view enters searching mode directly.
 */
package com.pridetix.geocaching.intro.presenters

import com.pridetix.geocaching.intro.mvp.SearchView
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

abstract class SearchPresenter<T, V : SearchView>: com.pridetix.geocaching.intro.mvp.SearchPresenter<V>() {

    protected abstract fun createSearch(query: String): Observable<T>

    protected abstract fun getRecentQueries(): Array<String>?

    override fun startSearch() {
    }

    override fun search(query: String) {
        val subscription = createSearch(query)
                .z0(Schedulers.d())
                .a0(AndroidSchedulers.mainThread())
                .C {
                    getView()?.setSearching(false)
                    getView()?.clearQuery()
                    getView()?.setSearchEnabled(true)
                }.D {
                    getView()?.setSearchEnabled(false)
                }.v0(object : SimpleSubscriber<T>() {
                    override fun onNext(t: T) {
                        // Passes the query that started this search together with each emitted
                        // item.
                        onSearchResult(query, t)
                    }

                    override fun onError(e: Throwable) {
                        onSearchError(e)
                    }
                })

        addDestroySubscription(subscription)
    }

    protected abstract fun onSearchError(e: Throwable)

    protected abstract fun onSearchResult(query: String, item: T)

    override fun onViewReady(view: V) {
        super.onViewReady(view)

        // Each emitted query calls search, which adds its own subscription.
        val queries = view.queryChanges().x0 {
            search(it)
         }
        addDestroySubscription(queries)

        // A null array from getRecentQueries is handled like an empty one, which puts the view
        // straight into searching mode.
        val recent = getRecentQueries() ?: emptyArray()
        if (recent.isEmpty()) {
            view.setSearching(true)
        } else {
            view.showSuggestions(recent)
        }
    }
}
