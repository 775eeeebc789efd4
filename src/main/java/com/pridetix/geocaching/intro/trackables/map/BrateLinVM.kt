/*
 * Holds the caches shown on the trackable map and logs the map screen view.
 * refreshCachesIfRequired asks SearchRepository to evaluate the camera position with the current
 * state and search info. When a new area is returned, it runs a fresh bounds search. Otherwise it
 * falls back to the caches of the last search. Either result is written into cachesFlow on the IO
 * dispatcher, and the UI observes it as the read-only caches.
 */
package com.pridetix.geocaching.intro.trackables.map

import androidx.lifecycle.viewModelScope
import app.map.pins.MapItem
import app.map.pins.refreshStates
import app.prefs.UserMapPrefs
import app.database.GeocacheDatabaseHelper
import com.google.android.gms.maps.model.CameraPosition
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.location.LocationViewModel
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheSearchType
import com.pridetix.geocaching.intro.search.SearchInfo
import com.pridetix.geocaching.intro.search.SearchRepository
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.toCoordinate
import com.squareup.okhttp.OkHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class BrateLinVM(
    private val databaseHelper: GeocacheDatabaseHelper,
    private val okHttpClient: OkHttpClient,
    val user: CurrentUser,
    private val searchRepository: SearchRepository,
    private val analyticsRepo: AnalyticsRepo,
    private val userMapPrefs: UserMapPrefs
) : LocationViewModel() {

    private val cachesFlow = MutableStateFlow<List<MapItem.Cache>>(emptyList())
    val caches: StateFlow<List<MapItem.Cache>> = cachesFlow

    /**
     * force matters only on the Failure branch. A Success result always starts a new search.
     */
    fun refreshCachesIfRequired(cameraPosition: CameraPosition, searchInfo: SearchInfo?, force: Boolean = false) {
        when (val result = searchRepository.evaluateSearch(cameraPosition, state.value, searchInfo)) {
            is ApiResult.Success -> {
                // Async call to load caches and do some tweaks
                viewModelScope.launch(Dispatchers.IO) {
                    // All cache types are requested, and only MapItem.Cache entries are kept, so
                    // any other pin kinds the search returns are dropped.
                    cachesFlow.value = searchRepository.searchForMapItems(
                        GeocacheSearchType.GmsMapBounds(result.value.toCoordinate()),
                        useAllCacheTypes = true
                    ).filterIsInstance<MapItem.Cache>()
                }
            }
            is ApiResult.Failure -> {
                // Skips the reload when caches are already shown, so a failed evaluation leaves
                // the current pins in place. With an empty list or force = true, it reloads from
                // the last search.
                if (cachesFlow.value.isEmpty() || force) {
                    viewModelScope.launch(Dispatchers.IO) {
                        // Each stored cache is wrapped as a MapItem.Cache and its state is
                        // refreshed against the database before the list is published.
                        cachesFlow.value = searchRepository.getCachesForLastSearch()
                            .map { MapItem.Cache(it) }
                            .refreshStates(databaseHelper)
                            .filterIsInstance<MapItem.Cache>()
                    }
                }
            }
        }
    }

    fun logScreenView(cacheCount: Long) {
        // Trails map types are reported as STREET. For example, TRAILS_STAGING is logged as
        // STREET, while any other type is logged as it is.
        val currentMapType = userMapPrefs.mapType.let {
            if (it == MapType.TRAILS_STAGING || it == MapType.TRAILS) {
                MapType.STREET
            } else it
        }
        analyticsRepo.logMapScreen(cacheCount, AnalyticsRepo.MapScreen.TRACKABLE, currentMapType)
    }

    companion object
}
