/*
 * Shows a navigation map that guides the user from their live location to one geocache, drawn
 * either on a Google map fragment or on a MapLibre view depending on viewModel.isTrailsMap.
 * onCreate reads the extras that createIntent writes, asks the view model to load the cache, and
 * then collects its flows to redraw pins, the user-to-cache line, the user marker, the accuracy
 * circle, the camera and the map padding. One-time map setup is guarded by flags kept in the view
 * model and by mapReady, and the flags are reset on each new activity. Compose content, the
 * options menu and the DNF help actions route user input back into the view model or into other
 * activities.
 */
package com.pridetix.geocaching.intro.navigationmap

import android.Manifest
import app.analytics.AnalyticsLogger
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlay
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.activities.CompassActivity
import com.pridetix.geocaching.intro.activities.GeocacheNoteActivity
import com.pridetix.geocaching.intro.activities.MessageMode
import com.pridetix.geocaching.intro.activities.MessageUserActivity
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.location.logScreenView
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.loggeocache.LogGeocacheActivity
import com.pridetix.geocaching.intro.mainmap.map.SymbolStateManager
import com.pridetix.geocaching.intro.mainmap.map.toMapLibreLatLng
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.map.type.MapTypeSelectionFragment
import com.pridetix.geocaching.intro.map.type.MapTypeSelectionSource
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.util.createMapIntent
import com.pridetix.geocaching.intro.util.dpToPx
import com.pridetix.geocaching.intro.util.requireStringExtra
import com.pridetix.geocaching.intro.util.showDialogAllowingStateLoss
import com.pridetix.geocaching.intro.util.toLatLng
import com.pridetix.geocaching.intro.util.zoomForBounds
import databinding.ActivityNavigationMapBinding
import app.state.ItemsStateHolder
import geo.isCloseEnough
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.map.listener.MapCameraListener
import app.geocache.toLabel
import app.zalririx.LocationDismissListener
import app.zalririx.toMapLibreZoom
import navigation.BottomInsetChanged
import navigation.NavigationUiState
import com.pridetix.geocaching.intro.types.GeocacheStub
import org.maplibre.android.location.LocationComponent
import org.maplibre.android.location.LocationComponentActivationOptions
import org.maplibre.android.location.LocationComponentOptions
import org.maplibre.android.location.modes.CameraMode
import org.maplibre.android.location.modes.RenderMode
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.Style
import org.maplibre.android.plugins.annotation.Line
import org.maplibre.android.plugins.annotation.LineManager
import org.maplibre.android.plugins.annotation.LineOptions
import org.maplibre.android.plugins.annotation.SymbolManager
import org.maplibre.android.style.sources.GeoJsonOptions
import org.maplibre.android.utils.ColorUtils
import app.map.pins.MapPin
import app.map.pins.PinRenderer2

/**
 * Also acts as the MapCameraListener handed to PinRenderer2, so Google camera gestures and pin
 * taps arrive through the overrides near the end of the class.
 */
class NavigationMapActivity : Activity(), MapCameraListener {

    /**
     * Filled in by the inject call in onCreate; it has to be set before viewModel is first read,
     * because the viewModels delegate builds the view model from it lazily.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * Any result other than RESULT_CANCELED, including custom result codes, makes this screen
     * report RESULT_OK and close itself once a log has been started from the DNF sheet.
     */
    private val logGeocacheLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode != RESULT_CANCELED) {
                setResult(RESULT_OK)
                finish()
            }
        }

    /**
     * Handed to PinRenderer2 when the Google map is first set up; it is not read anywhere else
     * here.
     */
    @Inject
    lateinit var forYouPinsFlow: ItemsStateHolder

    /**
     * Only a grant leads to any action: the MapLibre map is fetched again and its location
     * component is turned on. A denial leaves the map without the location puck.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                binding.mapView.getMapAsync { map ->
                    enableLocationComponent(map.locationComponent)
                }
            }
        }

    /**
     * Inflated on first access, which is setContentView in onCreate; every later use of binding
     * shares that one view tree.
     */
    private val binding by lazy {
        ActivityNavigationMapBinding.inflate(
            layoutInflater
        )
    }

    /**
     * Read from the extra that createIntent always writes; it is also used for the compass, notes,
     * share link and analytics.
     */
    private val cacheCode by lazy {
        intent.requireStringExtra("NavigationMapActivity.CACHECODE")
    }
    /**
     * Falls back to the TRADITIONAL type id when the extra is missing. The type decides which
     * Compose content is shown in onCreate.
     */
    private val cacheType by lazy {
        CacheType.fromId(
            intent.getIntExtra(
                "NavigationMapActivity.CACHETYPE",
                CacheType.TRADITIONAL.id
            )
        )
    }

    /**
     * When true, the route line is drawn orange instead of sky, and the traditional-only Compose
     * UI is replaced by the non-traditional overlay.
     */
    private val ownedUnpublished by lazy {
        intent.getBooleanExtra("NavigationMapActivity.OWNED_UNPUBLISHED", false)
    }

    /**
     * Defaults to true, which matches the default of createIntent.
     */
    private val startWithFullCacheData by lazy {
        intent.getBooleanExtra("NavigationMapActivity.START_WITH_FULL_CACHE_DATA", true)
    }

    /**
     * API 33 and later use the typed getParcelableExtra overload; older versions use the untyped
     * one. The value is null whenever createIntent was given no waypoint, because that extra is
     * only written when a waypoint exists.
     */
    private val waypoint by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(
                "NavigationMapActivity.WAYPOINT",
                Waypoint::class.java
            )
        } else {
            intent.getParcelableExtra<Waypoint>(
                "NavigationMapActivity.WAYPOINT"
            )
        }
    }

    /**
     * May be null. openCompass passes it on through toString(), so an absent type is sent as the
     * text "null".
     */
    private val navigationType by lazy {
        intent.getStringExtra("NavigationMapActivity.NAVIGATION_TYPE")
    }

    private val fromSummaryTray by lazy {
        intent.getBooleanExtra("NavigationMapActivity.FROM_SUMMARY_TRAY", false)
    }

    private val fromWaypoints by lazy {
        intent.getBooleanExtra("NavigationMapActivity.FROM_WAYPOINTS", false)
    }

    /**
     * Created lazily from vmFactory and kept across configuration changes. Because of that,
     * onCreate resets its map-initialised flags for every new set of views.
     */
    private val viewModel: NavigationViewModel by viewModels { vmFactory }

    /**
     * Stays null until the user picks a map type. After that, each map-ready handler logs the
     * milliseconds that have passed since the pick.
     */
    private var sessionStartTime: Long? = null
    /**
     * Stays null until the MapLibre style has loaded. setTrailsMapPadding and reframeMapLibreMap
     * poll it every 200 ms until it is set.
     */
    private var maplibreMap: MapLibreMap? = null
    /**
     * Assigned inside the style callback of setUpMapLibreMap and read by setupSymbols, which also
     * runs from a style callback.
     */
    private lateinit var symbolManager: SymbolManager
    /**
     * Keeps only one trails padding job alive at a time. setMapPadding drops new requests while
     * this job is still running.
     */
    private var mapPaddingJob: Job? = null
    /**
     * Keeps the state of each drawn symbol. The symbol click listener and setupSymbols look states
     * up by the symbol's string data.
     */
    private val symbolStateManager = SymbolStateManager(null)

    /**
     * Created for each loaded MapLibre style, and placed below the style's last layer.
     */
    private var lineManager: LineManager? = null
    /**
     * The MapLibre user-to-cache line. It is created on the first location update and changed in
     * place after that.
     */
    private var navigationLine: Line? = null
    /**
     * The Google marker that shows the user's heading. It exists only on devices with a compass
     * sensor, as set up in configureGoogleMap.
     */
    private var userMarker: Marker? = null
    /**
     * Created on the first update that has a positive accuracy, then moved and resized on later
     * updates.
     */
    private var accuracyCircle: Circle? = null

    /**
     * frameCounter and reframing together limit how often updateCamera reframes the MapLibre map.
     * reframing stays true until the zoom callback finishes or is cancelled.
     */
    private var frameCounter = 0
    private var reframing = false

    /**
     * Makes sure the first-time Google setup in configureGoogleMap (pins and route polyline) runs
     * only once per activity.
     */
    private var mapReady = false
    private lateinit var mapPinRenderer: PinRenderer2
    /**
     * The last zoom applied to the camera. For Google, an unchanged zoom is animated and a changed
     * zoom is jumped to.
     */
    private var currentZoom = 0f

    private var googleMap: GoogleMap? = null
    private var routePolyline: Polyline? = null
    private var tileOverlay: TileOverlay? = null

    /**
     * The order of steps matters. The theme is set before super.onCreate, the content view before
     * the action bar, and injection before any access to viewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_App_NoToolbar_White)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        AppComponentHolder.component.inject(this)

        // The loaded result comes back through viewStateFlow, which the collectors below turn into
        // pins.
        lifecycleScope.launch {
            viewModel.loadCache(
                cacheCode,
                startWithFullCacheData,
                waypoint
            )
        }

        // A new activity instance has fresh map views, so both maps need their one-time setup
        // again.
        viewModel.mapLibreInitialized = false
        viewModel.googleMapInitialized = false

        // setUpMap runs before the child collectors start. These collectors run until the activity
        // is destroyed, unlike the camera collector further down, which stops below STARTED.
        lifecycleScope.launch {
            setUpMap(viewModel.isTrailsMap)
            launch {
                viewModel.viewStateFlow.collect { showCacheState(it) }
            }
            launch {
                viewModel.stateFlow.collect { setMapPadding(it) }
            }
            launch {
                // recenterFlow true means the camera follows the user, so the compass button is
                // shown only while the camera does not follow.
                viewModel.recenterFlow.collect { updateCompassEnabled(!it) }
            }
            launch {
                // Each location update moves the route line and the heading marker. The cache end
                // of the line is read from cacheLatLng at that moment.
                viewModel.stateFlow.collect { info ->
                    val userLocation = info.userLocation.toLatLng()
                    updateRouteLine(userLocation, viewModel.cacheLatLng.value)
                    updateMarkerPosition(userLocation, info.userLocation.bearing)
                }
            }
            launch {
                // configMapAsync always goes to the Google map fragment, so this circle is kept on
                // the Google map whichever map is showing.
                viewModel.stateFlow.collect { info ->
                    configMapAsync {
                        updateAccuracyCircle(info.userLocation.toLatLng(), info.userLocation.accuracy, this)
                    }
                }
            }
        }

        // Only traditional caches that are not owned-unpublished get the info sheet. In every
        // other case a zero bottom inset is reported to the view model instead.
        binding.composeView.setContent {
            if (cacheType == CacheType.TRADITIONAL && !ownedUnpublished) {
                DrawCacheInfo(
                    viewModel.viewStateFlow,
                    viewModel.proximityFlow,
                    viewModel.sheetFlow,
                    false,
                    viewModel.mapTypeState,
                    { viewModel.onInteraction(it) },
                    viewModel.metricUnits,
                    viewModel.recenterFlow,
                    { viewModel.setDestination(it) }
                )
            } else {
                viewModel.onInteraction(BottomInsetChanged(0f))
            }
        }

        // Traditional, published caches get the DNF help sheet, whose actions go to
        // handleDnfAction. All other caches get the distance overlay.
        binding.composeOverlay.setContent {
            if (cacheType == CacheType.TRADITIONAL && !ownedUnpublished) {
                DrawDNFBottomSheet(
                    viewModel,
                    ::handleDnfAction
                )
            } else {
                DrawNonTraditionalOverlay(
                    viewModel.metricUnits,
                    viewModel.stateFlow,
                    viewModel.cacheName,
                    viewModel.proximityFlow,
                    ownedUnpublished,
                    { viewModel.onInteraction(it) }
                )
            }
        }

        // The camera follows location updates only while the activity is at least STARTED.
        // repeatOnLifecycle cancels the collection on stop and starts it again on start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.collect { info ->
                    updateCamera(
                        info.userLocation.bearing,
                        info.userLocation.toLatLng(),
                        viewModel.cacheLatLng.value,
                        true
                    )
                }
            }
        }

        // collectLatest drops the work for an older distance as soon as a newer one arrives.
        lifecycleScope.launch {
            viewModel.proximityFlow.collectLatest { distance ->
                val geocache = (viewModel.viewStateFlow.value as? CacheState.CacheLoaded)?.cache
                // Nothing happens until the geocache has loaded.
                if (geocache != null && isCloseEnough(distance)) {
                    viewModel.showAlertOnce()
                    viewModel.proximityFlowMonitor.isCloseTo(
                        CacheType.fromId(geocache.cacheType.geocacheTypeId).analyticsName,
                        geocache.code,
                        "Navigation Activity"
                    ) { entered, message ->
                        this@NavigationMapActivity.logScreenView(entered, message)
                    }
                }
            }
        }

        lifecycleScope.launch { collectEnabledFlow(this@NavigationMapActivity) }

        // The result bundle stores the chosen map type id under the same key as the request.
        // first() throws if no MapType has that id. After the switch, the map is set up again and
        // the current cache state is redrawn on it.
        supportFragmentManager.setFragmentResultListener(
            "MapTypeSelection.MAP_TYPE_CHANGE_RESULT",
            this
        ) { key, result ->
            val mapTypeId = result.getInt(key)
            sessionStartTime = System.currentTimeMillis()
            val mapType = MapType.entries.first { it.id == mapTypeId }
            viewModel.setMapType(mapType)
            setUpMap(viewModel.isTrailsMap)
            showCacheState(viewModel.viewStateFlow.value)
        }
    }

    /**
     * Shows one map and hides the other. MapLibre is set up only once per activity through the
     * view model flag. The Google path calls onGoogleMapReady each time, and that method guards
     * its own one-time work.
     */
    private fun setUpMap(shouldShowTextureMap: Boolean) {
        if (shouldShowTextureMap) {
            binding.mapFragment.visibility = View.GONE
            binding.mapView.visibility = View.VISIBLE
            if (!viewModel.mapLibreInitialized) {
                viewModel.mapLibreInitialized = true
                binding.mapView.getMapAsync { map ->
                    onMapLibreReady(map)
                }
            }
        } else {
            binding.mapFragment.visibility = View.VISIBLE
            binding.mapView.visibility = View.GONE
            configMapAsync {
                onGoogleMapReady(this)
            }
        }
    }

    private fun onGoogleMapReady(map: GoogleMap) {
        googleMap = map
        if (!viewModel.googleMapInitialized) {
            viewModel.googleMapInitialized = true
            // The dark map style is applied only during the first setup, based on night mode at
            // that time.
            if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) map.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    this,
                    R.raw.dark_map
                )
            )
            val uiSettings = map.uiSettings
            uiSettings.isMyLocationButtonEnabled = false
            uiSettings.isZoomControlsEnabled = false
            map.isBuildingsEnabled = true
            map.isIndoorEnabled = false
        }
        // Logs the time since a map type pick, but only after the user has made one.
        sessionStartTime?.let {
            viewModel.analyticsRepo.logMapScreen(
                System.currentTimeMillis() - it,
                AnalyticsRepo.MapScreen.NAVIGATION,
                viewModel.mapType
            )
        }
        // The renderer is built once, around the first Google map it gets, and reused after that.
        if (!::mapPinRenderer.isInitialized) {
            mapPinRenderer = PinRenderer2(
                this,
                this,
                false,
                viewModel.userMapPrefs,
                forYouPinsFlow,
                map
            )
        }
        // Runs on every call, so a new map type takes effect even after the one-time setup has
        // already run.
        updateMapType(map, viewModel.mapTypeState.value)
    }

    /**
     * Caps the zoom at 20, puts the compass at the start edge and turns off double-tap zoom, then
     * loads the style.
     */
    private fun onMapLibreReady(map: MapLibreMap) {
        map.setMaxZoomPreference(20.0)
        map.uiSettings.setCompassGravity(Gravity.START)
        map.uiSettings.isCompassEnabled = true
        map.uiSettings.setDoubleTapGesturesEnabled(false)
        setUpMapLibreMap(map)
    }

    /**
     * Everything that needs the style runs inside this callback. The location layer and the line
     * manager are placed below the last layer of the style, and last() needs the style to have at
     * least one layer.
     */
    private fun setUpMapLibreMap(map: MapLibreMap) {
        map.setStyle(viewModel.mapStyle) { style ->
            val layerId = style.layers.last().id
            map.locationComponent.activateLocationComponent(
                LocationComponentActivationOptions.builder(this, style)
                    .locationComponentOptions(
                        LocationComponentOptions.builder(this)
                            .foregroundDrawable(R.drawable.direction)
                            .trackingInitialMoveThreshold(0.005f)
                            .layerBelow(layerId)
                            .build()
                    )
                    .useSpecializedLocationLayer(false)
                    .build()
            )
            maplibreMap = map
            lineManager = LineManager(
                binding.mapView,
                map,
                style,
                layerId,
                null
            )
            // Coarse permission alone is enough to turn on location. Fine permission is requested
            // only when neither permission has been granted.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            } else {
                enableLocationComponent(map.locationComponent)
            }
            // When the user breaks camera tracking, locationDismiss turns off recentering.
            map.locationComponent.addOnCameraTrackingChangedListener(locationDismiss)
            // Frames the view model's bounds first. recenterFlow is set only when that move
            // finishes or is cancelled, so tracking takes over after the first framing.
            map.moveCamera(viewModel.cameraBounds, reframeCallback {
                viewModel.recenterFlow.value = true
            })
            // Symbols are simplified with a tolerance of 0.01. A tap on a known symbol selects its
            // pin and consumes the event. Any other tap returns false so the map still handles it.
            symbolManager =
                SymbolManager(
                    binding.mapView,
                    map,
                    style,
                    null,
                    null,
                    GeoJsonOptions().withTolerance(0.01f),
                ).apply {
                    addClickListener { symbol ->
                        symbolStateManager.findSymbolState(symbol.data?.asString ?: "")?.let {
                            viewModel.onPinSelected(it.mapPinData, this@NavigationMapActivity)
                            return@addClickListener true
                        }
                        false
                    }
                }
        }
        // This logging runs right away and does not wait for the style to load.
        sessionStartTime?.let {
            viewModel.analyticsRepo.logMapScreen(
                System.currentTimeMillis() - it,
                AnalyticsRepo.MapScreen.NAVIGATION,
                viewModel.mapType
            )
        }
    }

    /**
     * Uses compass rendering and picks a first camera mode from recenterFlow. The collector then
     * re-applies the mode through cameraMode, which also takes isNorthUp into account, whenever
     * recentering changes.
     */
    private fun enableLocationComponent(locationComponent: LocationComponent) {
        locationComponent.isLocationComponentEnabled = true
        locationComponent.renderMode = RenderMode.COMPASS
        locationComponent.cameraMode = if (viewModel.recenterFlow.value) {
            CameraMode.TRACKING_COMPASS
        } else {
            CameraMode.NONE
        }
        lifecycleScope.launch {
            viewModel.recenterFlow
                .collectLatest {
                    locationComponent.cameraMode = cameraMode(it, viewModel.isNorthUp)
                }
        }
    }

    /**
     * Acts only when the type differs. It removes any tile overlay, switches the base type and
     * caps the zoom at the maximum of that type.
     */
    private fun updateMapType(googleMap: GoogleMap, mapType: MapType) {
        if (googleMap.mapType != mapType.googleType) {
            tileOverlay?.remove()
            googleMap.mapType = mapType.googleType
            googleMap.setMaxZoomPreference(mapType.maxZoom)
        }
    }

    /**
     * Pins are built for the loaded cache. The code to highlight is the waypoint's code if a
     * waypoint exists, otherwise the cache's code, and !! throws if both are null. Error and
     * Loading leave the map as it is.
     */
    private fun showCacheState(state: CacheState) {
        when (state) {
            is CacheState.CacheLoaded -> {
                val stub = GeocacheStub(state.cache)
                val pins = viewModel.buildPins(stub, state.user, state.waypoint, state.cache)
                val code = state.waypoint?.code ?: stub.code
                if (viewModel.isTrailsMap) {
                    showPinsOnMap(pins, code!!, stub.type.id == CacheType.TRADITIONAL.id)
                } else {
                    configureGoogleMap(pins, code!!)
                }
            }
            is CacheState.Error -> {}
            CacheState.Loading -> {}
        }
    }

    /**
     * Draws the drawable at its natural size into an ARGB bitmap. createBitmap needs both sizes to
     * be positive, so the resource must resolve and have an intrinsic size.
     */
    private fun createMarkerIcon(drawableRes: Int): BitmapDescriptor {
        val drawable = ContextCompat.getDrawable(this, drawableRes)
        val w = drawable?.intrinsicWidth ?: 0
        val h = drawable?.intrinsicHeight ?: 0
        drawable?.setBounds(0, 0, w, h)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable?.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Finds the map fragment by id, and the cast throws if it is missing. Once the map is ready,
     * the block runs in lifecycleScope, so it may suspend and is cancelled when the activity is
     * destroyed.
     */
    private fun configMapAsync(block: suspend GoogleMap.() -> Unit) {
        val googleMapFragment =
            supportFragmentManager.findFragmentById(R.id.fragment_map) as SupportMapFragment
        googleMapFragment.getMapAsync { localMap ->
            lifecycleScope.launch {
                localMap.block()
            }
        }
    }

    /**
     * The mapReady block runs only on the first call, which adds pins and the route polyline.
     * Every call still ensures the user location display and reports the map as ready.
     */
    private fun configureGoogleMap(pinList: List<MapPin>, placeId: String) {
        configMapAsync {
            if (!mapReady) {
                mapReady = true
                onGoogleMapReady(this)
                mapPinRenderer.addPins(pinList, placeId)
                // The line is 6 dp wide at z-index 1, so it draws under the user marker, which
                // sits at z-index 10.
                val polylineOptions = PolylineOptions()
                    .color(
                        ContextCompat.getColor(
                            this@NavigationMapActivity,
                            if (ownedUnpublished) R.color.orange_400 else R.color.sky
                        )
                    )
                    .width(
                        dpToPx(6.0f).toFloat()
                    )
                    .zIndex(1f)
                    .add(viewModel.userLatLng, viewModel.cacheLatLng.value)
                // Inside the mapReady block this is normally null. The else branch only moves an
                // existing line.
                if (routePolyline == null) {
                    routePolyline = addPolyline(polylineOptions)
                } else {
                    routePolyline?.points = listOf(viewModel.userLatLng, viewModel.cacheLatLng.value)
                }
            }
            // With a compass sensor, a flat marker centred on the user is rotated by bearing in
            // updateMarkerPosition. Without one, Google's own location layer is fed by the view
            // model's location tracker.
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
                if (userMarker == null) {
                    val userMarkerOption = MarkerOptions()
                        .position(viewModel.userLatLng)
                        .icon(createMarkerIcon(R.drawable.direction))
                        .flat(true)
                        .anchor(0.5f, 0.5f)
                        .zIndex(10f)
                        .contentDescription(resources.getString(R.string.user_location))
                    userMarker = addMarker(userMarkerOption)
                }
            } else {
                isMyLocationEnabled = true
                setLocationSource(viewModel.createLocationTracker())
            }

            // Give the map a moment to settle before reporting it as ready
            delay(200)
            viewModel.setMapReady(true)
        }
    }

    /**
     * On the trails map the MapLibre line is updated. The Google polyline is updated whenever it
     * exists, whichever map is showing.
     */
    private fun updateRouteLine(userLocation: LatLng, cacheLocation: LatLng) {
        if (viewModel.isTrailsMap) {
            lineManager?.updateNavigationLine(
                this,
                userLocation,
                cacheLocation
            )
        }
        routePolyline?.points = listOf(cacheLocation, userLocation)
    }

    /**
     * An extension on LineManager so that create and update act on this manager. The first call
     * creates the line with the same colour rule as the Google polyline. Later calls replace its
     * points and push the change.
     */
    private fun LineManager.updateNavigationLine(
        context: Context,
        userLocation: LatLng,
        cacheLocation: LatLng
    ) {
        val line = navigationLine
        val points = listOf(cacheLocation.toMapLibreLatLng(), userLocation.toMapLibreLatLng())
        if (line == null) {
            navigationLine = create(
                LineOptions()
                    .withLineColor(
                        ColorUtils.colorToRgbaString(
                            ContextCompat.getColor(
                                context,
                                if (ownedUnpublished) R.color.orange_400 else R.color.sky
                            )
                        )
                    )
                    .withLatLngs(points)
                    .withLineWidth(6.0f)
            )
            return
        }
        line.latLngs = points
        update(navigationLine)
    }

    /**
     * The marker is turned to the device bearing. Because it is flat, the rotation is relative to
     * the map, not the screen.
     */
    private fun updateMarkerPosition(location: LatLng, bearing: Float) {
        if (!viewModel.isTrailsMap) {
            userMarker?.apply {
                position = location
                rotation = bearing
            }
        }
    }

    /**
     * An existing circle is moved and resized for every update. A new one is added only when
     * accuracy is positive, filled with map_circle and drawn without a stroke.
     */
    private fun updateAccuracyCircle(location: LatLng, accuracy: Float, map: GoogleMap) {
        accuracyCircle?.apply {
            center = location
            radius = accuracy.toDouble()
        } ?: run {
            if (accuracy > 0f) {
                AppTheme(resources)
                accuracyCircle = map.addCircle(
                    CircleOptions()
                        .center(location)
                        .radius(accuracy.toDouble())
                        .fillColor(ContextCompat.getColor(this, R.color.map_circle))
                        .strokeWidth(0f)
                )
            }
        }
    }

    private fun updateCompassEnabled(enabled: Boolean) {
        googleMap?.uiSettings?.isCompassEnabled = enabled
        maplibreMap?.uiSettings?.isCompassEnabled = enabled
    }

    /**
     * The compass keeps an 8 dp margin on each side. When the caller passes false, the top margin
     * grows to 100 dp; for a traditional cache, showCacheState passes true and the top stays 8 dp.
     * Symbols are drawn once the style is available.
     */
    private fun showPinsOnMap(
        geocaches: List<MapPin>,
        wayPointSymbol: String,
        isRouteCollapsed: Boolean
    ) = binding.mapView.getMapAsync { map ->
        val padding = dpToPx(this, 8.0f)
        val topMargin = if (isRouteCollapsed) padding else dpToPx(this, 100.0f)
        map.uiSettings.setCompassMargins(padding, topMargin, padding, padding)
        map.getStyle { style ->
            setupSymbols(geocaches, wayPointSymbol, style)
        }
    }

    /**
     * Redraws all symbols and then selects the waypoint's symbol. The view model receives that
     * symbol's state, which is null when no symbol matches the code.
     */
    private fun setupSymbols(geocaches: List<MapPin>, wayPointSymbol: String, style: Style) {
        with(symbolStateManager) {
            refreshSymbols(
                symbolManager,
                geocaches,
                wayPointSymbol,
                style,
                this@NavigationMapActivity
            )
            selectSymbol(wayPointSymbol, null, symbolManager)
        }
        viewModel.setSelectedSymbol(symbolStateManager.findSymbolState(wayPointSymbol))
    }

    /**
     * Does nothing until the layout has a height, or when the banner height has not changed. The
     * new value is saved before the job check, so a trails job that is still waiting for its map
     * picks up the latest padding when it reads it.
     */
    private fun setMapPadding(s: NavigationUiState) {
        val bottomPadding = viewModel.bannerSize.second
        if (binding.contentLayout.height != 0 && viewModel.bottomPadding != bottomPadding) {
            viewModel.bottomPadding = bottomPadding
            if (!viewModel.isTrailsMap) {
                googleMap?.setPadding(0, 0, 0, bottomPadding)
            } else {
                val job = mapPaddingJob
                if (job != null && !job.isCompleted) return
                mapPaddingJob = lifecycleScope.launch {
                    setTrailsMapPadding(s)
                }
            }
        }
    }

    /**
     * Waits for the MapLibre map to exist. While recentering, it zooms over 250 ms to fit both
     * user and cache. A stored padding of -1 stops before any padding is set.
     */
    private suspend fun setTrailsMapPadding(state: NavigationUiState) {
        var map = maplibreMap
        while (map == null) {
            delay(200)
            map = maplibreMap
        }
        if (viewModel.recenterFlow.value) {
            val zoom = (
                computeZoom(
                    state.userLocation.toLatLng(),
                    viewModel.cacheLatLng.value,
                    viewModel.isNorthUp
                )
            ).toMapLibreZoom()
            map.locationComponent.zoomWhileTracking(zoom, 250)
        }
        val bottomPadding = viewModel.bottomPadding
        if (bottomPadding == -1) return
        map.setPadding(0, 0, 0, bottomPadding)
        val uiSettings = map.uiSettings
        // Example: with a bottom padding of 300 px, the attribution and the logo both sit 308 px
        // up from the bottom edge.
        val margin = bottomPadding + 8
        uiSettings.setAttributionMargins(250, 0, 0, margin)
        map.uiSettings.setLogoMargins(8, 0, 0, margin)
    }

    /**
     * Skipped until the layout has a height, because computeZoom depends on it. North-up keeps the
     * bearing at 0. The only caller here passes true for shouldZoomToMinimumRange.
     */
    private suspend fun updateCamera(
        bearing: Float,
        userLocation: LatLng,
        cacheLocation: LatLng,
        shouldZoomToMinimumRange: Boolean
    ) {
        if (binding.contentLayout.height == 0) return
        val mapBearing = if (viewModel.isNorthUp) 0f else bearing
        val mapZoom = computeZoom(
            userLocation,
            cacheLocation,
            viewModel.isNorthUp
        )
        if (!viewModel.isTrailsMap) {
            val cameraPosition = CameraPosition.builder()
                .target(userLocation)
                .zoom(mapZoom)
                .bearing(mapBearing)
                .build()
            val update = CameraUpdateFactory.newCameraPosition(cameraPosition)

            // The same zoom as last time is animated over 200 ms. A changed zoom jumps at once and
            // is recorded.
            if (shouldZoomToMinimumRange && mapZoom == currentZoom) {
                googleMap?.animateCamera(update, 200, null)
            } else {
                googleMap?.moveCamera(update)
                currentZoom = mapZoom
            }
        } else {
            reframeMapLibreMap(mapZoom)
        }
    }

    /**
     * Example: calls with frameCounter 0, 40 and 80 proceed and the calls in between return early.
     * Every call proceeds while an earlier reframe is still in progress. locationDismiss resets
     * the counter to 0, so the next update reframes at once.
     */
    private suspend fun reframeMapLibreMap(zoom: Float) {
        // Only reframe on every 40th update unless a reframe is already in progress
        if (frameCounter++ % 40 != 0 && !reframing) return
        reframing = true
        var map = maplibreMap
        while (map == null) {
            delay(200)
            map = maplibreMap
        }
        // The zoom is applied with a duration of 0, and the callback records the zoom and clears
        // reframing.
        map.locationComponent.zoomWhileTracking(
            zoom.toMapLibreZoom(), 0, reframeCallback {
                currentZoom = zoom
                reframing = false
            }
        )
    }

    /**
     * Runs the same action on finish and on cancel, so an interrupted animation still clears the
     * flags that the caller set.
     */
    private fun reframeCallback(onDone: () -> Unit): MapLibreMap.CancelableCallback =
        object : MapLibreMap.CancelableCallback {
            override fun onFinish() {
                onDone()
            }

            override fun onCancel() {
                onDone()
            }
        }

    /**
     * Turns the free map area into dp, leaving 102 dp of height and 58 dp of width for overlays.
     * North-up uses the smaller side; a rotating map uses the height only. The result is one level
     * below the fit zoom, capped at 20.5.
     */
    private fun computeZoom(userLocation: LatLng, cacheLocation: LatLng, isOrientationUp: Boolean): Float {
        val dismissOffset = viewModel.verticalOffset
        // Example: a 2000 px tall, 1080 px wide layout with a 400 px offset at density 2.5 gives
        // 1600 / 2.5 - 102 = 538 dp of height and 1080 / 2.5 - 58 = 374 dp of width, so north-up
        // fits 374.
        val mapHeight =
            (binding.contentLayout.height - dismissOffset) / resources.displayMetrics.density - 102
        val mapWidth = binding.contentLayout.width / resources.displayMetrics.density - 58

        val boundingFactor = if (isOrientationUp) mapHeight.coerceAtMost(mapWidth) else mapHeight
        val mapBounds = LatLngBounds.builder().include(userLocation).include(cacheLocation).build()
        val finalBearing = zoomForBounds(
            boundingFactor,
            mapBounds
        ) - 1
        return finalBearing.toFloat().coerceAtMost(20.5f)
    }

    /**
     * Resetting frameCounter makes the next camera update reframe without waiting for the count.
     */
    private val locationDismiss = LocationDismissListener {
        viewModel.recenterFlow.value = false
        frameCounter = 0
    }

    /**
     * Only user gestures stop recentering. Camera moves made by updateCamera itself do not.
     */
    override fun onCameraMoveStarted(cause: Int) {
        if (cause == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            viewModel.recenterFlow.value = false
        }
    }

    /**
     * A changed pin and a selected pin are handled the same way by the view model.
     */
    override fun onPinChanged(pin: MapPin) {
        viewModel.onPinSelected(pin, this)
    }

    override fun onPinSelected(pin: MapPin) {
        viewModel.onPinSelected(pin, this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_navigation_map, menu)
        return true
    }

    /**
     * Each known item starts its action, and the call then still falls through to super, whose
     * result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_compass -> openCompass()

            R.id.menu_item_directions -> openDirections()

            R.id.menu_item_geocache_note -> openCacheNote()

            R.id.menu_item_maptype -> showMapTypeSelection()

            R.id.menu_item_share -> shareCacheLink()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * On devices without a compass sensor, a dialog is shown instead of the compass screen, and no
     * screen view is tracked.
     */
    private fun openCompass() {
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
            startActivity(
                CompassActivity.createIntent(
                    this,
                    viewModel.cacheLatLng.value,
                    viewModel.cacheTitle,
                    cacheCode
                )
            )
            viewModel.trackScreenView(cacheCode, navigationType.toString(), fromWaypoints)
        } else {
            showMessageDialog(
                getString(R.string.device_no_compass),
                getString(R.string.no_compass_use_map)
            )
        }
    }

    /**
     * If no app can handle the map intent, a dialog is shown. Otherwise the open is logged and the
     * app is started.
     */
    private fun openDirections() {
        val directionsIntent =
            createMapIntent(
                viewModel.cacheLatLng.value.latitude,
                viewModel.cacheLatLng.value.longitude
            )
        if (directionsIntent.resolveActivity(packageManager) == null) {
            showMessageDialog(null, getString(R.string.action_not_available))
        } else {
            viewModel.analyticsRepo.logMapsOpen(
                cacheCode,
                "navigation map"
            )
            startActivity(directionsIntent)
        }
    }

    private fun openCacheNote() {
        GeocacheNoteActivity.start(this, cacheCode)
    }

    /**
     * The chosen type comes back through the fragment result listener registered in onCreate. The
     * state-loss variant allows showing the sheet even after state has been saved.
     */
    private fun showMapTypeSelection() {
        val mapTypeSelectionBottomSheet = MapTypeSelectionFragment.newInstance(
            viewModel.premiumUser,
            MapTypeSelectionSource.NAV_MAP
        )
        mapTypeSelectionBottomSheet.showDialogAllowingStateLoss(
            supportFragmentManager,
            "MapTypeSelectionFrag"
        )
    }

    /**
     * The link comes from a formatted string resource filled with the cache code, and is sent as
     * plain text through a chooser.
     */
    private fun shareCacheLink() {
        val cacheUrl = getString(R.string.url_coord_info_s, cacheCode)
        val mShareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, cacheUrl)
        }
        startActivity(Intent.createChooser(mShareIntent, getString(R.string.share_cache)))
    }

    /**
     * The log and message actions do nothing until the cache has loaded.
     */
    private fun handleDnfAction(action: DNFBottomSheetAction) {
        when (action) {
            DNFBottomSheetAction.GoBack -> {
                viewModel.navigateBack()
                viewModel.analyticsRepo.logHelpDnf()
            }
            DNFBottomSheetAction.LogDNF -> {
                val currentState = viewModel.viewStateFlow
                    .value
                (currentState as? CacheState.CacheLoaded)?.cache
                    ?.let {
                        val geoCode = it.code
                        val metadata = GeocacheLogTypeMetadata.DID_NOT_FIND
                        viewModel.analyticsRepo.logCacheLogStart(
                            it.getCacheType().analyticsName,
                            geoCode!!,
                            metadata.type.toLabel(),
                            "DNF Help",
                            viewModel.isCacheInList(geoCode),
                            viewModel.userLevel
                        )
                        // Whatever the log screen returns is handled by logGeocacheLauncher, which
                        // may close this screen.
                        logGeocacheLauncher.launch(
                            LogGeocacheActivity.createIntent(
                                this,
                                metadata,
                                it
                            )
                        )
                    }
            }
            DNFBottomSheetAction.GoToQuickGuide -> {
                AnalyticsLogger.logNavhelpTapDnfVideoLink(this)
                openUrl(R.string.quick_guide_video_url)
            }
            DNFBottomSheetAction.GoToTenSearchingTips -> {
                AnalyticsLogger.logNavhelpTapDnfArticleLink(this)
                viewModel.setDestination(MapState.DnfAdditionalHelp(true))
            }
            DNFBottomSheetAction.MessageCacheOwner -> {
                val currentState = viewModel.viewStateFlow
                    .value
                (currentState as? CacheState.CacheLoaded)?.cache
                    ?.let {
                        // A missing public guid is passed on as an empty string.
                        MessageUserActivity.start(
                            this,
                            it.owner.username,
                            it.owner.publicGuid ?: "",
                            it.name,
                            it.code,
                            MessageMode.MESSAGE_CACHE_OWNER_C2C
                        )
                        viewModel.analyticsRepo.logContextOpen(
                            it.getCacheType().analyticsName,
                            it.code,
                            "Navigate to Cache - Getting help with DNF"
                        )
                    }
            }
        }
    }

    private fun openUrl(id: Int) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(id)))
        startActivity(intent)
    }

    /**
     * The time is taken at resume, and elapsed time is reported once the Google map has finished
     * loading, whichever map is visible.
     */
    override fun onResume() {
        super.onResume()
        val visibleAt = System.currentTimeMillis()
        configMapAsync {
            setOnMapLoadedCallback {
                viewModel.trackTimeSpent(visibleAt)
            }
        }
    }

    /**
     * The screen stays on only while the activity is visible, from start to stop.
     */
    override fun onStart() {
        super.onStart()
        setKeepScreenOn(true)
    }

    override fun onStop() {
        super.onStop()
        setKeepScreenOn(false)
    }

    companion object {
        /**
         * Gives code in the same package access to the view model of this activity.
         */
        internal fun getViewModelFrom(activity: NavigationMapActivity) = activity.viewModel

        /**
         * Each key here must match the key read by the lazy extras above. A null navigationType is
         * still written, but the waypoint extra is written only when a waypoint exists.
         */
        fun createIntent(
            context: Context,
            cacheCode: String,
            cacheType: Int,
            ownedUnpublished: Boolean = false,
            startWithFullCacheData: Boolean = true,
            waypoint: Waypoint? = null,
            navigationType: String? = null,
            fromSummaryTray: Boolean = false,
            fromWaypoints: Boolean = false,
        ) = Intent(context, NavigationMapActivity::class.java).apply {
            putExtra("NavigationMapActivity.CACHECODE", cacheCode)
            putExtra("NavigationMapActivity.CACHETYPE", cacheType)
            putExtra("NavigationMapActivity.FROM_SUMMARY_TRAY", fromSummaryTray)
            putExtra("NavigationMapActivity.START_WITH_FULL_CACHE_DATA", startWithFullCacheData)
            putExtra("NavigationMapActivity.OWNED_UNPUBLISHED", ownedUnpublished)
            putExtra("NavigationMapActivity.NAVIGATION_TYPE", navigationType)
            putExtra("NavigationMapActivity.FROM_WAYPOINTS", fromWaypoints)

            waypoint?.let {
                putExtra("NavigationMapActivity.WAYPOINT", it)
            }
        }

        /**
         * Tracking in north-up uses TRACKING_GPS_NORTH, tracking otherwise follows the compass,
         * and no tracking means NONE.
         */
        fun cameraMode(isTracking: Boolean, isNorthUp: Boolean) = when {
            isTracking -> {
                if (isNorthUp) CameraMode.TRACKING_GPS_NORTH else CameraMode.TRACKING_COMPASS
            }

            else -> CameraMode.NONE
        }
    }
}
