/*
 * Backs the main map screen: it keeps the loaded map pins in `cachesFlow`, the last bounds the map
 * reported, and several display flags read by the UI. Camera moves go through
 * `refreshMapItemsIfRequired`, which asks `SearchRepository` whether a new search is due. A search
 * replaces the pins from a background coroutine; otherwise cached results are re-merged with
 * database state. `cacheLoadingState` joins the shared `MapState` loading state with the pins, so
 * the UI can show an empty result. Bounds-based helpers (`visibleCaches`, `onViewListClicked`)
 * return nothing until `updateBounds` has been called, and much coordination goes through the
 * shared `MapState` object.
 */
package com.pridetix.geocaching.intro.mainmap.map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.welviro.api.list.type.ListInfo
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.maps.android.SphericalUtil
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.location.BaseLocationVM
import com.pridetix.geocaching.intro.location.BaseLocationVM.LocationState
import com.pridetix.geocaching.intro.location.ProximityMonitor
import com.pridetix.geocaching.intro.location.currentLocation
import com.pridetix.geocaching.intro.model.User
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheResponse
import com.pridetix.geocaching.intro.network.api.geocaches.SearchArea
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.search.SearchRepository
import com.pridetix.geocaching.intro.sharedprefs.FilterPreferencesRepo
import com.pridetix.geocaching.intro.util.NavHostLookup
import com.pridetix.geocaching.intro.util.loadListGeocaches
import com.pridetix.geocaching.intro.util.toCoordinate
import com.pridetix.geocaching.intro.util.toLatLng
import com.pridetix.geocaching.intro.util.toMapItems
import com.pridetix.geocaching.intro.views.MapSwiveler
import com.squareup.okhttp.OkHttpClient
import database.DatabaseHelper
import database.OnboardingFlags
import database.TileDatabaseManager
import geo.formattedDistanceTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import app.map.pins.MapItem
import mapitems.MapListItem
import app.map.pins.MapPin
import mapitems.geocacheCode
import mapitems.latLng
import mapitems.toListItems
import mapitems.withDatabaseState
import mapstate.MapState
import mapstate.MapState.CacheLoadingState
import mapstate.SuggestedCaches
import newcaches.NewCacheHelper
import prefs.ExperimentalSharedPrefs
import app.prefs.UserMapPrefs
import com.pridetix.geocaching.intro.prefs.UserSharedPrefs
import prefs.isExperimentalMapEnabled
import prefs.isMapFilterPromptEnabled
import prefs.preferredMapType
import prefs.setMapFilterPromptEnabled
import remoteconfig.RemoteConfigPrefs
import searchfilters.isFilterRequest
import tracking.toAnalyticsDistance
import tracking.toAnalyticsString

/**
 * `remoteConfigPrefs` is read only during construction, to seed the flags and limits below, so
 * later remote-config changes do not reach an existing instance.
 */
class MapViewModel(
    val user: User,
    val databaseHelper: DatabaseHelper,
    private val okHttpClient: OkHttpClient,
    val onboardingFlags: OnboardingFlags,
    val tileDatabaseManager: TileDatabaseManager,
    val proximityMonitor: ProximityMonitor,
    private val userSharedPrefs: UserSharedPrefs,
    private val userMapPrefs: UserMapPrefs,
    private val searchRepository: SearchRepository,
    private val analyticsRepo: AnalyticsRepo,
    private val suggestedCachesFlow: SuggestedCaches,
    private val experimentalSharedPrefs: ExperimentalSharedPrefs,
    remoteConfigPrefs: RemoteConfigPrefs,
) : BaseLocationVM() {

    companion object {}

    /**
     * Set after the first load-duration report, so each view model instance reports map load time
     * at most once.
     */
    private var mapLoadReported = false
    private val newCacheHelper by lazy { NewCacheHelper() }
    /**
     * Seeded once from remote config; nothing in this class writes it afterwards.
     */
    private val remoteConfigMutable = MutableStateFlow(remoteConfigPrefs.mapConfigEnabled)
    val remoteConfigFlow: StateFlow<Boolean> = remoteConfigMutable
    /**
     * Single source of the pins shown on the map. Searches, prefab list loading and cached reloads
     * each replace the whole list, and they write it from IO, Default or main-thread coroutines.
     */
    private val cachesFlow = MutableStateFlow(emptyList<MapItem>())
    val mapItems: StateFlow<List<MapItem>>
        get() = cachesFlow
    /**
     * Stays `NoBounds` until the map calls `updateBounds`.
     */
    private val latestKnownBounds = MutableStateFlow<LatestKnownBoundsState>(LatestKnownBoundsState.NoBounds)
    val latestBounds: StateFlow<LatestKnownBoundsState>
        get() = latestKnownBounds
    val loadingFlow = MutableStateFlow(false)
    private val mapFlagMutable = MutableStateFlow(remoteConfigPrefs.mapFlagEnabled)
    val mapFlagFlow: StateFlow<Boolean> = mapFlagMutable
    /**
     * The initial value comes from `MapState.mapMode` at construction time, and `setNonGeoTour`
     * recomputes it for a new mode. It is always false for basic members.
     */
    val nonGeoTourState: MutableState<Boolean> = mutableStateOf(
        !user.isBasicMember && MapState.mapMode !is MapMode.Prefab.GeoTour
    )
    val maxCaches = remoteConfigPrefs.maxCaches
    val minCacheCount = remoteConfigPrefs.minCacheCount
    /**
     * The prompt shows only when both the user preference and the remote flag allow it.
     * `clearFilterPrefs` turns it off and persists that choice.
     */
    val mapFilterState: MutableState<Boolean> = mutableStateOf(
        userSharedPrefs.isMapFilterPromptEnabled() && remoteConfigPrefs.mapFilterEnabled
    )
    var swiveMode: MapSwiveler.Mode? = null


    /**
     * By combining [MapState.cacheLoadingState] and the cached map items
     * we display map items when they're available, and
     * notify user of loading/empty states when not
     */
    val cacheLoadingState: Flow<CacheLoadingState> = MapState.cacheLoadingState.combine(cachesFlow) { state, cachesInArea ->
        when {
            // Loading and Idle pass through even if pins exist, so old pins do not hide a spinner.
            // Any other state with no pins becomes Empty, carrying `isFiltered` as read when the
            // combine fires; `setFiltered` alone does not cause a new emission.
            state is CacheLoadingState.Loading || state is CacheLoadingState.Idle -> state
            cachesInArea.isEmpty() -> CacheLoadingState.Empty(isFiltered)
            else -> state
        }
    }

    /**
     * Recomputed on every read. Only geocache pins inside the latest bounds are kept, so adventure
     * labs and other pins are dropped.
     */
    val visibleCaches: List<MapListItem>
        get() = itemsInLatestBounds().filterIsInstance<MapPin.Geocache>().toListItems(user)

    /**
     * Wall-clock milliseconds taken when a search starts; `reportMapRenderDuration` consumes it
     * and resets it.
     */
    private var lastSearchTime: Long? = null

    /**
     * A plain var with no synchronisation; `refreshFilteredState` writes it from the Default
     * dispatcher.
     */
    private var filtered: Boolean = false
    val isFiltered
        get() = filtered

    // map items inside the last known bounds
    private fun itemsInLatestBounds(): List<MapItem> = when (latestKnownBounds.value) {
        is LatestKnownBoundsState.Success -> cachesFlow.value.filter {
            (latestKnownBounds.value as LatestKnownBoundsState.Success).bounds.contains(it.latLng())
        }
        is LatestKnownBoundsState.NoBounds -> emptyList()
    }

    /**
     * Checks every loaded pin, not only those inside the current bounds.
     */
    fun hasSelectedCache() = cachesFlow.value.any {
        it.geocacheCode() == MapState.selectedItem?.referenceCode
    }

    private fun containsAdventureLab() = itemsInLatestBounds().any { it is MapPin.AdventureLab }

    val experimentalSharedPrefsEnabled get() = experimentalSharedPrefs.isExperimentalMapEnabled()


    ///////////////////////////////////////////////////////////
    // region Map User Interaction
    ///////////////////////////////////////////////////////////

    fun updateBounds(bounds: LatLngBounds) {
        // The next read of `visibleCaches` or `itemsInLatestBounds` uses these bounds.
        latestKnownBounds.value = LatestKnownBoundsState.Success(bounds)
    }

    /**
     * `onFinish` is invoked on the Default dispatcher after `filtered` is set, so a caller that
     * touches UI inside it must switch threads itself.
     */
    fun refreshFilteredState(
        getUserFilterPrefs: suspend () -> FilterPreferencesRepo.FilterPrefs,
        onFinish: () -> Unit
    ): Job =
        viewModelScope.launch(Dispatchers.Default) {
            val filters = getUserFilterPrefs()
            setFiltered(filters.isFiltered)
            onFinish()
        }

    /**
     * check cache search if the area should be reloaded
     */
    fun refreshMapItemsIfRequired(
        currentCameraPosition: CameraPosition,
        getUserFilterPrefs: suspend () -> FilterPreferencesRepo.FilterPrefs,
        checkNearby: Boolean = false
    ) {
        // The search repository compares the camera and location against the area searched last,
        // which is kept in the shared `MapState`.
        val boundsUsed = MapState.lastSearchedLocation
        val whereTo = searchRepository.whereToSearch(
            currentCameraPosition,
            locationState.value,
            boundsUsed
        )

        // Success carries the point to search around. Failure means no new search is needed.
        if (whereTo is NavHostLookup.Success) {
            // refresh exact area
            lastSearchTime = System.currentTimeMillis()
            searchForNewGeocaches(whereTo.value, getUserFilterPrefs)
            // For membership levels below 3, recommendations around the camera target are also
            // requested with `MapState.recommendationKey`. This runs alongside the area search
            // with no ordering, and its result only feeds `suggestedCachesFlow`, not the pins.
            if (user.membershipLevel < 3) {
                viewModelScope.launch {
                    refreshMapItems(
                        searchRepository.getRecommendedCaches(
                            currentCameraPosition.target.toCoordinate(),
                            MapState.recommendationKey, 10
                        )
                    )
                }
            }
        } else if (whereTo is NavHostLookup.Failure) {
            // no reload needed; reapply the database state to the cached items
            if (checkNearby) {
                // Only when `checkNearby` is set; otherwise a Failure leaves the pins untouched.
                viewModelScope.launch(Dispatchers.IO) {
                    cachesFlow.value =
                        searchRepository.getCachedResults().withDatabaseState(databaseHelper)
                }
            }

        }
    }

    private fun refreshMapItems(result: NavHostLookup<List<GeocacheResponse>, NetworkFailure>) {
        when (result) {
            is NavHostLookup.Success -> viewModelScope.launch {
                val batchedResults = result.value
                // Keeps codes with neither a found date nor a DNF date. For example, three results
                // of which one is found and one is DNF add a single code. A Failure result is
                // ignored.
                val cleanCodes = batchedResults
                    .filter { it.userData.foundDate == null && it.userData.dnfDate == null }
                    // convert to [String] referenceCode
                    .map { it.referenceCode }

                suggestedCachesFlow.addCodes(cleanCodes)
            }
            is NavHostLookup.Failure -> {
            }
        }
    }


    /**
     * refresh the area caches that are visible
     */
    private fun searchForNewGeocaches(
        lng: LatLng,
        getUserFilterPrefs: suspend () -> FilterPreferencesRepo.FilterPrefs,
    ): Job =
        viewModelScope.launch(Dispatchers.IO) {
            val filters = getUserFilterPrefs()
            // Replaces all pins with the results around the given point once they arrive. Whether
            // this counts as a filter request is decided from the user and the current filter
            // prefs.
            cachesFlow.value = searchRepository.searchGeocaches(
                SearchArea.Around(lng.toCoordinate()),
                filterRequest = searchRepository.isFilterRequest(user, filters),
                filters = filters
            )
        }

    ///////////////////////////////////////////////////////////
    // End region Map User Interaction
    ///////////////////////////////////////////////////////////

    fun tryLoadCaches(center: LatLng, getUserFilterPrefs: suspend () -> FilterPreferencesRepo.FilterPrefs) {
        // Runs on `viewModelScope`'s default main dispatcher. Cached results win whenever they
        // exist, in which case `center` is not used and no search is made.
        viewModelScope.launch {
            val filters = getUserFilterPrefs()
            cachesFlow.value = searchRepository.getCachedResults().ifEmpty {
                // no cached results, then search new area
                searchRepository.searchGeocaches(
                    SearchArea.Around(center.toCoordinate()),
                    filterRequest = searchRepository.isFilterRequest(user, filters),
                    filters = filters
                )
            }
        }
    }

    fun setNonGeoTour(currentMapMode: MapMode) {
        // Same rule as the initializer of `nonGeoTourState`, applied to the mode passed in.
        nonGeoTourState.value = currentMapMode !is MapMode.Prefab.GeoTour && !user.isBasicMember
    }

    fun buildPrefabMap(mode: MapMode.Prefab) {
        viewModelScope.launch(Dispatchers.IO) {
            // A list uses its own reference code, while a GeoTour uses the fixed mapped-list code.
            // The code must be non-null, because `!!` throws before any load is attempted.
            val referenceCode = when (mode) {
                is MapMode.Prefab.List -> mode.referenceCode
                is MapMode.Prefab.GeoTour -> ListInfo.LIST_INFO_MAPPED_LIST.referenceCode
            }
            // On Failure the error is logged and the existing pins are kept.
            when (val loadedItems = databaseHelper.loadListGeocaches(referenceCode!!)) {
                is NavHostLookup.Success -> cachesFlow.value =
                    loadedItems.value.toMapItems()
                is NavHostLookup.Failure -> CrashlyticsLogger.log(
                    "MapViewModel",
                    loadedItems.value
                )
            }
        }
    }


    fun clearFilterPrefs() {
        // Persists the opt-out and updates the Compose state, so the prompt hides at once and
        // stays hidden on later constructions.
        userSharedPrefs.setMapFilterPromptEnabled(false)
        mapFilterState.value = false
    }




    ///////////////////////////////////////////////////////////
    // start region analytics
    ///////////////////////////////////////////////////////////

    fun trackMapClosed() {
        analyticsRepo.trackMainMapClosed()
    }

    // report when a user "interacts" with a pin
    fun trackPinTapped(it: MapPin) {
        // Adventure labs send a bare event, geocaches send details, and other pins send nothing.
        when (it) {
            is MapPin.AdventureLab -> {
                analyticsRepo.trackAdventurePinTapped()
            }
            is MapPin.Geocache -> {
                val coordinateSource = it.geocacheCode()
                val buttonLabel: CacheType = it.geocache.details.cacheType
                val postedCoordinate = it.geocacheCode() == MapState.postedCoordinateCode
                // True when the pin's code is among the suggested codes; null codes count as an
                // empty list.
                val preloadedWaypoint = (suggestedCachesFlow.codes.value ?: emptyList())
                    .contains(it.geocacheCode())
                    .toAnalyticsString()
                // Falls back to `MapState.defaultLocation` when there is no fix, so a distance is
                // always computed.
                val currentLatLng = locationState.currentLocation()?.toLatLng() ?: MapState.defaultLocation
                val startingPoint = currentLatLng.formattedDistanceTo(it.latLng())
                val userHasClaimedFind = user.membershipLevel

                analyticsRepo.trackGeocachePinTapped(
                    coordinateSource,
                    buttonLabel,
                    postedCoordinate.toAnalyticsString(),
                    preloadedWaypoint,
                    startingPoint,
                    userHasClaimedFind
                )
            }
            is MapPin.Other -> { /* not tracked */ }
        }
    }

    // report a posted coordinate for the pin
    fun trackPinPosted(it: MapPin.Geocache) {
        // Without a location fix nothing is tracked. `SphericalUtil.computeDistanceBetween` gives
        // the distance in meters.
        if (locationState.value is LocationState.Location) {
            val currentLocation = (locationState.value as LocationState.Location).location.toLatLng()
            val distOfPin = SphericalUtil.computeDistanceBetween(currentLocation, it.latLng())

            val waypointName = "Posted coordinates"
            val requestOrigin = "main map tray"
            val postedCoordinate = (it.geocacheCode() == MapState.postedCoordinateCode)
            val preloadedWaypoint = (suggestedCachesFlow.codes.value ?: emptyList())
                .contains(it.geocacheCode())
            val userHasClaimedFind = user.membershipLevel

            analyticsRepo.trackCoordinatesPosted(
                distOfPin.toAnalyticsDistance(),
                waypointName,
                requestOrigin,
                postedCoordinate.toAnalyticsString(),
                preloadedWaypoint.toAnalyticsString(),
                userHasClaimedFind
            )
        }
    }

    // endregion

    ///////////////////////////////////////////////////////////
    // start region UI communication
    ///////////////////////////////////////////////////////////
    fun shareLocation(context: Context, selected: MapState.SelectedItem, link: String) {
        // The share text formats `link` into a string chosen by the selection type. The chooser
        // title is chosen the same way.
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(
                Intent.EXTRA_TEXT,
                context.getString(
                    when (selected) {
                        is MapState.SelectedItem.AdventureLab -> R.string.adventure_lab_share
                        is MapState.SelectedItem.Geocache -> R.string.url_coord_info_s
                    },
                    link
                )
            )
        }
        val shareIntent = Intent.createChooser(
            sendIntent, context.getString(
                when (selected) {
                    is MapState.SelectedItem.AdventureLab -> R.string.adventure_lab
                    is MapState.SelectedItem.Geocache -> R.string.share_cache
                }
            )
        )
        context.startActivity(shareIntent)
    }

    fun setFiltered(w: Boolean) {
        filtered = w
    }

    // endregion

    ///////////////////////////////////////////////////////////
    // Start region of Performance marking
    ///////////////////////////////////////////////////////////


    fun reportMapLoadDuration(l: Long) {
        val isGran = userMapPrefs.preferredMapType().analyticsValue
        // Only the first call per instance is reported; later durations are ignored.
        if (!mapLoadReported) {
            analyticsRepo.trackMapLoadDuration(l, AnalyticsRepo.MapScreen.MAIN_MAP, isGran)
            mapLoadReported = true
        }
    }

    fun reportMapRenderDuration(l: Long) {
        // if no search happened then use the startSearchTime
        if (lastSearchTime == null && MapState.startSearchTime != null) {
            lastSearchTime = MapState.startSearchTime
            // attempt to set the start time back to null so that it only
            // applies once
            MapState.startSearchTime = null
        }

        // Reports the difference between the render time and the search start. For example, a
        // search at 1000 and a render at 1600 report 600; `l` must be on the same clock as
        // `System.currentTimeMillis`.
        lastSearchTime?.let {
            val isGran = userMapPrefs.preferredMapType().analyticsValue
            analyticsRepo.trackMapRenderDuration(
                (l - it),
                isGran
            )
        }
        // Cleared even when nothing was reported, so a second render without a new search reports
        // nothing.
        lastSearchTime = null // don't reuse the old date
    }

    // endregion

    ///////////////////////////////////////////////////////////
    // Start region instance state management
    ///////////////////////////////////////////////////////////

    fun saveState(savedState: Bundle) {
        val mapMode = MapState.mapMode
        // Only Prefab modes are stored; any other mode puts null under the key.
        savedState.putParcelable("MapFrag.MAP_MODE", mapMode as? MapMode.Prefab)
    }

    // endregion

    ///////////////////////////////////////////////////////////
    // Start region of AdventureLab handling
    ///////////////////////////////////////////////////////////

    fun onViewListClicked(context: FragmentActivity, navigateToList: (String) -> Unit) {
        // If adventure labs lie inside the bounds, the user must confirm first, since they cannot
        // be added to the list.
        if (containsAdventureLab()) {
            // list has an adventurelab, can't show in list
            val adventureCount = itemsInLatestBounds().count { it is MapPin.AdventureLab }
            MaterialAlertDialogBuilder(
                context,
                R.style.AlertDialog
            ).apply {
                setTitle(
                    context.resources.getQuantityString(
                        R.plurals.continue_without_adventures,
                        adventureCount,
                        adventureCount
                    )
                )
                setMessage(context.getString(R.string.adventure_labs_cannot_be_added))

                setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                // `visibleCaches` is read when the button is tapped. Its codes are joined with ",
                // ", for example "A1, B2", and labs are excluded.
                setPositiveButton(R.string.continue1) { _, _ ->
                    navigateToList(visibleCaches.joinToString(", ") { it.referenceCode })
                }
            }.show()
        } else if (visibleCaches.isNotEmpty()) {
            navigateToList(
                visibleCaches.joinToString(", ") { it.referenceCode })
        }
    }

    /*
     * Resets an empty loading state when the map is torn down.
     */
    override fun onCleared() {
        super.onCleared()
        // Only an Empty state is reset to Idle, so the next map does not start with a stale empty
        // message; any other state is left as it is.
        val visibleCacheState = MapState.cacheLoadingState.value

        if (visibleCacheState is CacheLoadingState.Empty) {
            MapState.setCacheLoadingState(CacheLoadingState.Idle)
        }
    }

    // endregion

}
