/*
 * Drives a search screen: each query the view emits runs the subclass's search on an IO worker and
 * delivers it on the main thread. On subscribe, the view's empty state and old results are cleared
 * and loading is shown. Loading is hidden when the stream completes or fails. Results and errors
 * go to subclass hooks. When the view starts, past queries are shown, or the empty state if there
 * are none.
 */
package com.pridetix.geocaching.intro.presenters

import mainthread.MainThreadSchedulers
import mvp.BasePresenter
import mvp.SearchView
import observers.ResponseObserver
import rx.Observable
import workers.WorkerSchedulers

abstract class BaseSearchPresenter<T, V : SearchView> : BasePresenter<V>() {
    override fun onDestroy() {}

    override fun onQueryChanged(query: String) {
        addSubscription(search(query)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(MainThreadSchedulers.mainThread())
                .doOnSubscribe {
                    view?.apply {
                        setEmptyVisible(false)
                        clearResults()
                        setLoading(true)
                    }
                }
                .doOnTerminate { view?.setLoading(false) }
                .subscribe(object : ResponseObserver<T>() {
                    override fun onResponse(t: T) {
                        onSearchResults(query, t)
                    }

                    override fun onError(e: Throwable) {
                        onSearchError(e)
                    }
                }))
    }

    protected abstract fun getSearchHistory(): List<String>?
    protected abstract fun onSearchError(e: Throwable): Unit
    protected abstract fun onSearchResults(query: String, result: T)
    protected abstract fun search(query: String): Observable<T>

    override fun onViewStarted(view: V) {
        super.onViewStarted(view)
        addSubscription(view.queries().subscribe { onQueryChanged(it) })
        // A null history is treated like an empty one, so it also leads to the empty state.
        val history = getSearchHistory() ?: emptyList()
        when {
            history.isEmpty() -> view.setEmptyVisible(true)
            else -> view.showHistory(history)
        }
    }
}
