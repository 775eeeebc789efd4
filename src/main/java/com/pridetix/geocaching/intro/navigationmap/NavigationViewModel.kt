/*
 * Runs the navigation map screen. It loads a geocache or one of its waypoints as the destination,
 * keeps that target's coordinates in cacheLatLng, and turns compass heading, location updates,
 * banner insets and the recenter request into a single NavigationUiState flow. loadCache fills the
 * view state first, and onPinSelected later switches the target between the cache and its
 * waypoints. onInteraction feeds inset, zoom and sensor changes into state flows that drive the
 * map's vertical offset. Overlay screens are chosen through destinationState, and several methods
 * report to analytics using the current view state.
 */
package com.pridetix.geocaching.intro.navigationmap

import app.analytics.AnalyticsLogger
import app.analytics.distanceBucketLabel
import app.analytics.waypointTypeLabel
import app.analytics.yesNo
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.response.ApiEnvironment
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.geocache.model.WaypointType
import com.pridetix.geocaching.intro.location.BalancedProximityFlowMonitor
import com.pridetix.geocaching.intro.location.LocationFlow
import com.pridetix.geocaching.intro.location.LocationMonitor
import com.pridetix.geocaching.intro.location.getCompassFlow
import com.pridetix.geocaching.intro.mainmap.map.toMapLibreLatLng
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.model.LegacyGeocacheRepo
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.more.GZAction
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.HeadingSmoother
import com.pridetix.geocaching.intro.util.ViewUtils
import com.pridetix.geocaching.intro.util.isNearOrigin
import com.pridetix.geocaching.intro.util.filterValidUnique
import com.pridetix.geocaching.intro.util.toLatLng
import app.geocode.GeocacheCodeConverter
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import navigation.BackPressed
import navigation.BottomInsetChanged
import navigation.NavigationInteraction
import navigation.NavigationUiState
import navigation.RecenterClicked
import navigation.SensorOffsetChanged
import navigation.TopInsetChanged
import navigation.ZoomOffsetChanged
import navmap.NavigationMapController
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLngBounds
import app.map.pins.MapPin
import app.zalririx.PinDataWithSymbol
import app.map.pins.buildPinList
import app.map.pins.hasGcCode
import app.prefs.ExperimentalFeaturePrefs
import app.prefs.UserMapPrefs
import app.prefs.UserPrefs
import app.remoteconfig.RemoteConfigDebugPrefs
import app.state.CacheDownloader
import app.state.ItemsStateHolder
import geo.isCloseEnough

/**
 * The MissingPermission lint check is suppressed for the whole class, so lint will not flag
 * location calls made here or from the flows it collects.
 */
@SuppressLint("MissingPermission")
class NavigationViewModel(
    private val locationMonitor: LocationMonitor,
    val userSharedPrefs: UserPrefs,
    private val legacyGeocacheRepo: LegacyGeocacheRepo,
    private val user: UserProfile,
    apiEnvironment: ApiEnvironment,
    packageManager: PackageManager,
    context: Context,

    val analyticsRepo: AnalyticsRepo,
    private val userPrefs: UserPrefs,
    val userMapPrefs: UserMapPrefs,
    val locationFlow: LocationFlow,
    val proximityFlowMonitor: BalancedProximityFlowMonitor,
    private val remoteConfigSharedPrefs: RemoteConfigDebugPrefs,
    private val suggestedCachesFlow: ItemsStateHolder,
    private val experimentalSharedPrefs: ExperimentalFeaturePrefs
) : ViewModel() {

    var cameraFollowing = false

    /**
     * Set to true by recenter.
     */
    var tracking = false

    var mapController: NavigationMapController? = null

    // sensor direction
    private val headingSmoother = HeadingSmoother(6)

    /**
     * Starts at 198 + 30 = 228 dp, converted to pixels, and is replaced by the first
     * TopInsetChanged.
     */
    private val topInsetFlow = MutableStateFlow(
        ViewUtils.dpToPx(
            context,
            198 + 30F
        ).toFloat()
    )

    /**
     * Starts at 10 and is used as pixels without dp conversion, unlike the top inset.
     */
    private val bottomInsetFlow = MutableStateFlow(10F)

    // TODO, clean this up.
    private var usingCacheLocation = true


    /**
     * Starts from the saved map type. setMapType changes only this flow, so mapType (read from
     * prefs) and mapTypeState can differ after a switch.
     */
    val mapTypeState: StateFlow<MapType>
    private val mapTypeFlow = MutableStateFlow(userMapPrefs.mapType)

    init {
        mapTypeState = mapTypeFlow
    }

    /**
     * Prefers the selected waypoint's description and falls back to the loaded cache's name. It is
     * null while loading, after an error, or when a waypoint has no description.
     */
    val cacheTitle: String?
        get() {
            return selectedWaypoint?.description
                ?: ((viewStateFlow.value as? CacheState.CacheLoaded)?.cache)?.name
        }

    val stateFlow: Flow<NavigationUiState>

    private val mutableDestinationState = MutableStateFlow<MapState>(MapState.Idle)
    val destinationState: StateFlow<MapState> = mutableDestinationState

    /**
     * Stays at (0, 0) until loadCache or onPinSelected sets it, so proximity is measured from (0,
     * 0) until then.
     */
    val cacheLatLng = MutableStateFlow(LatLng(0.0, 0.0))

    // need latLng of user
    val userLatLng: LatLng = CacheDownloader.selectedLatLng ?: LatLng(0.0, 0.0)

    val metricUnits = userPrefs.useMetric

    val recenterFlow = MutableStateFlow(true)

    private val zoomOffsetFlow = MutableStateFlow(0F)
    private val sensorOffsetFlow = MutableStateFlow(0F)

    val cacheName = MutableStateFlow<String?>(null)

    // Get a flow of the users location updates.
    private val accuracyFlow = flow {
        emitAll(locationFlow.updates.map { Pair(it, it.accuracy) })
    }

    /**
     * Gives the distance in metres between the target and each location update. It emits only
     * after both sources have a value and recomputes when either changes.
     */
    val proximityFlow = combine(cacheLatLng, accuracyFlow) { latLng, location ->
        SphericalUtil.computeDistanceBetween(
            latLng,
            location.first.toLatLng()
        )
    }

    /** True while within the proximity distance with "vibrate close to a cache" on; repeats are dropped. */
    fun vibrationEnabledFlow(): Flow<Boolean> =
        proximityFlow.map { isCloseEnough(it) && userPrefs.showProximityAlert }.distinctUntilChanged()


    /**
     * Each call returns a new source wrapping the same locationMonitor.
     */
    fun createLocationTracker(): MapLocationSource =
        MapLocationSource(locationMonitor)


    var destinationIndex = -1

    /**
     * Checked once during init to choose the heading source.
     */
    private val hasCompass =
        packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)

    /**
     * Evaluated on each read from the positions held at that moment, so the bounds follow
     * cacheLatLng once loadCache has set it. The padding is 16 px.
     */
    val cameraBounds get() = CameraUpdateFactory.newLatLngBounds(
        LatLngBounds.fromLatLngs(
            listOf(userLatLng.toMapLibreLatLng(), cacheLatLng.value.toMapLibreLatLng())
        ),
        16
    )

    /**
     * Null while the cache itself is the target; onPinSelected sets it. It decides cacheTitle and
     * the destination name in trackScreenView.
     */
    private var selectedWaypoint : Waypoint? = null
    var recenterPending = false



    internal val geocacheCodeConverter by lazy { GeocacheCodeConverter() }

    init {
        // With no compass, a single 0 is emitted so that the combine below still receives a value
        // from every source and can emit.
        val compassFlow = if (hasCompass) {
            // Each reading is fed into headingSmoother before averaging, so the heading is the
            // smoothed value, not the raw one.
            context.getCompassFlow().map {
                headingSmoother.add(it)
                headingSmoother.average().toFloat()
            }
        } else {
            flow { emit(0F) }
        }

        // The lambda ignores the values it receives and reads verticalOffset, which reads the same
        // StateFlows' current values. The first element is true when recentering is off.
        val verticalAdjustmentFlow = combine(
            topInsetFlow,
            bottomInsetFlow,
            zoomOffsetFlow,
            sensorOffsetFlow,
            recenterFlow,
        ) { _, _, _, _, recenter ->
            Pair(
                !recenter,
                verticalOffset.roundToInt()
            )
        }


        // A state is emitted only after all five sources have produced a value. States whose live
        // location is near (0, 0), as judged by isNearOrigin, are dropped. The location comes from
        // the updates, not from userLatLng.
        stateFlow = combine(
            compassFlow,
            accuracyFlow,
            recenterFlow,
            verticalAdjustmentFlow,
            cacheLatLng
        ) { heading, (location, accuracy), recenterMap, mapPadding, mapLatLang ->
            NavigationUiState(
                location,
                mapLatLang,
                accuracy,
                heading,
                recenterMap,
                mapPadding
            )
        }.filter { !it.userLatLng.isNearOrigin() }

    }



    /**
     * For example, a sensor offset of 120, top inset 228, bottom inset 10 and zoom offset 30 give
     * 120 - 228 - 10 + 30 = -88.
     */
    val verticalOffset: Float
        get() = sensorOffsetFlow.value -
                topInsetFlow.value -
                bottomInsetFlow.value +
                zoomOffsetFlow.value

    /**
     * Starts as Loading; loadCache sets Error or CacheLoaded, and onPinSelected replaces the
     * loaded state.
     */
    private val mutableViewState = MutableStateFlow<CacheState>(CacheState.Loading)
    val viewStateFlow: StateFlow<CacheState> = mutableViewState
    val environmentName = apiEnvironment.environmentName
    val premiumUser = user.isPremiumMember

    private var alertShown = false

    private val mutableSheetFlow = MutableStateFlow(false)
    val sheetFlow: StateFlow<Boolean> = mutableSheetFlow

    private var recentering = false

    /**
     * Reads the same pref that setAutoCenter writes, so navigateBack clears it on the first back
     * press.
     */
    val isNavigationEnabled: Boolean
        get() = userPrefs.showDnfAdditionalHelp

    val mapType: MapType
        get() = userMapPrefs.mapType

    /**
     * Uses the in-memory mapTypeState, not the saved pref.
     */
    val isTrailsMap: Boolean
        get() =  mapTypeState.value == MapType.TRAILS || mapTypeState.value == MapType.TRAILS_STAGING

    val userLevel = user.findCount

    private fun logDebug(s: String) {
    }


    /**
     * Sets recenterFlow to true, which also flips the first element of the vertical adjustment
     * pair to false. recentering is true for only 200 ms. This method never sets recenterFlow back
     * to false.
     */
    private fun recenter() {
        viewModelScope.launch {
            tracking = true
            recentering = true
            recenterFlow.value = true
            delay(200)
            recentering = false
        }
    }


    /**
     * Returns without logging unless a cache is loaded. The destination name is navigationType
     * when forUser is set and no waypoint is selected; otherwise it is the posted/solved type
     * while the cache is the target, and otherwise the waypoint's name, falling back to
     * navigationType. cacheCode is only compared with CacheDownloader.cacheName.
     */
    fun trackScreenView(cacheCode: String, navigationType: String, forUser: Boolean) {
        val geocache = (viewStateFlow.value as? CacheState.CacheLoaded)?.cache ?: return
        val cacheType = (if (geocache.location == null) WaypointType.POSTED_COORDINATES else
            WaypointType.SOLVED_COORDINATES).analyticsName
        val proximity =
            distanceBucketLabel(SphericalUtil.computeDistanceBetween(userLatLng, cacheLatLng.value))
        val destinationName = (if (forUser && selectedWaypoint == null)
            navigationType
        else if (usingCacheLocation)
            cacheType
        else
            selectedWaypoint?.name ?: navigationType)

        val isCurrentNavigation = (CacheDownloader.cacheName == cacheCode).yesNo()
        val suggestedCodes = suggestedCachesFlow.items.value ?: emptyList()
        // This cast relies on the early return at the top of the method.
        val loadedState = viewStateFlow.value as CacheState.CacheLoaded
        analyticsRepo.logNavigateWithCompass(
            "Navigation Screen",
            proximity,
            destinationName,
            suggestedCodes.contains(loadedState.cache.code).yesNo(),
            isCurrentNavigation,
            userLevel
        )
    }

    /**
     * CHECK_THE_HINT does nothing unless a cache is loaded; every other action always sets a
     * destination.
     */
    fun handleAction(it: GZAction) {
        when (it) {
            GZAction.CHECK_CACHE_DETAILS -> setDestination(
                    MapState.DetailsInfo(
                        MapState.DnfAdditionalHelp(showValvoRio = true),
                        true
                    )
            )

            GZAction.READ_ACTIVITY_LOGS -> setDestination(MapState.Logs(MapState.DnfAdditionalHelp(showValvoRio = true)))

            GZAction.CHECK_THE_HINT -> {
                val geocache = (viewStateFlow.value as? CacheState.CacheLoaded)?.cache ?: return
                setDestination(MapState.DnfAdditionalHelp(true, MapState.Hint(geocache)))
            }

            GZAction.GO_BACK -> {
                setDestination(MapState.DnfAdditionalHelp())

            }
        }
    }

    /**
     * When a waypoint is given, its coordinates win over the cache's. cacheLatLng is written
     * before the view state, so collectors reacting to CacheLoaded already see the new target.
     * selectedWaypoint and usingCacheLocation are left unchanged.
     */
    suspend fun loadCache(cacheCode: String, offline: Boolean, waypoint: Waypoint?) {
        logDebug("loading cache")
        when (val result =
            legacyGeocacheRepo.loadGeocacheLocallyWithServerFallback(cacheCode, !offline)) {
            is ApiResult.Failure -> {
                Log.e("NavigationMapActivity", "failed to load cache.")
                // Show Error message
                mutableViewState.value = CacheState.Error("Unable to load geocache")
            }
            is ApiResult.Success -> {
                // Set latLong from Cache
                logDebug("loaded cache. setting view state.")
                cacheLatLng.value =
                    waypoint?.toLatLng() ?: result.value.latLngOrDefault
                mutableViewState.value = CacheState.CacheLoaded(result.value, waypoint, user)
            }
        }
    }

    /**
     * startTime must come from System.currentTimeMillis. For example, a start of 1000 and a
     * current time of 3500 log 2500 ms. The map type is taken from prefs.
     */
    fun trackTimeSpent(startTime: Long) {
        val timeSpentMillis = System.currentTimeMillis() - startTime
        analyticsRepo.logMapScreen(
            loadTime = timeSpentMillis,
            mapScreen = AnalyticsRepo.MapScreen.NAVIGATION,
            mapType = mapType
        )
    }

    /**
     * The user parameter shadows the field of the same name. The passed waypoint comes first, then
     * the cache's additional and user waypoints, before filterValidUnique is applied.
     */
    fun buildPins(
        stub: GeocacheStub,
        user: UserProfile,
        waypoint: Waypoint?,
        cache: LegacyGeocache
    ): List<MapPin> {
        val refCode = user.referenceCode
        val waypoints = buildList<Waypoint> {
            waypoint?.let { add(it) }
            addAll(cache.additionalWaypoints)
            addAll(cache.userWaypoints)
        }
        return stub.buildPinList(refCode, waypoints.filterValidUnique())
    }

    fun setDestination(destination: MapState) {
        mutableDestinationState.value = destination
    }

    /**
     * Does nothing unless a cache is loaded. The target moves to the pin's location before either
     * branch runs. When no waypoint code matches the pin, selectedWaypoint becomes null and the
     * view state is kept, but usingCacheLocation is still set to false.
     */
    fun onPinSelected(pin: MapPin, context: Context) {
        (viewStateFlow.value as? CacheState.CacheLoaded)?.cache?.let { cache ->
            cacheLatLng.value = pin.location

            if (pin.hasGcCode()) {
                val newState = CacheState.CacheLoaded(cache, null, user)
                // If on cache details screen, go back to the minimized cache details view otherwise reload the cache.
                if (newState == viewStateFlow.value) {
                    setDestination(MapState.BackToDetails)
                } else {
                    mutableViewState.value = newState
                    cacheName.value = cache.name
                }
                CacheDownloader.destination = CacheDownloader.Destination.Cache(cache.code, cache.latLngOrDefault, cache.name)
                trackSelectedCache(cache, context)
                selectedWaypoint = null
                usingCacheLocation = true
            } else {
                // Check for a waypoint
                selectedWaypoint = (cache.additionalWaypoints + cache.userWaypoints).filterValidUnique().firstOrNull {
                    it.code == pin.refCode
                }?.also { waypoint ->
                    mutableViewState.value = CacheState.CacheLoaded(cache, waypoint, user)
                    trackEvent(context, geocacheCodeConverter.convert(cache.code), waypoint.waypointTypeLabel)
                    cacheName.value = waypoint.name
                }
                usingCacheLocation = false
            }
        }
    }


    /**
     * Reports the solved type when the stub has corrected coordinates, and the posted type
     * otherwise.
     */
    private fun trackSelectedCache(cache: LegacyGeocache, context: Context) {
        val geocacheStub = GeocacheStub(cache)
        trackEvent(
            context,
            geocacheCodeConverter.convert(geocacheStub.code),
            (if (geocacheStub.correctedCoordinate == null)
                WaypointType.POSTED_COORDINATES
            else
                WaypointType.SOLVED_COORDINATES).analyticsName
        )
    }

    private fun trackEvent(
        context: Context,
        gcCode: Long,
        waypointType: String
    ) {
        AnalyticsLogger.logTapOnWaypoint(context, gcCode, waypointType)
    }

    fun setMapType(mapType: MapType) {
        mapTypeFlow.value =  mapType
    }

    /**
     * Writes the pref that isNavigationEnabled reads.
     */
    fun setAutoCenter(newValue: Boolean) {
        userPrefs.showDnfAdditionalHelp = newValue
    }

    fun onInteraction(interaction: NavigationInteraction) {
        when (interaction) {
            BackPressed -> {
                analyticsRepo.logHelpOverlay()
                navigateBack()
            }

            is TopInsetChanged -> topInsetFlow.value = interaction.value
            is BottomInsetChanged -> bottomInsetFlow.value = interaction.value

            RecenterClicked -> recenter()
            is ZoomOffsetChanged -> zoomOffsetFlow.value = interaction.value
            // only the height of the reported size is used
            is SensorOffsetChanged -> sensorOffsetFlow.value = interaction.value.height.toFloat()
        }
    }

    /**
     * When enabled, the first back press opens the help overlay and clears the flag, so the next
     * back press goes to Dnf.
     */
    fun navigateBack() {
        if (isNavigationEnabled) {
            setDestination(MapState.DnfAdditionalHelp())
            analyticsRepo.logPrivacyOpen()
            setAutoCenter(false)
        } else {
            setDestination(MapState.Dnf)
        }
    }

    /**
     * Returns the yesNo label for membership; a null list counts as empty.
     */
    fun isCacheInList(gcCode: String): String = suggestedCachesFlow.items.value
        .orEmpty()
        .contains(gcCode)
        .yesNo()

    fun clearDestination() {
        setDestination(MapState.Idle)
    }

    /**
     * Set after each map kind's one-time setup, so switching the map type back does not repeat it.
     */
    var mapLibreInitialized = false
    var googleMapInitialized = false

    /** The style URL the MapLibre (trails) map loads. */
    val mapStyle: String = apiEnvironment.mapStyleUrl

    /**
     * Read from prefs on each access.
     */
    val isNorthUp: Boolean
        get() = userPrefs.preferNavNorthUp

    /** The bottom padding last applied to the map; -1 until one is applied. */
    var bottomPadding = -1

    /** Heights in px of the top and bottom banners over the map. */
    val bannerSize: Pair<Int, Int>
        get() = Pair(topInsetFlow.value.roundToInt(), bottomInsetFlow.value.roundToInt())

    private val mapReadyState = MutableStateFlow(false)

    fun setMapReady(ready: Boolean) {
        mapReadyState.value = ready
    }

    private val selectedSymbolState = MutableStateFlow<PinDataWithSymbol?>(null)

    fun setSelectedSymbol(symbol: PinDataWithSymbol?) {
        selectedSymbolState.value = symbol
    }


    /**
     * Only the first call opens the sheet. Later calls do nothing, even after the sheet is closed,
     * and this class never sets the sheet flag back to false.
     */
    fun showAlertOnce() {
        if (!alertShown) {
            alertShown = true
            mutableSheetFlow.value = true
        }
    }
}
