/*
 * Turns a typed location query into a map position for the search view and, for users with few
 * finds, refreshes the suggested cache list along the way. A search goes through setQuery in
 * QueryPresenter, which subscribes to createSearchObservable. That observable loads filters,
 * queries the repository, may fetch recommendations, and emits one coordinate. onItemSelected then
 * stores the query and moves the view, while onSearchError picks the error shown. Coroutine work
 * runs in this presenter's own supervisor scope on the main dispatcher.
 */
package com.pridetix.geocaching.intro.presenters

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.mvp.SearchMvp.LocationSearchError
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheListItem2
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.search.SearchRepository
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.toV1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxObservable
import app.prefs.FilterPreferences
import app.prefs.UserPrefs
import app.remoteconfig.RemoteConfigDebugPrefs
import rx.Observable
import app.achievement.LocationSearchView
import app.state.CacheDownloader
import app.state.ItemsStateHolder
import com.pridetix.geocaching.intro.subscriber.SimpleSubscriber
import java.util.concurrent.TimeUnit

class LocationSearchPresenter(val user: UserProfile, private val ignoreFilters: Boolean,
                              private val filterSharedPrefs: FilterPreferences,
                              private val userSharedPrefs: UserPrefs,
                              private val searchRepository: SearchRepository,
                              private val suggestedCachesFlow: ItemsStateHolder,
                              private val remoteConfigPrefs: RemoteConfigDebugPrefs) :
        QueryPresenter<Coordinate, LocationSearchView>(), CoroutineScope {

    /**
     * A SupervisorJob keeps one failed launch from cancelling the other coroutines started in this
     * scope, and Dispatchers.Main puts launched work on the main thread.
     */
    override val coroutineContext = SupervisorJob() + Dispatchers.Main

    fun showCurrentLocation(locationMonitor: LocationMonitor) {
        // If no fix arrives within 10 seconds the stream ends with a timeout error. The first fix
        // received before that moves the view and ends the stream.
        locationMonitor.locationObservable
                .timeout(10, TimeUnit.SECONDS)
                .take(1)
                .subscribe(object : SimpleSubscriber<Location>() {
                    override fun onNext(location: Location) {
                        val position = LatLng(location.latitude, location.longitude)
                        // The view is null after detachView, so a fix that arrives then is
                        // dropped.
                        view?.showLocationResult(position)
                    }
                })
    }

    /**
     * Keeps only caches the user has neither found nor marked DNF. For example, of A (found set)
     * and B (both null) only B's reference code is stored.
     */
    private fun loadNewRecommendedCaches(geocachesResult: ApiResult<List<GeocacheListItem2>,
            NetworkFailure>) {
        when (geocachesResult) {
            is ApiResult.Success -> {
                val results = geocachesResult.value
                launch {
                    val validGeocaches = results.filter {
                        it.callerSpecificData.dnf == null
                                && it.callerSpecificData.found == null
                    }.map {
                        it.referenceCode
                    }
                    suggestedCachesFlow.setItems(validGeocaches)
                }
            }
            is ApiResult.Failure -> {
                // we don't want to get recommendations if this fails. we'll proceed as normal
            }
        }
    }

    override fun onItemSelected(query: String, item: Coordinate) {
        // The query is stored in user prefs before the view moves.
        userSharedPrefs.addLocationSearchQuery(query)
        val position = LatLng(item.latitude, item.longitude)
        view?.showLocationResult(position)
    }

    override fun getRecentSearches() = userSharedPrefs.recentSearchQueryLocation

    override fun onSearchError(e: Throwable) {
        // The failure thrown by createSearchObservable is an IllegalStateException, so that path
        // shows GENERAL. INVALID_CODE appears only when a NoCachesFoundInSearchException reaches
        // here.
        if (e is NoCachesFoundInSearchException) {
            view?.showLocationError(LocationSearchError.INVALID_CODE)
        } else {
            view?.showLocationError(LocationSearchError.GENERAL)
        }
    }

    override fun onStop() {}

    override fun search(search: String) {
        setQuery(search)
    }

    override fun createSearchObservable(query: String): Observable<Coordinate> {
        return (rxObservable<Coordinate> {
            // Filters are read again on every search. With ignoreFilters they are passed as null
            // and all cache types are requested.
            val filters = filterSharedPrefs.loadFilterState()
            CacheDownloader.cacheId = System.currentTimeMillis()

            val result = searchRepository.searchByLocation(
                    query,
                    if (ignoreFilters) null else filters,
                    useAllCacheTypes = ignoreFilters)
            if (result is ApiResult.Success) {
                // this is where we update our suggestions
                val findsLessThanMinimum = user.findCount < 3
                if (findsLessThanMinimum) {
                    val nearby = searchRepository.getNewRecommendedGeocachesWithParams(result.value,
                            userSharedPrefs.recentFyPin, take = 10)
                    // A failed recommendation call is ignored in loadNewRecommendedCaches, so it
                    // never stops the coordinate from being sent.
                    loadNewRecommendedCaches(nearby)
                }
                // Only a Success is sent; a Failure ends the stream with an error.
                send(result.value)
            } else {
                // Thrown inside rxObservable, this ends the stream with an error, which
                // QueryPresenter passes to onSearchError.
                throw IllegalStateException("Location search failed")
            }
        }).toV1()
    }

    companion object {

        /**
         * JvmField exposes this as a plain static field to Java callers.
         */
        @JvmField
        val maxSuggestions = 8
    }

}
