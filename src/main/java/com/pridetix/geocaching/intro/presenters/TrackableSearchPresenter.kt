/*
 * Looks up trackables for QueryPresenter and keeps only the first result. A selection is rejected
 * as not activated only when it is both inactive and ownerless. Otherwise the query is passed to
 * the view only if its hash matches the trackable's secret code hash, and it is saved uppercased
 * with the display name. A 404 maps to INVALID_CODE, and other failures map to GENERAL.
 */
package com.pridetix.geocaching.intro.presenters

import app.achievement.TrackableSearchView
import app.prefs.UserPrefs
import com.pridetix.geocaching.intro.model.TrackableFetcher
import com.pridetix.geocaching.intro.mvp.SearchMvp.TrackableSearchError
import com.pridetix.geocaching.intro.types.Trackable
import retrofit.RetrofitError
import rx.Observable
import java.net.HttpURLConnection
import java.util.Locale

class TrackableSearchPresenter constructor(private val trackableFetcher: TrackableFetcher,
                                           private val userSharedPrefs: UserPrefs) : QueryPresenter<Trackable, TrackableSearchView>() {

    override fun createSearchObservable(query: String): Observable<Trackable> {
        // first() keeps only the first emitted trackable. An empty source makes it signal an error
        // instead.
        return trackableFetcher.fetchFrom(query, 2).first()
    }

    override fun getRecentSearches(): List<String> {
        return userSharedPrefs.recentSearchQueryTrackable
    }

    protected fun saveQuery(query: String) {
        userSharedPrefs.addTrackableSearchQuery(query)
    }

    override fun onItemSelected(query: String, item: Trackable) {
        // Both conditions must hold, so an inactive trackable that has an owner still goes on to
        // be shown.
        if (!item.isActive && item.owner == null) {
            view?.showTrackableError(TrackableSearchError.NOT_ACTIVATED)

        } else {
            // A query whose hash matches, ignoring case, is handed to the view. Any other query
            // yields null.
            if (Trackable.hashTrackingNumber(query).equals(item.secretCodeHash, ignoreCase = true))
                view?.showTrackable(item, query)
            else
                view?.showTrackable(item, null)
            // Locale.US keeps uppercasing independent of the device locale, so "abc" is saved as
            // "ABC | name". Saving happens whether or not the hash matched.
            saveQuery(query.uppercase(Locale.US) + " | " + item.displayName)
        }
    }

    override fun onSearchError(e: Throwable) {
        var error = TrackableSearchError.GENERAL
        if (e is RetrofitError && e.response != null) {
            when (e.response.status) {
                HttpURLConnection.HTTP_NOT_FOUND -> error = TrackableSearchError.INVALID_CODE
                else -> {
                }
            }
        }
        view?.showTrackableError(error)
    }

    /**
     * Starting a search shows the empty state, unlike the geotour presenter, which shows loading.
     */
    override fun onStart() {
        view?.showNoTrackables()
    }

    override fun search(search: String) {
        this.setQuery(search)
    }
}
