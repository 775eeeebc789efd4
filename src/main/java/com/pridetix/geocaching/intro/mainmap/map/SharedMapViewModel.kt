/*
 * Holds the state behind a MapLibre geocache map screen and turns map movement into searches,
 * pins, banners and analytics events. The map reports bounds through onBoundsChanged or
 * onMapLibreBoundsChanged, which fill mapBounds and latLngCenter. cameraFlowCollect reacts to each
 * new Success bounds by calling loadMapItems, which runs trySearching or loadPrefabItems, and
 * these write mapItems and mapBanner. mapItems feeds the derived pin, viewport, selection and tray
 * flows, while setSelected drives selectedCache and the tray flag. Some state is shared with the
 * global CacheDownloader, whose mapMode, destination and selectedLatLng are read here and partly
 * written.
 */
package com.pridetix.geocaching.intro.mainmap.map

import app.analytics.yesNo
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.geocachedetails.DistanceFormatter
import com.pridetix.geocaching.intro.location.LocationFlow
import com.pridetix.geocaching.intro.location.LocationViewModel
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheSearchType
import com.pridetix.geocaching.intro.network.api.iterable.GeocacheIterableUtil
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.search.SearchRepository
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.booleanToOnOff
import com.pridetix.geocaching.intro.util.FlaggedValue
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.util.isVisibleToUser
import com.pridetix.geocaching.intro.util.toCoordinate
import com.pridetix.geocaching.intro.util.toLatLng
import com.pridetix.geocaching.intro.views.MapBanner
import com.pridetix.geocaching.intro.views.MapSwiveler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.map.pins.MapItem
import app.map.pins.MapPin
import app.map.pins.Pinnable
import app.map.pins.isOwnedBy
import app.map.pins.latLng
import app.map.pins.code
import app.map.pins.toPins
import app.state.CacheDownloader
import app.state.ItemsStateHolder
import app.zalririx.LocationDismissListener
import app.zalririx.toGoogleCamera
import app.zalririx.toMapLibreCamera
import app.zalririx.toMapLibreZoom
import app.database.OnboardingFlagsStore
import org.maplibre.android.camera.CameraUpdate
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.location.modes.CameraMode
import org.maplibre.android.location.modes.RenderMode
import org.maplibre.android.maps.MapLibreMap
import app.prefs.ExperimentalFeaturePrefs
import app.prefs.FilterPreferences
import app.prefs.UserMapPrefs
import app.prefs.UserPrefs
import app.prefs.isNearOrigin
import app.remoteconfig.RemoteConfigDebugPrefs
import java.util.Locale
import org.maplibre.android.camera.CameraPosition as MapLibreCameraPosition
import org.maplibre.android.geometry.LatLng as MapLibreLatLng
import org.maplibre.android.geometry.LatLngBounds as MapLibreLatLngBounds

/**
 * suggestedCachesFlow receives the reference codes of recommended caches after each search, and
 * forYouPinsFlow is read to flag which selected caches are in its list.
 */
class SharedMapViewModel(
    val user: CurrentUser,
    val userSharedPrefs: UserPrefs,
    private val geocacheRepo: LegacyGeocacheRepo,
    val onboardingFlags: OnboardingFlagsStore,
    locationFlow: LocationFlow,
    private val searchRepository: SearchRepository,
    private val userMapPrefs: UserMapPrefs,
    private val filterSharedPrefs: FilterPreferences,
    val analyticsRepo: AnalyticsRepo,
    private val suggestedCachesFlow: ItemsStateHolder,
    private val remoteConfigPrefs: RemoteConfigDebugPrefs,
    private val experimentalSharedPrefs: ExperimentalFeaturePrefs,
    val forYouPinsFlow: ItemsStateHolder
) : ViewModel() {

    /**
     * Updated as a side effect each time locationFlow emits, so it stays null until something
     * collects locationFlow; trySearching and onPinSelected read it.
     */
    private var lastLocation: Location? = null

    // Last tray state, kept while no pin is selected
    private var lastTrayState: PinState? = null
    /**
     * Each flag is set once its screen has been logged by trackMapScreen, so each of these screens
     * is logged at most once per view model.
     */
    private var mainMapTracked = false
    private var coordCollectorTracked = false
    /**
     * Start time of the current load in epoch millis, set by trySearching and consumed and cleared
     * by recordLoadDuration.
     */
    private var loadStartMillis: Long? = null
    /**
     * The running search coroutine; the success path of trySearching cancels it before launching a
     * new one, and the manual path launches only when it is null or no longer active.
     */
    private var searchJob: Job? = null
    var isPanning: Boolean = false

    private val tray = MutableStateFlow(false)
    val trayFlow: StateFlow<Boolean> = tray
    private val mapBanner =
        MutableStateFlow<MapBanner.BannerState>(MapBanner.BannerState.HiddenState)
    val mapBannerFlow: StateFlow<MapBanner.BannerState> = mapBanner
    private val filtersApplied = MutableStateFlow(false)
    val filtersAppliedFlow = filtersApplied.asStateFlow()
    /**
     * Read from remote config once when the view model is built, so later changes to that setting
     * are not seen through this flow.
     */
    private val enabledFlag = MutableStateFlow(remoteConfigPrefs.isFullScreenPermissionPromptEnabled())
    val enabledFlagFlow: StateFlow<Boolean> = enabledFlag
    /**
     * Selection set through setSelected; selectedPinnable matches its refCode against mapItems.
     */
    private val selectedCache = MutableStateFlow<CacheDownloader.Destination?>(null)
    val selectedCacheFlow: StateFlow<CacheDownloader.Destination?> = selectedCache
    /**
     * Starts as Unknown, so viewport-based values stay empty until the first bounds arrive.
     */
    private val mapBounds = MutableStateFlow<MapBoundsResult>(MapBoundsResult.Unknown)
    val mapBoundsFlow: StateFlow<MapBoundsResult>
        get() = mapBounds

    /**
     * Centre of the last Success bounds, passed to the analytics calls; it starts from
     * CacheDownloader.selectedLatLng, or 0,0 when that is null, and updateMapState replaces it.
     */
    private var latLngCenter: LatLng = CacheDownloader.selectedLatLng ?: LatLng(0.0, 0.0)

    /**
     * Read once at construction, like enabledFlag.
     */
    val isAutoLoadEnabled: Boolean = userMapPrefs.preferBetterEvents

    /**
     * The getter rereads userMapPrefs on every access, so a camera saved elsewhere is seen here;
     * the setter writes through to the preferences only when the value differs, so repeated
     * identical camera reports do not rewrite them.
     */
    var cameraPosition: CameraPosition = userMapPrefs.cameraPosition
        get() {
            field = userMapPrefs.cameraPosition
            return field
        }
        set(value) {
            if (value != field) {
                field = value
                userMapPrefs.cameraPosition = value
            }
        }

    private val swiveler = MutableStateFlow(MapSwiveler.Mode.DEFAULT_CROSSHAIR)
    /**
     * Used as a one-shot signal: cycleSwivelerMode sets it to true when heading tracking ends, and
     * renderModeFlowCollect resets the map to north and sets it back to false.
     */
    val headingTracking = MutableStateFlow(false)
    val swivelerFlow: StateFlow<MapSwiveler.Mode> = swiveler
    /**
     * Listener that puts the swiveler back into the crosshair mode whenever it is invoked.
     */
    val crosshairReset = LocationDismissListener {
        swiveler.value = MapSwiveler.Mode.DEFAULT_CROSSHAIR
    }

    /**
     * Private copy of the preference, refreshed by refreshUserLocation; mapItemFlow ignores its
     * value, but a change still makes combine emit and rebuild the pins.
     */
    private val showUserLocation = MutableStateFlow(userMapPrefs.showUserLocation)
    val mapItems = MutableStateFlow(emptyList<MapItem>())

    /**
     * Pins are rebuilt with toPins(user) on each change of the items or of the location setting.
     */
    val mapItemFlow: Flow<List<MapPin>> =
        combine(mapItems, showUserLocation) { items, _ -> items.toPins(user) }

    /**
     * Initial value: visible only for non-premium users outside GeoTour prefab mode;
     * onMapModeChanged recomputes it with the same rule.
     */
    val filterButtonVisible: MutableState<Boolean> =
        mutableStateOf(!user.isPremium && CacheDownloader.mapMode !is MapMode.Prefab.GeoTour)

    /**
     * Lazy, so it is built on first use. Emits an empty list until bounds are a Success, then only
     * the pins whose location lies inside those bounds.
     */
    val pinsInViewport: Flow<List<MapPin>> by lazy {
        combine(mapItemFlow, mapBoundsFlow) { pins, mapState ->
            if (mapState is MapBoundsResult.Success) {
                pins.filter { mapState.bounds.contains(it.location) }
            } else emptyList()
        }
    }

    // While nothing is in view and loading neither failed nor was interrupted, report the filter state
    val cacheLoadingStateFlow: Flow<CacheDownloader.CacheDownloadState> =
        combine(
            CacheDownloader.downloadState,
            mapItems
        ) { cacheLoadingState, pinsInViewport ->
            if (cacheLoadingState !is CacheDownloader.CacheDownloadState.Error && cacheLoadingState !is CacheDownloader.CacheDownloadState.Interrupted && pinsInViewport.isEmpty()) CacheDownloader.CacheDownloadState.InProgress(
                filtersApplied.value
            ) else cacheLoadingState
        }

    /**
     * Each emission first records the fix in lastLocation, so the first() call in cameraUpdate
     * also updates it.
     */
    val locationFlow: Flow<Location> = locationFlow.updates.map { location ->
        lastLocation = location
        location
    }

    /**
     * Matches the selection by code; emits null when nothing is selected or when the selected code
     * is not among the current items, such as right after mapItems is cleared.
     */
    val selectedPinnable: Flow<MapItem?> by lazy {
        combine(
            selectedCacheFlow,
            mapItems
        ) { selectedCache, mapItems ->
            mapItems.firstOrNull { it.code == selectedCache?.refCode }
        }
    }

    /**
     * Maps the selected item to a tray state. A cache passing isVisibleToUser gives LockedDetails;
     * otherwise it gives Unlocked, flagged when its code is in the for-you list, where a null list
     * counts as empty. Adventures are always Unlocked without the flag. Waypoints and a null
     * selection repeat the previous state.
     */
    private val trayStateFlow: Flow<PinState?> = combine(
        selectedPinnable,
        forYouPinsFlow.items
    ) { pin, forYouCodes ->
        val state = when (pin) {
            is MapItem.Cache -> {
                if (pin.data.isVisibleToUser(user, pin.isOwnedBy(user.referenceCode))) {
                    PinState.LockedDetails(pin)
                } else {
                    PinState.Unlocked(pin, (forYouCodes ?: emptyList()).contains(pin.code))
                }
            }
            is MapItem.Adventure -> PinState.Unlocked(pin, false)
            is MapItem.WaypointItem, null -> lastTrayState
        }
        // Stored here so the next null or waypoint emission can emit it again.
        lastTrayState = state
        state
    }

    val trayStateOut: Flow<PinState?> = trayStateFlow

    val isUserLocationShown: Boolean
        get() = userMapPrefs.showUserLocation

    val isTrailsMap: Boolean
        get() {
            return userMapPrefs.mapType == MapType.TRAILS
        }

    val isExperimentalEnabled: Boolean
        get() = experimentalSharedPrefs.isTraditionalHidingEnabled()

    val isCacheDetailsReworkEnabled: Boolean
        get() = isFlagEnabled(LaunchDarklyFlag.CACHE_DETAILS_REWORK)

    /**
     * Checks the global CacheDownloader.destination, which setSelected writes, against the loaded
     * items.
     */
    val hasSelectedPin: Boolean
        get() = mapItems.value.any { it.code == CacheDownloader.destination?.refCode }

    /**
     * Only cache items inside the current bounds; empty while the bounds are not yet a Success.
     */
    val visibleMapItems: List<MapPin>
        get() = (mapBoundsFlow.value as? MapBoundsResult.Success)?.let { mapState ->
            mapItems.value.filter { mapState.bounds.contains(it.latLng) }
                .filterIsInstance<MapItem.Cache>()
        }.orEmpty().toPins(user)

    /**
     * Logs analytics for a tapped pin. Adventures log a lab event. Caches log a suggestion event
     * with yes/no values for matching CacheDownloader.refCode and for being in the suggested list,
     * plus the distance from the last fix, falling back to selectedLatLng when no fix has arrived.
     * Other Pinnable types log nothing.
     */
    fun onPinSelected(pin: Pinnable) {
        when (pin) {
            is MapItem.Adventure -> {
                analyticsRepo.logLabCache()
            }
            is MapItem.Cache -> {
                analyticsRepo.logCacheSuggestion(
                    pin.code,
                    pin.data.liteGeocache.cacheType,
                    (pin.code == CacheDownloader.refCode).yesNo(),
                    (suggestedCachesFlow.items.value ?: emptyList()).contains(pin.code)
                        .yesNo(),
                    DistanceFormatter.formatDistanceBetween(
                        lastLocation?.toLatLng()
                            ?: CacheDownloader.selectedLatLng, pin.latLng
                    ),
                    user.memberTypeId
                )
            }
        }
    }

    /**
     * Chooses the event by the global map mode. A GeoTour prefab logs a map-moved event and a List
     * prefab logs a map-zoomed event, each with the lower-cased map type, filters on or off, and
     * the longitude and latitude of latLngCenter. Any other mode falls through to
     * viewMainMapEvent.
     */
    suspend fun sendFirebaseEvents() {
        when (CacheDownloader.mapMode) {
            is MapMode.Prefab.GeoTour -> {
                val mapType = userMapPrefs.mapType.toString().lowercase(Locale.ROOT)
                val currentAppliedFilters =
                    filterSharedPrefs.loadFilterState().isFiltered().booleanToOnOff()
                analyticsRepo.logMapMoved(
                    mapType,
                    currentAppliedFilters,
                    latLngCenter.longitude,
                    latLngCenter.latitude
                )
            }
            is MapMode.Prefab.List -> {
                val mapType = userMapPrefs.mapType.toString().lowercase(Locale.ROOT)
                val currentAppliedFilters =
                    filterSharedPrefs.loadFilterState().isFiltered().booleanToOnOff()
                analyticsRepo.logMapZoomed(
                    mapType,
                    currentAppliedFilters,
                    latLngCenter.longitude,
                    latLngCenter.latitude
                )
            }
            else -> {
                viewMainMapEvent()
            }
        }
    }

    /**
     * The trackEvent flag is passed on as the push-notification setting.
     */
    fun setIterableUserProperties(trackEvent: Boolean) {
        GeocacheIterableUtil.setIterableUserProperties(
            pushNotificationsEnabled = trackEvent,
            user = user,
            rcValues = remoteConfigPrefs
        )
    }

    /**
     * When the saved camera is near the origin, suspends until locationFlow gives its first fix
     * and centres on it at zoom 14, converted for MapLibre, with bearing 0. Otherwise it restores
     * the saved camera. If no fix ever arrives, the call stays suspended.
     */
    suspend fun cameraUpdate(): CameraUpdate {
        return if (cameraPosition.isNearOrigin()) {
            val currentLocation = locationFlow.first()
            CameraUpdateFactory.newCameraPosition(
                MapLibreCameraPosition.Builder().target(
                    MapLibreLatLng(currentLocation.latitude, currentLocation.longitude)
                ).zoom(14.0f.toMapLibreZoom()).bearing(0.0)
                    .build()
            )
        } else {
            CameraUpdateFactory.newCameraPosition(
                cameraPosition.toMapLibreCamera()
            )
        }
    }

    /**
     * The tray is set to true before flickerTray runs, so a new selection always hides the tray
     * for 120 ms and then shows it again. Clearing the selection hides it at once. The global
     * CacheDownloader.destination is written last.
     */
    fun setSelected(selected: CacheDownloader.Destination?) {
        tray.value = selected != null
        selectedCache.value = selected
        if (selected != null) {
            flickerTray(120L)
        }
        CacheDownloader.destination = selected
    }

    fun setSwivelerMode(newMode: MapSwiveler.Mode) {
        swiveler.value = newMode
    }

    /**
     * Builds a plain-text share intent; the text and chooser-title resources depend on whether the
     * selection is an adventure or a cache, and the link is formatted into the text.
     */
    fun shareSelected(context: Context, selected: CacheDownloader.Destination, link: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        val textRes = when (selected) {
            is CacheDownloader.Destination.Adventure -> R.string.adventure_lab_share
            is CacheDownloader.Destination.Cache -> R.string.url_coord_info_s
        }
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(textRes, link))
        val titleRes = when (selected) {
            is CacheDownloader.Destination.Adventure -> R.string.adventure_lab
            is CacheDownloader.Destination.Cache -> R.string.share_cache
        }
        context.startActivity(Intent.createChooser(intent, context.getString(titleRes)))
    }

    /**
     * Reuses the items searchRepository already holds when there are any, and searches around
     * center with the saved filters only when that list is empty. The result replaces mapItems
     * even if it is empty.
     */
    fun tryLoadCaches(center: LatLng) {
        viewModelScope.launch {
            val filterState = filterSharedPrefs.loadFilterState()
            val list =
                searchRepository.getAllMapItems()
                    .takeIf { it.isNotEmpty() }
                    ?: searchRepository.searchForMapItems(
                        GeocacheSearchType.GmsMapBounds(center.toCoordinate()), filterState = filterState
                    )
            mapItems.value = list
        }
    }

    /**
     * Runs only in FlagMode or PrefabMode. evaluateSearch decides from the camera, the last fix
     * and the selected cache whether a search is due; a Success value is converted with
     * toCoordinate and used as the search centre.
     */
    fun trySearching(
        cameraPosition: CameraPosition,
        manualSearch: Boolean = false
    ) {
        if (CacheDownloader.mapMode !is MapMode.FlagMode && CacheDownloader.mapMode !is MapMode.PrefabMode) {
            return
        }
        val searchNearby = searchRepository.evaluateSearch(
            cameraPosition,
            lastLocation
                ?.let { LocationViewModel.LocationState.Location(it) }
                ?: LocationViewModel.LocationState.NoLocation,
            CacheDownloader.selectedCache
        )
        when (searchNearby) {
            is ApiResult.Failure -> {
                // Manual search after a refused evaluation: starts a job only when no search is
                // running, loads searchRepository.getAllMapItems instead of a bounds search, and
                // returns before the zoom check below. If a job is still active, the code falls
                // through to that check.
                if (manualSearch) {
                    val job = searchJob
                    if (job == null || !job.isActive) {
                        searchJob = viewModelScope.launch {
                            loadStartMillis = System.currentTimeMillis()
                            mapBanner.value =
                                MapBanner.BannerState.ActiveBannerState.LoadingState(
                                    if (getFiltersAreApplied()) MapBanner.MapBannerLoadingContent.LOADING_FILTERED_GEOCACHES else MapBanner.MapBannerLoadingContent.LOADING_GEOCACHES
                                )
                            val list = searchRepository.getAllMapItems()
                            // With memberTypeId 3 or higher the recommendation request is skipped,
                            // and the banner is hidden straight away.
                            if (user.memberTypeId >= 3) {
                                mapItems.value = list
                                mapBanner.value = MapBanner.BannerState.HiddenState
                                return@launch
                            }
                            // Requests recommendations around the camera target with the stored
                            // recentFyPin and 10. Only available caches with no found or DNF entry
                            // are kept, and their reference codes replace the suggested list.
                            val result = searchRepository.getNewRecommendedGeocachesWithParams(
                                cameraPosition.target.toCoordinate(),
                                userSharedPrefs.recentFyPin,
                                10
                            )
                            when (result) {
                                is ApiResult.Failure -> {
                                    Log.d("SharedMapViewModel", "Failed to load new recommended caches after pan.")
                                }
                                is ApiResult.Success -> {
                                    suggestedCachesFlow.setItems(
                                        result.value.filter {
                                            it.state.isAvailable && it.callerSpecificData.found == null && it.callerSpecificData.dnf == null
                                        }.map { it.referenceCode }
                                    )
                                }
                            }
                            mapItems.value = list
                            mapBanner.value = MapBanner.BannerState.HiddenState
                        }
                        return
                    }
                }
                // Only this exact error text shows the zoom banner; other failures leave the
                // banner as it was.
                if (searchNearby.error == "Zoomed too far out") {
                    mapBanner.value =
                        MapBanner.BannerState.ActiveBannerState.ErrorState(MapBanner.MapBannerError.ZOOMED_TOO_FAR_OUT)
                }
            }
            is ApiResult.Success -> {
                // Taken before the job is launched, so the logged load duration covers launching
                // the job as well as the search.
                val startLoadTime = System.currentTimeMillis()
                // The previous job is cancelled before the new one is launched, so searchJob
                // refers only to the search for the latest evaluated camera.
                searchJob?.cancel()
                searchJob = viewModelScope.launch {
                    mapBanner.value =
                        MapBanner.BannerState.ActiveBannerState.LoadingState(
                            if (getFiltersAreApplied()) MapBanner.MapBannerLoadingContent.LOADING_FILTERED_GEOCACHES else MapBanner.MapBannerLoadingContent.LOADING_GEOCACHES
                        )
                    val query = GeocacheSearchType.GmsMapBounds(searchNearby.value.toCoordinate())
                    val filterState = filterSharedPrefs.loadFilterState()
                    val geoCacheSearchResult =
                        searchRepository.searchForMapItemsOrFailure(query, filterState = filterState)
                    // Stored only after the search returns, for recordLoadDuration to read.
                    loadStartMillis = startLoadTime
                    val list = when (geoCacheSearchResult) {
                        is ApiResult.Success -> {
                            // An empty success shows the no-caches banner instead of hiding it.
                            mapBanner.value = if (geoCacheSearchResult.value.isEmpty()) {
                                MapBanner.BannerState.ActiveBannerState.ErrorState(MapBanner.MapBannerError.NO_GEOCACHES_IN_AREA)
                            } else {
                                MapBanner.BannerState.HiddenState
                            }
                            geoCacheSearchResult.value
                        }
                        is ApiResult.Failure -> {
                            val failure = geoCacheSearchResult.error
                            mapBanner.value = MapBanner.BannerState.ActiveBannerState.ErrorState(
                                if (failure !is NetworkFailure.NoConnection && failure != NetworkFailure.Unreachable) {
                                    MapBanner.MapBannerError.GENERAL
                                } else {
                                    MapBanner.MapBannerError.OFFLINE
                                }
                            )
                            emptyList()
                        }
                    }
                    // Same member-type shortcut as the manual path, but here the banner set above
                    // stays as it is.
                    if (user.memberTypeId >= 3) {
                        mapItems.value = list
                        return@launch
                    }
                    // Recommendations use the evaluated search point rather than the camera target
                    // used on the manual path.
                    val result = searchRepository.getNewRecommendedGeocachesWithParams(
                        searchNearby.value.toCoordinate(),
                        userSharedPrefs.recentFyPin,
                        10
                    )
                    when (result) {
                        is ApiResult.Failure -> {
                            Log.d("SharedMapViewModel", "Failed to load new recommended caches after pan.")
                        }
                        is ApiResult.Success -> {
                            suggestedCachesFlow.setItems(
                                result.value.filter {
                                    it.state.isAvailable && it.callerSpecificData.found == null && it.callerSpecificData.dnf == null
                                }.map { it.referenceCode }
                            )
                        }
                    }
                    mapItems.value = list
                }
            }
        }
    }

    /**
     * Converts the MapLibre bounds and compares centres. Only when the centre moved does it update
     * mapBounds, latLngCenter and the saved camera, then return true. A zoom around an unchanged
     * centre returns false and changes nothing.
     */
    fun onMapLibreBoundsChanged(
        bounds: MapLibreLatLngBounds,
        cameraPosition: MapLibreCameraPosition,
        bearing: Float? = null
    ): Boolean {
        val center = bounds.toGoogleBounds().bounds.center
        val currentCenter = (mapBoundsFlow.value as? MapBoundsResult.Success)?.bounds?.center
        if (center != currentCenter) {
            updateMapState(bounds.toGoogleBounds())
            this.cameraPosition = cameraPosition.toGoogleCamera(bearing)
            return true
        }
        return false
    }

    fun onMapModeChanged(currentMapMode: MapMode) {
        // Same rule as the initial value of filterButtonVisible.
        filterButtonVisible.value =
            !((currentMapMode is MapMode.Prefab.GeoTour) || user.isPremium)
    }

    /**
     * Logs on the Default dispatcher, using latLngCenter and the cached filtersApplied value
     * instead of reloading the filters.
     */
    suspend fun viewMainMapEvent() {
        withContext(Dispatchers.Default) {
            analyticsRepo.logMapViewed(
                userMapPrefs.mapType.name,
                filtersAppliedFlow.value.booleanToOnOff(),
                latLngCenter,
                userMapPrefs.preferBetterEvents,
                userMapPrefs.showUserLocation
            )
        }
    }

    /**
     * Returns at once; loadPrefabItems and trySearching each launch their own coroutine.
     */
    fun loadMapItems(mapMode: MapMode, cameraPosition: CameraPosition) {
        viewModelScope.launch {
            if (mapMode is MapMode.Prefab) {
                loadPrefabItems(mapMode)
            } else {
                trySearching(cameraPosition)
            }
        }
    }

    /**
     * Resets to the crosshair and clears the items before the load, so old pins disappear while
     * the prefab items are fetched.
     */
    fun loadPrefabItems(mapMode: MapMode.Prefab) {
        viewModelScope.launch {
            setSwivelerMode(MapSwiveler.Mode.DEFAULT_CROSSHAIR)
            mapBanner.value = MapBanner.BannerState.HiddenState
            mapItems.value = emptyList()
            mapItems.value = searchRepository.getPrefabMapItems(mapMode)
            mapBanner.value = MapBanner.BannerState.HiddenState
        }
    }

    /**
     * returns true if filters are applied, false otherwise
     * sets filtersApplied flow value
     */
    private suspend fun getFiltersAreApplied(): Boolean =
        filterSharedPrefs.loadFilterState().isFiltered().also { filtersApplied.value = it }

    /**
     * If the tray is shown, it is hidden, and after delayMillis it is shown again; if it was
     * hidden, it is shown at once. For example, flickerTrayShort with the tray shown gives false,
     * then true 50 ms later.
     */
    private fun flickerTray(delayMillis: Long) {
        viewModelScope.launch {
            if (tray.value) {
                tray.value = false
                delay(delayMillis)
            }
            tray.value = true
        }
    }

    fun flickerTrayShort() {
        flickerTray(50L)
    }

    /**
     * Runs on the IO dispatcher, so onFinish is also invoked on an IO thread, after filtersApplied
     * has been updated.
     */
    fun refreshFilteredState(onFinish: () -> Unit): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            filtersApplied.value = filterSharedPrefs.loadFilterState().isFiltered()
            onFinish()
        }
    }

    /**
     * Only the bounds are used; they are stored as a Success result.
     */
    fun onBoundsChanged(bounds: LatLngBounds, position: CameraPosition? = null) {
        updateMapState(MapBoundsResult.Success(bounds))
    }

    /**
     * Unknown results update mapBounds but leave latLngCenter at its last value.
     */
    private fun updateMapState(result: MapBoundsResult) {
        mapBounds.value = result
        (result as? MapBoundsResult.Success)?.bounds?.let { latLngCenter = it.center }
    }

    /**
     * Unlike visibleMapItems, this keeps adventures and waypoints as well as caches.
     */
    private fun itemsInBounds(mapState: MapBoundsResult.Success): List<MapItem> =
        mapItems.value.filter { mapState.bounds.contains(it.latLng) }

    /**
     * Call after the preference changes so that mapItemFlow re-emits.
     */
    fun refreshUserLocation() {
        showUserLocation.value = userMapPrefs.showUserLocation
    }

    fun reloadPins() {
        viewModelScope.launch {
            // annotation already exists for same cache. force refresh.
            val currentValue = mapItems.value
            // StateFlow drops a value equal to the current one, so the list is swapped for an
            // empty one and restored after 200 ms to make collectors redraw.
            mapItems.value = emptyList()
            delay(200)
            mapItems.value = currentValue
        }
    }

    /**
     * Logs each of MAIN_MAP and COORDINATE_COLLECTOR at most once per view model, setting the flag
     * only after logging; any other screen returns without logging.
     */
    fun trackMapScreen(time: Long, mapScreen: AnalyticsRepo.MapScreen) {
        val mapType = userMapPrefs.mapType
        when (mapScreen) {
            AnalyticsRepo.MapScreen.MAIN_MAP -> {
                if (mainMapTracked) {
                    return
                }
            }
            AnalyticsRepo.MapScreen.COORDINATE_COLLECTOR -> {
                if (coordCollectorTracked) {
                    return
                }
            }
            else -> {
                return
            }
        }
        analyticsRepo.logMapScreen(time, mapScreen, mapType)

        when (mapScreen) {
            AnalyticsRepo.MapScreen.MAIN_MAP -> mainMapTracked = true
            AnalyticsRepo.MapScreen.COORDINATE_COLLECTOR -> coordCollectorTracked = true
            else -> {
                // nothing
            }
        }
    }

    fun recordLoadDuration(time: Long) {
        if (loadStartMillis == null && CacheDownloader.cacheId != null) {
            loadStartMillis = CacheDownloader.cacheId
            CacheDownloader.cacheId = null
        }

        // Logs time minus the start; for example, a start of 1000 and a time of 2500 log 1500. The
        // start is then cleared, so a second call with no new search logs nothing.
        loadStartMillis?.let { start ->
            analyticsRepo.logMapLoaded(
                time - start,
                userMapPrefs.mapType
            )
        }
        loadStartMillis = null
    }

    /**
     * Stores the global mode only when it is a Prefab; otherwise null is put under the key.
     */
    fun saveMapMode(savedState: Bundle) {
        savedState.putParcelable("MapFrag.MAP_MODE", CacheDownloader.mapMode as? MapMode.Prefab)
    }

    /**
     * Does nothing when the bounds are unknown. The codes of caches in view are joined with the
     * default ", " separator. If adventures are in view, a dialog titled with their count asks
     * first, and Continue passes only the cache codes. For example, caches A and B plus one
     * adventure give a count of 1 and pass "A, B". Without adventures, navigation happens only
     * when at least one cache is in view.
     */
    fun addVisibleCachesToList(context: FragmentActivity, navigateToList: (String) -> Unit) {
        val mapState = mapBoundsFlow.value as? MapBoundsResult.Success ?: return
        val items = itemsInBounds(mapState)
        val refCodes = items.filterIsInstance<MapItem.Cache>().joinToString { it.code }
        if (items.any { it is MapItem.Adventure }) {
            val adventureCount = items.count { it is MapItem.Adventure }
            val builder = MaterialAlertDialogBuilder(context, R.style.AlertDialog)
            builder.setTitle(
                context.resources.getQuantityString(
                    R.plurals.continue_without_adventures,
                    adventureCount,
                    adventureCount
                )
            )
            builder.setMessage(context.getString(R.string.adventure_labs_cannot_be_added))
            builder.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            builder.setPositiveButton(R.string.continue1) { _, _ -> navigateToList(refCodes) }
            builder.show()
            return
        }
        if (refCodes.isNotEmpty()) {
            navigateToList(refCodes)
        }
    }

    /**
     * Cycles through crosshair, centred on the user, heading tracking, and back to crosshair.
     */
    fun cycleSwivelerMode() {
        val oldMode = swivelerFlow.value

        swiveler.value = when (oldMode) {
            MapSwiveler.Mode.DEFAULT_CROSSHAIR -> {
                MapSwiveler.Mode.CENTERED_ON_USER
            }
            MapSwiveler.Mode.CENTERED_ON_USER -> {
                MapSwiveler.Mode.TRACKING_USER_HEADING
            }
            MapSwiveler.Mode.TRACKING_USER_HEADING -> {
                MapSwiveler.Mode.DEFAULT_CROSSHAIR
            }
        }

        if (oldMode == MapSwiveler.Mode.TRACKING_USER_HEADING) {
            // leaving heading tracking resets the map bearing to north
            headingTracking.value = true
            // The saved camera keeps its target, zoom and tilt with bearing 0, and the setter
            // writes it to the preferences.
            val currentCamera = cameraPosition
            cameraPosition = CameraPosition(
                currentCamera.target,
                currentCamera.zoom,
                currentCamera.tilt,
                0.0f
            )
        }
    }

    fun trackMapClosed() {
        analyticsRepo.trackMapClosed()
    }

    /**
     * Clears the saved filters, so the map goes back to the unfiltered view.
     */
    fun resetQuery() {
        filterSharedPrefs.clearPreferences()
        filtersApplied.value = false
    }

    /**
     * Read from remote config once at construction.
     */
    private val downtimeBanner = MutableStateFlow(remoteConfigPrefs.isDowntimeBannerShown())

    /** Whether the downtime banner is shown over the map (remote config). */
    fun showMapSettings(): StateFlow<Boolean> = downtimeBanner

    /** The saved cache type filter. */
    fun getTypeFilter(): List<FlaggedValue<CacheType>> = filterSharedPrefs.cacheTypes

    /** Whether the upgrade overlay is shown: for basic members, outside GeoTour maps. */
    fun showBanner(): MutableState<Boolean> = filterButtonVisible

    /** Moves the map to the saved camera, or to the first location fix when none is saved. */
    suspend fun restoreMapState(map: MapLibreMap) {
        map.moveCamera(cameraUpdate())
    }

    /** The location puck shows the heading only while the map tracks the user's heading. */
    fun renderMode(): Int =
        if (swivelerFlow.value == MapSwiveler.Mode.TRACKING_USER_HEADING) RenderMode.COMPASS else RenderMode.NORMAL

    /** Loads the map items for the current map mode each time the visible bounds change. */
    suspend fun cameraFlowCollect(map: MapLibreMap) {
        // Each Success bounds value triggers loadMapItems with the map's current camera, and
        // Unknown values are ignored. Collecting a StateFlow never completes, so this runs until
        // its coroutine is cancelled.
        mapBoundsFlow.collect { bounds ->
            if (bounds is MapBoundsResult.Success) {
                loadMapItems(CacheDownloader.mapMode, map.cameraPosition.toGoogleCamera())
            }
        }
    }

    /** Follows the swiveler mode with the location component's camera mode. */
    suspend fun swivelerModeFlowCollect(map: MapLibreMap) {
        swivelerFlow.collect { mode ->
            if (map.locationComponent.isLocationComponentActivated) {
                map.locationComponent.cameraMode = when (mode) {
                    MapSwiveler.Mode.DEFAULT_CROSSHAIR -> CameraMode.NONE
                    MapSwiveler.Mode.CENTERED_ON_USER -> CameraMode.TRACKING
                    MapSwiveler.Mode.TRACKING_USER_HEADING -> CameraMode.TRACKING_COMPASS
                }
                map.locationComponent.renderMode = renderMode()
            }
        }
    }

    /** Turns the map back to north once heading tracking has ended. */
    suspend fun renderModeFlowCollect(map: MapLibreMap) {
        headingTracking.collect { reset ->
            if (reset) {
                map.resetNorth()
                // Setting false makes the flow emit again, which the check above ignores, so the
                // next true is a fresh reset request.
                headingTracking.value = false
            }
        }
    }

    /** Shows the cache loading state in the map banner. */
    suspend fun bannerFlowCollect() {
        // Writes the same mapBanner as trySearching, so whichever writes last decides the banner.
        // An InProgress built by cacheLoadingStateFlow carries filtersApplied, so the filtered
        // loading text follows the filter state. NoCachesFound chooses between RESULT_ARE_FILTERED
        // and NO_GEOCACHES_IN_AREA by its downloading field, while Idle and Interrupted hide the
        // banner.
        cacheLoadingStateFlow.collect { state ->
            mapBanner.value = when (state) {
                is CacheDownloader.CacheDownloadState.InProgress -> MapBanner.BannerState.ActiveBannerState.LoadingState(
                    if (state.downloading) MapBanner.MapBannerLoadingContent.LOADING_FILTERED_GEOCACHES
                    else MapBanner.MapBannerLoadingContent.LOADING_GEOCACHES
                )
                is CacheDownloader.CacheDownloadState.Error.NoCachesFound -> MapBanner.BannerState.ActiveBannerState.ErrorState(
                    if (state.downloading) MapBanner.MapBannerError.RESULT_ARE_FILTERED
                    else MapBanner.MapBannerError.NO_GEOCACHES_IN_AREA
                )
                CacheDownloader.CacheDownloadState.Error.Offline -> MapBanner.BannerState.ActiveBannerState.ErrorState(MapBanner.MapBannerError.OFFLINE)
                CacheDownloader.CacheDownloadState.Error.General -> MapBanner.BannerState.ActiveBannerState.ErrorState(MapBanner.MapBannerError.GENERAL)
                CacheDownloader.CacheDownloadState.Idle, CacheDownloader.CacheDownloadState.Interrupted -> MapBanner.BannerState.HiddenState
            }
        }
    }

    companion object
}

/** Whether the type filter lets [type] through; with no type selected every type passes. */
fun List<FlaggedValue<CacheType>>.includes(type: CacheType): Boolean =
    none { it.enabled } || any { it.enabled && it.value == type }
