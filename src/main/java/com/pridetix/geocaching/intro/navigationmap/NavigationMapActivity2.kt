/*
 * Shows a navigation map that guides the user to one geocache. It reads the target from intent
 * extras and waits for the Google map. Once the cache has loaded, it draws the pins, a straight
 * route line from the user to the cache, and either a rotating direction marker or the built-in
 * my-location layer. View-model flows keep these drawings, the accuracy circle, the camera, the
 * padding and the map type up to date. Compose views render the overlay screen and the
 * did-not-find sheet. Map objects are stored in nullable fields, so every flow that arrives before
 * the map is ready is skipped through safe calls.
 */
package com.pridetix.geocaching.intro.navigationmap

import android.content.Context
import com.pridetix.geocaching.intro.location.showLocationAlert
import com.welviro.commons.geocache.GeocacheType
import kotlinx.coroutines.flow.collectLatest
import navigation.ProximityChecks
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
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
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.pridetix.geocaching.intro.AppComponentProvider
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity
import com.pridetix.geocaching.intro.activities.CompassActivity
import com.pridetix.geocaching.intro.activities.GeocacheNoteActivity
import com.pridetix.geocaching.intro.activities.MessageMode
import com.pridetix.geocaching.intro.activities.MessageUserActivity
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.loggeocache.LogGeocacheActivity
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.map.type.MapTypeSelectionFragment
import com.pridetix.geocaching.intro.map.type.MapTypeSelectionSource
import com.pridetix.geocaching.intro.map.type.isDarkMapType
import com.pridetix.geocaching.intro.model.User
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.directionsIntent
import com.pridetix.geocaching.intro.util.dpToPx
import com.pridetix.geocaching.intro.util.requireStringExtra
import com.pridetix.geocaching.intro.util.showDialog
import com.pridetix.geocaching.intro.util.zoomLevelFor
import databinding.ActivityNavigationMap2Binding
import debugprefs.DebugPrefs
import debugprefs.forceNavigationMap2
import featureflags.FeatureFlags
import com.pridetix.geocaching.intro.util.toGeocacheStub
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logtype.logTypeAnalyticsName
import app.map.pins.MapPin
import app.map.pins.MapPinRenderer
import mappin.mapPinRef
import pinaction.PinActionListener
import remoteconfig.RemoteConfigPrefs
import tracking.Analytics

/**
 * Pin taps and camera-gesture callbacks from the pin renderer arrive through PinActionListener and
 * are passed to the view model.
 */
class NavigationMapActivity2 : Activity(), PinActionListener {
    /**
     * Filled by the inject call in onCreate. The lazy viewModel delegate reads this factory on
     * first access, so nothing may touch viewModel before that call.
     */
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory
    @Inject
    lateinit var featureFlags: FeatureFlags

    private val viewModel by viewModels<NavigationViewModel> { vmFactory }
    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val binding by lazy { ActivityNavigationMap2Binding.inflate(layoutInflater) }
    /**
     * Assigned inside the map-ready callback before geocacheState is collected there, so initMap,
     * which only runs from that collector, always finds it set.
     */
    private lateinit var mapPinRenderer: MapPinRenderer
    /**
     * Stays null until getMapAsync delivers the map, so collectors started earlier in onCreate use
     * safe calls and drop the values that arrive before then.
     */
    private var googleMap: GoogleMap? = null
    private var routePolyline: Polyline? = null
    private var directionMarker: Marker? = null
    private var accuracyCircle: Circle? = null
    /**
     * Makes initMap run at most once, even when geocacheState emits Loaded repeatedly.
     */
    private var mapReady = false
    /**
     * The zoom used by the last camera move. moveCameraToBounds compares against it to choose
     * between an animated move and a jump, and it starts at 0.
     */
    private var lastZoom: Float = 0f

    /**
     * This key and the keys below must match the ones written in createIntent. Each extra is read
     * lazily on first use.
     */
    private val cacheCode by lazy { requireStringExtra(intent, "NavigationMapActivity.CACHECODE") }
    private val fromSummaryTray by lazy {
        intent.getBooleanExtra("NavigationMapActivity.FROM_SUMMARY_TRAY", false)
    }
    private val navigationType by lazy { intent.getStringExtra("NavigationMapActivity.NAVIGATION_TYPE") }
    private val fromWaypoints by lazy {
        intent.getBooleanExtra("NavigationMapActivity.FROM_WAYPOINTS", false)
    }
    /**
     * On API 33 and later the typed overload is used, and older devices fall back to the
     * deprecated call. The value is null when createIntent had no waypoint, because that key is
     * then never written.
     */
    @Suppress("DEPRECATION")
    private val waypoint by lazy {
        if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("NavigationMapActivity.WAYPOINT", Waypoint::class.java)
        } else {
            intent.getParcelableExtra<Waypoint>("NavigationMapActivity.WAYPOINT")
        }
    }
    /**
     * Defaults to true, like the createIntent parameter, when the extra is absent.
     */
    private val startWithFullCacheData by lazy {
        intent.getBooleanExtra("NavigationMapActivity.START_WITH_FULL_CACHE_DATA", true)
    }
    private var tileOverlay: TileOverlay? = null
    /**
     * Registered in a property initializer, so registration happens during construction, before
     * the activity starts, as the result API requires. Both the DNF log flow and the logIntents
     * flow launch through it.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onActivityResultHandler(it)
        }

    /**
     * Marker icons need a BitmapDescriptor, so the drawable is painted at its intrinsic size onto
     * an ARGB_8888 bitmap. The return inside run exits this function.
     */
    private fun createBitmapDescriptor(@DrawableRes i: Int): BitmapDescriptor {
        ContextCompat.getDrawable(this, i).run {
            val w = this?.intrinsicWidth ?: 0
            val h = this?.intrinsicHeight ?: 0
            this?.setBounds(0, 0, w, h)
            val bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bm)
            this?.draw(canvas)
            return BitmapDescriptorFactory.fromBitmap(bm)
        }
    }

    /**
     * Passes the current map type id to the dialog. The chosen type comes back through the
     * fragment result listener registered in onCreate.
     */
    private fun showMapTypeSelection() {
        val selectionFrag =
            MapTypeSelectionFragment.newInstance(viewModel.currentMapTypeId(), MapTypeSelectionSource.NAV_MAP)
        showDialog(selectionFrag, supportFragmentManager, "MapTypeSelectionFrag")
    }

    /**
     * Opens the compass only when the device reports a compass sensor, and tracks analytics after
     * it starts. Otherwise it shows a snackbar.
     */
    private fun openCompass() {
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
            val intent = CompassActivity.createIntent(
                this, viewModel.geocacheLocation(), viewModel.destinationName(), cacheCode
            )
            startActivity(intent)
            viewModel.trackCompassOpened(cacheCode, navigationType.toString(), fromWaypoints)
        } else {
            showSnackbar(
                getString(R.string.device_no_compass),
                getString(R.string.no_compass_use_map)
            )
        }
    }

    /**
     * A null resolveActivity means no installed app can handle the directions intent. In that case
     * a snackbar is shown instead of calling startActivity, and external navigation is tracked
     * only when the intent is launched.
     */
    private fun openDirections() {
        val directionIntent = directionsIntent(
            this,
            viewModel.geocacheLocation().latitude,
            viewModel.geocacheLocation().longitude
        )
        if (directionIntent.resolveActivity(packageManager) == null) {
            showSnackbar(null, getString(R.string.action_not_available))
        } else {
            Analytics.trackExternalNavigation(
                this, "Google Maps",
                "navigation map", viewModel.analyticsProperties().forGeocache(cacheCode)
            )
            startActivity(directionIntent)
        }
    }

    private fun openUrl(@StringRes urlId: Int) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(urlId)))
        startActivity(intent)
    }

    private fun openGeocacheNote() = GeocacheNoteActivity.start(this, cacheCode)

    /**
     * Runs once, from the geocacheState collector, after the map and the cache are both available.
     * It is a suspend function because of the delay before the map is marked loaded.
     */
    private suspend fun initMap(
        geocache: LegacyGeocache,
        waypoint: Waypoint?,
        user: User,
        map: GoogleMap
    ) {
        val stub = toGeocacheStub(geocache)
        val mapObjects = viewModel.buildMapPins(stub, user, waypoint, geocache)
        // With no waypoint, the cache code is selected. With a waypoint whose mapPinRef is null,
        // selection also falls back to the cache code.
        val selectedRef = if (waypoint == null) stub.code else mapPinRef(waypoint) ?: stub.code
        mapPinRenderer.showPins(mapObjects, selectedRef)
        // The line color depends on whether the current map type is dark.
        val lineStartColor =
            if (isDarkMapType(viewModel.mapType().value)) ImageUtils.getLineColor(this, 2)
            else ImageUtils.getLineColor(this, 8)
        // The route has exactly two points, user then cache, and zIndex 1 keeps it above the base
        // tiles. updateRoutePoints later replaces both points.
        val line = PolylineOptions()
            .color(lineStartColor)
            .width(dpToPx(6f))
            .zIndex(1f)
            .startCap(RoundCap())
            .endCap(RoundCap())
            .add(viewModel.userLocation())
            .add(viewModel.geocacheLocation())
        routePolyline = map.addPolyline(line)
        // Devices with a compass get a flat marker, centered on the user and rotated by the
        // heading in updateDirectionMarker. Devices without one use the map's own location dot,
        // fed by the view model's location source.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
            val markerOptions = MarkerOptions()
                .position(viewModel.userLocation())
                .icon(createBitmapDescriptor(R.drawable.direction))
                .flat(true)
                .anchor(0.5f, 0.5f)
                .zIndex(10f)
            directionMarker = map.addMarker(markerOptions)
        } else {
            map.isMyLocationEnabled = true
            map.setLocationSource(viewModel.locationSource())
        }
        // Waits 200 ms before the view model is told the map has loaded.
        delay(200)
        viewModel.setMapLoaded(true)
    }

    /**
     * Handles the buttons of the did-not-find sheet. LogDNF and MessageCacheOwner do nothing
     * unless geocacheState currently holds Loaded.
     */
    private fun handleDnfAction(it: DNFBottomSheetAction) {
        when (it) {
            DNFBottomSheetAction.GoToQuickGuide -> {
                viewModel.analytics().quickGuideClicked()
                openUrl(R.string.quick_guide_video_url)
            }
            DNFBottomSheetAction.GoToTenSearchingTips -> {
                viewModel.analytics().searchingTipsClicked()
                viewModel.onNavigationEvent(NavigationEvent.ShowSearchTips(true))
            }
            DNFBottomSheetAction.GoBack -> {
                viewModel.dismissDnfPrompt()
                viewModel.analytics().dnfGoBackClicked()
            }
            DNFBottomSheetAction.LogDNF -> {
                val geocache =
                    (viewModel.geocacheState().value as? GeocacheLoadState.Loaded)?.geocache
                geocache?.let {
                    val code = geocache.code
                    viewModel.analytics().logGeocacheStarted(
                        geocache.type().analyticsName(),
                        code,
                        logTypeAnalyticsName(GeocacheLogTypeMetadata.DID_NOT_FIND.logTypeId()),
                        "DNF Help",
                        viewModel.hasOpenDnf(code),
                        viewModel.navigationType()
                    )
                    // Launched through resultLauncher, so a non-cancelled result from the log
                    // screen finishes this activity with RESULT_OK.
                    resultLauncher.launch(
                        LogGeocacheActivity.createIntent(
                            this,
                            GeocacheLogTypeMetadata.DID_NOT_FIND,
                            it
                        )
                    )
                }
            }
            DNFBottomSheetAction.MessageCacheOwner -> {
                val geocache = (viewModel.geocacheState().value as? GeocacheLoadState.Loaded)?.geocache
                geocache?.let {
                    MessageUserActivity.start(
                        this,
                        geocache.owner.username,
                        geocache.owner.publicGuid.orEmpty(),
                        geocache.name,
                        geocache.code,
                        MessageMode.MESSAGE_CACHE_OWNER_C2C
                    )
                    viewModel.analytics().messageOwnerClicked(
                        geocache.type().analyticsName(),
                        viewModel.analyticsProperties().forGeocache(geocache.code)
                    )
                }
            }
        }
    }

    /**
     * The pair holds a compass-enabled flag first and the bottom padding in pixels second.
     */
    private fun updateMapPadding(mapPadding: Pair<Boolean, Int>) {
        val (directionHeading, bottomPadding) = mapPadding

        // Returns early until the container has been laid out, because a zero height would give
        // meaningless padding.
        if (binding.mapContainer.height == 0) return
        googleMap?.setPadding(0, 0, 0, bottomPadding)
        // Stored in the view model because moveCameraToBounds subtracts it from the usable height.
        viewModel.setBottomPadding(bottomPadding)
        googleMap?.uiSettings?.isCompassEnabled = directionHeading
        viewModel.setCompassEnabled(mapPadding.first)
    }

    /**
     * Changes the map only when the Google base type differs from the current one. In that case
     * the old tile overlay is removed, the max zoom is reset, and a new overlay is added for types
     * that have a tile URL.
     */
    private fun applyMapType(
        map: GoogleMap,
        type: MapType
    ) {
        if (map.mapType != type.googleMapType) {
            tileOverlay?.remove()
            map.mapType = type.googleMapType
            map.setMaxZoomPreference(type.maxZoom)

            if (type.tileUrl != null) {
                // Map types with a tile URL are drawn as a tile overlay
                tileOverlay = TileOverlayOptions()
                    .tileProvider(viewModel.tileProvider(type.tileUrl!!))
                    .let { map.addTileOverlay(it) }
            }
        }
    }

    /**
     * Shares a text/plain message built from a string resource and the cache code, through the
     * system chooser.
     */
    private fun shareCacheInfo() {
        val shareText = getString(R.string.url_coord_info_s, cacheCode)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareText)
        }
        startActivity(Intent.createChooser(intent, getString(R.string.share_cache)))
    }

    /**
     * Reuses an existing circle by moving it and resizing it. A new circle is created only when
     * the accuracy is above zero, and once it exists it is updated even for zero.
     */
    private fun updateAccuracyCircle(
        latlng: LatLng,
        accuracy: Float,
        map: GoogleMap
    ) {
        if (accuracyCircle != null) {
            accuracyCircle!!.center = latlng
            accuracyCircle!!.radius = accuracy.toDouble()
        } else {
            if (accuracy > 0f) {
                accuracyCircle = map.addCircle(
                    CircleOptions()
                        .center(latlng)
                        .radius(accuracy.toDouble())
                        .fillColor(ContextCompat.getColor(this, R.color.map_circle))
                        .strokeWidth(0f)
                )
            }
        }
    }

    /**
     * Does nothing on devices without a compass, because directionMarker is only created when the
     * sensor exists.
     */
    private fun updateDirectionMarker(
        latlng: LatLng,
        head: Float
    ) {
        directionMarker?.position = latlng
        directionMarker?.rotation = head
    }

    /**
     * Replaces both route points at once, so the line always runs from the user's newest position
     * to the cache.
     */
    private fun updateRoutePoints(
        userLatLng: LatLng,
        cacheLatLng: LatLng
    ) {
        routePolyline?.points = listOf(userLatLng, cacheLatLng)
    }

    /**
     * Any result other than RESULT_CANCELED, for example a completed log, closes this screen and
     * reports RESULT_OK to the caller.
     */
    private fun onActivityResultHandler(it: ActivityResult) {
        if (it.resultCode != RESULT_CANCELED) {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Looks up the map fragment on every call, then runs the block in lifecycleScope so it can
     * suspend. The block is cancelled when the activity is destroyed.
     */
    private fun runOnMapAsync(block: suspend (GoogleMap) -> Unit) {
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.fragment_map) as SupportMapFragment
        mapFragment.getMapAsync { map ->
            lifecycleScope.launch {
                block(map)
            }
        }
    }

    /**
     * Centers the camera on the user, with a zoom chosen so that the user and the cache both fit
     * in the usable area, measured in dp.
     */
    private fun moveCameraToBounds(
        heading: Float,
        userLatLng: LatLng,
        cacheLatLng: LatLng,
        isAnimating: Boolean
    ) {
        if (binding.mapContainer.height == 0) return

        val calculatedHeading = if (viewModel.isNorthUp()) 0f else heading
        // Example: height 2000 px, bottom padding 400 px and density 2.5 give 1600/2.5 = 640,
        // minus 102, which is 538.
        val pxHeight = (binding.mapContainer.height - viewModel.bottomPadding()) /
                resources.displayMetrics.density - 102
        // Example: width 1080 px at density 2.5 gives 432, minus 58, which is 374. With north up
        // the smaller value, 374, is used. Otherwise only the height, 538, is used.
        val pxWidth = binding.mapContainer.width / resources.displayMetrics.density - 58
        val zoomHeight = if (viewModel.isNorthUp()) minOf(
            pxHeight,
            pxWidth
        ) else pxHeight
        val bounds = LatLngBounds.builder().include(userLatLng).include(cacheLatLng).build()
        // One zoom level below the fitted level, and never above 20.5.
        val idealZoom =
            minOf((zoomLevelFor(zoomHeight, bounds) - 1).toFloat(), 20.5f)
        val pos = CameraPosition.builder()
            .target(userLatLng)
            .zoom(idealZoom)
            .bearing(calculatedHeading)
            .build()
        val boundsUpdate = CameraUpdateFactory.newCameraPosition(pos)

        // Animates for 100 ms only when the zoom is unchanged from the last move. Any change in
        // zoom jumps straight to the new position.
        if (isAnimating && idealZoom == lastZoom) {
            googleMap?.animateCamera(boundsUpdate, 100, null)
        } else {
            googleMap?.moveCamera(boundsUpdate)
        }
        lastZoom = idealZoom
    }

    /**
     * Selecting a pin and tapping its action are handled the same way.
     */
    override fun onPinSelected(pin: MapPin) {
        viewModel.onPinClicked(pin, this)
    }

    override fun onPinAction(pin: MapPin) {
        viewModel.onPinClicked(pin, this)
    }

    /**
     * Only a user gesture stops following. Camera moves made by this class report other reasons,
     * so they keep following on.
     */
    override fun onCameraMoveStarted(reason: Int) {
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            viewModel.followingUser().value = false
        }
    }

    /**
     * The theme is set before super.onCreate, and injection happens before any code reads
     * viewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_App_NoToolbar_White)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        supportAppBar = binding.toolbar
        AppComponentProvider.component().inject(this)
        // Configures the map once it arrives and creates the pin renderer. Only then does it start
        // waiting for the cache, so that initMap has a map and a renderer.
        runOnMapAsync {
            googleMap = it
            with(it.uiSettings) {
                isMyLocationButtonEnabled = false
                isZoomControlsEnabled = false
                isCompassEnabled = false
            }

            it.isBuildingsEnabled = true
            it.isIndoorEnabled = false
            mapPinRenderer = MapPinRenderer(
                this,
                this,
                false,
                viewModel.pinOptions(),
                viewModel.pinIconCache(),
                it
            )
            applyMapType(it, viewModel.initialMapType())
            lifecycleScope.launch {
                viewModel.geocacheState().collect { state ->
                    val geocache = (state as? GeocacheLoadState.Loaded)?.geocache
                    val map = googleMap
                    if (geocache != null && map != null && !mapReady) {
                        mapReady = true
                        initMap(geocache, waypoint, viewModel.user(), map)
                    }
                }
            }
        }

        // These collectors live in lifecycleScope until the activity is destroyed, so they keep
        // running while the activity is stopped.
        lifecycleScope.launch {
            launch {
                viewModel.mapType().collect { type ->
                    googleMap?.let { applyMapType(it, type) }
                }
            }
            launch {
                viewModel.mapPadding().collect { updateMapPadding(it) }
            }
            // Updates the marker, the route and the accuracy circle on every device update.
            launch {
                viewModel.device().collect {
                    updateDirectionMarker(it.point, it.head)
                    updateRoutePoints(it.point, viewModel.geocacheLocation())
                    googleMap?.let { map -> updateAccuracyCircle(it.point, it.accuracy, map) }
                }
            }
            // A second collector of the same flow moves the camera, but only while followingUser
            // is true.
            launch {
                viewModel.device().collect {
                    if (viewModel.followingUser().value) {
                        moveCameraToBounds(it.head, it.point, viewModel.geocacheLocation(), true)
                    }
                }
            }
            // Starts loading the cache. Its result reaches the map through geocacheState.
            launch {
                viewModel.loadGeocache(cacheCode, startWithFullCacheData, fromSummaryTray)
            }
            launch {
                viewModel.logIntents().collect { resultLauncher.launch(it) }
            }
            launch {
                // collectLatest cancels handling of an older distance when a newer one arrives.
                // When the cache is close, it notifies the view model and asks the proximity
                // monitor, which may show a location alert.
                viewModel.geocacheDistance.collectLatest { pair ->
                    if (pair != null) {
                        val geocache = pair.first
                        if (ProximityChecks.isClose(pair.second)) {
                            viewModel.onProximityReached()
                            val monitor = viewModel.proximityMonitor
                            monitor.handleProximity(
                                GeocacheType.find(geocache.cacheType.geocacheTypeId).typeName,
                                geocache.code,
                                "Navigation Activity"
                            ) { enabled, message ->
                                showLocationAlert(this@NavigationMapActivity2, enabled, message)
                            }
                        }
                    }
                }
            }
        }
        // The Compose overlay receives the view-model flows directly and sends map and navigation
        // events back through the two lambdas.
        binding.navigationComposeView.setContent {
            NavigationMapScreen(
                viewModel.geocacheState(),
                viewModel.distance(),
                viewModel.mapReadyState(),
                viewModel.settings().useNewIcons(),
                viewModel.mapType(),
                { viewModel.onMapEvent(it) },
                viewModel.config().isEnabled(),
                viewModel.followingUser(),
                { viewModel.onNavigationEvent(it) }
            )
        }
        // Actions from the did-not-find sheet come back to handleDnfAction.
        binding.dnfComposeView.setContent {
            DnfBottomSheet(viewModel, ::handleDnfAction)
        }

        // Location tracking runs only while the activity is at least STARTED. It is cancelled on
        // stop and restarted on the next start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.trackLocation()
            }
        }

        // Receives the map type picked in the selection dialog, under the same key the result
        // bundle uses.
        supportFragmentManager.setFragmentResultListener(
            "MapTypeSelection.MAP_TYPE_CHANGE_RESULT",
            this
        ) { key, result ->
            val typeId = result.getInt(key)
            // first throws if no MapType has the returned id.
            val type = MapType.entries.first { it.id == typeId }
            runOnMapAsync { applyMapType(it, type) }
            // The view model is updated before the line is rebuilt, and the line's color is read
            // from the view model's current map type. The old polyline is removed and replaced so
            // its color matches.
            viewModel.setMapType(type)
            val line = PolylineOptions()
                .color(
                    if (isDarkMapType(viewModel.mapType().value)) ImageUtils.getLineColor(this, 2)
                    else ImageUtils.getLineColor(this, 8)
                )
                .width(dpToPx(6f))
                .zIndex(1f)
                .startCap(RoundCap())
                .endCap(RoundCap())
                .add(viewModel.userLocation(), viewModel.geocacheLocation())
            routePolyline?.remove()
            routePolyline = googleMap?.addPolyline(line)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_navigation_map, menu)
        return true
    }

    /**
     * Unknown item ids are ignored, and super is called for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_directions -> openDirections()
            R.id.menu_item_share -> shareCacheInfo()
            R.id.menu_item_compass -> openCompass()
            R.id.menu_item_maptype -> showMapTypeSelection()
            R.id.menu_item_geocache_note -> openGeocacheNote()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Measures the time from this resume until the map reports that it has loaded. Each resume
     * sets a fresh callback with a new start time.
     */
    override fun onResume() {
        super.onResume()
        val startTime = System.currentTimeMillis()
        runOnMapAsync { googleMap ->
            googleMap.setOnMapLoadedCallback {
                viewModel.trackMapLoaded(startTime)
            }
        }
    }

    /**
     * The screen is kept awake only while the activity is visible, and onStop releases it.
     */
    override fun onStart() {
        super.onStart()
        setScreenAwake(true)
    }

    override fun onStop() {
        super.onStop()
        setScreenAwake(false)
    }

    /**
     * Chooses the map screen. The legacy one is used when forceLegacyMap is true, or when the
     * debug override is off and the cache is not traditional or the remote flag is off. Example: a
     * traditional cache with the remote flag on and no forcing opens this activity.
     */
    companion object {
        @JvmStatic
        fun createIntent(
            context: Context,
            cacheCode: String,
            forceLegacyMap: Boolean,
            cacheTypeId: Int,
            startWithFullCacheData: Boolean = true,
            waypoint: Waypoint? = null,
            navigationType: String? = null,
            fromSummaryTray: Boolean = false,
            fromWaypoints: Boolean = false
        ): Intent {

            val rcPrefs = RemoteConfigPrefs(context)
            val debugPrefs = DebugPrefs(context)
            val intent = Intent(context, if (forceLegacyMap ||
                (!debugPrefs.forceNavigationMap2() &&
                        (cacheTypeId != CacheType.TRADITIONAL.id || !rcPrefs.isNavigationMap2Enabled()))
            ) NavigationMapActivity::class.java
            else NavigationMapActivity2::class.java
            )
            val bundle = Bundle().apply {
                putString("NavigationMapActivity.CACHECODE", cacheCode)
                putBoolean("NavigationMapActivity.FROM_SUMMARY_TRAY", fromSummaryTray)
                putBoolean("NavigationMapActivity.START_WITH_FULL_CACHE_DATA", startWithFullCacheData)
                putString("NavigationMapActivity.NAVIGATION_TYPE", navigationType)
                putBoolean("NavigationMapActivity.FROM_WAYPOINTS", fromWaypoints)
            }
            // The waypoint key is written only for a non-null waypoint, so the reader gets null
            // when there is none.
            waypoint?.let {
                bundle.putParcelable("NavigationMapActivity.WAYPOINT", waypoint)
            }
            intent.putExtras(bundle)
            return intent
        }
    }
}
