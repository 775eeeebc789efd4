/*
 * Turns a searched geocache code into either navigation to that cache's details or a typed error
 * shown on the view. fetchResults hands the query to the fetcher. The loaded item or the failure
 * arrives through the onItemLoaded and onSearchError overrides, which choose the error kind or
 * save the search. Recent queries are read and written through the UserSharedPrefs extension
 * functions, which take their context from getPrefContext.
 */
package com.pridetix.geocaching.intro.search.geocachesearch

import android.content.Context
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.model.GeocacheFetcher
import com.pridetix.geocaching.intro.mvp.SearchMvp.GeocacheSearchError
import com.pridetix.geocaching.intro.presenters.SearchPresenter
import com.pridetix.geocaching.intro.sharedprefs.UserSharedPrefs
import com.pridetix.geocaching.intro.sharedprefs.addRecentGeocacheQuery
import com.pridetix.geocaching.intro.sharedprefs.getRecentGeocacheQueries
import com.pridetix.geocaching.intro.types.LegacyGeocache
import app.database.OnboardingPreferences
import mvp.GeocacheSearchView
import retrofit.RetrofitError

class GeocacheSearchPresenter(
    private val fetcher: GeocacheFetcher,
    private val onboardingFlags: OnboardingPreferences
) : SearchPresenter<LegacyGeocache, GeocacheSearchView>(), UserSharedPrefs {
    override fun fetchResults(query: String): rx.d_2<LegacyGeocache> = fetcher.fetchFirst(
        query
    )

    /**
     * Comes from the GeoApplication singleton, so the preference helpers work even when no view is
     * attached.
     */
    override fun getPrefContext(): Context = GeoApplication.instance.applicationContext

    protected fun saveSearch(query: String) {
        addRecentGeocacheQuery(query)
    }

    /**
     * Archived is checked first, so an archived cache that is also locked reports ARCHIVED.
     * Otherwise only a published, unlocked cache is saved and opened.
     */
    override fun onItemLoaded(query: String, item: LegacyGeocache) {
        if (item.archived) {
            // Differentiate this error in the UI to notify the user that it was an archived cache, instead of an invalid code
            view?.showError(GeocacheSearchError.ARCHIVED)
        } else {
            "Geocache locked? ${item.isLocked}"
            if (item.isPublished && !item.isLocked) {
                // Stored as code and name, e.g. GC1 and Oak give "GC1 | Oak".
                saveSearch(item.code + " | " + item.name)
                view?.goToGeocacheDetails(item.code, item.type, onboardingFlags)
            } else {
                view?.showError(GeocacheSearchError.INVALID_CODE)
            }
        }
    }

    override fun onSearchError(e : Throwable) {
        "OnErrorLoading for reason: $e"
        e.printStackTrace()
        // A RetrofitError counts as a bad code, and any other throwable shows the general error.
        if(e is RetrofitError) {
            view?.showError(GeocacheSearchError.INVALID_CODE)
        } else {
            view?.showError(GeocacheSearchError.GENERAL)
        }
    }

    override fun submitSearch(search: String) {
        setQuery(search)
    }


    override fun loadRecentQueries(): List<String> {
        return getRecentGeocacheQueries()
    }

    override fun refresh() {
        view?.showSearching()
    }
}
