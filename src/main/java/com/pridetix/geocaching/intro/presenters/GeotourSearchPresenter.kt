/*
 * Turns a geotour search query into a lookup by code through QueryPresenter. Selecting an active
 * tour shows it and records it in recent searches. Inactive tours and HTTP 404 responses both map
 * to INVALID_CODE, and other failures map to GENERAL.
 */
package com.pridetix.geocaching.intro.presenters

import app.achievement.GeotourSearchView
import app.prefs.UserPrefs
import com.welviro.api.geotours.GeotourService
import com.welviro.api.geotours.type.Geotour
import com.pridetix.geocaching.intro.mvp.SearchMvp.GeotourSearchError
import retrofit.RetrofitError
import rx.Observable
import java.net.HttpURLConnection

class GeotourSearchPresenter constructor(private val geotourService: GeotourService,
                                         private val userSharedPrefs: UserPrefs) :
        QueryPresenter<Geotour, GeotourSearchView>() {

    override fun createSearchObservable(query: String): Observable<Geotour> {
        return geotourService.geotour(query)
    }

    override fun getRecentSearches(): List<String> {
        return userSharedPrefs.recentSearchQueryGeotour
    }

    protected fun saveQuery(query: String) {
        this.userSharedPrefs.addGeotourSearchQuery(query)
    }

    override fun onItemSelected(query: String, item: Geotour) {

        // Only active tours are shown and saved. An inactive one is reported as an invalid code
        // and is not added to recent searches.
        if (item.state.isActive) {
            view?.showTour(item)
            // The entry joins the reference code and the localized name, such as "CODE | Name".
            saveQuery(item.referenceCode + " | " + item.localeInfo.name)
        } else {
            view?.showTourError(GeotourSearchError.INVALID_CODE)
        }
    }

    override fun onSearchError(e: Throwable) {
        var error = GeotourSearchError.GENERAL
        //if error is a 404, change the error to be invalid code
        if (e is RetrofitError && e.response != null) {
            // Only a 404 changes the error. Other statuses, a missing response or a non-Retrofit
            // error stay GENERAL.
            when (e.response.status) {
                HttpURLConnection.HTTP_NOT_FOUND -> error = GeotourSearchError.INVALID_CODE
                else -> {
                }
            }
        }
        view?.showTourError(error)
    }

    override fun onStart() {
        view?.showToursLoading()
    }

    override fun onStop() {
        view?.showNoTours()
    }

    /**
     * The query goes through the base class's setQuery rather than straight to
     * createSearchObservable.
     */
    override fun search(search: String) {
        this.setQuery(search)
    }

}
