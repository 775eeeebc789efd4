/*
 * Shows a small, non-interactive map of one cache pin, drawn either with a Google Maps view or a
 * MapLibre view. showCachePinMap is the entry point: it hides the map when Play services are
 * missing or need an update, then reads the map type from the injected user prefs. TRAILS and
 * TRAILS_STAGING go to the MapLibre path, and every other type goes to the Google path. Both paths
 * load asynchronously, place the pin, move the camera, turn off gestures, send taps to onMapClick
 * and log the load time. The host must forward pause, resume, low memory, save state and destroy,
 * and these reach only the Google MapView, which init has already created.
 */
package app.cachemap

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.map.pins.MapPin
import app.map.pins.createSelectedPin
import app.map.pins.getPinMask
import app.zalririx.buildPinCamera
import app.prefs.ExperimentalFeaturePrefs
import app.prefs.UserMapPrefs
import app.ui.binding.CdItemMapSliverBinding
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.crashlytics.recordException
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.mainmap.map.SymbolStateManager
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.util.GeocacheConverter
import com.pridetix.geocaching.intro.util.applyAttributionIfNeeded
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import org.maplibre.android.plugins.annotation.SymbolManager
import org.maplibre.android.style.sources.GeoJsonOptions

/**
 * Built from a context alone; its layout params fill the parent's width and wrap content in
 * height.
 */
class CacheDetailsMapView(context: Context) : FrameLayout(context, null) {

    companion object

    /**
     * Filled by the inject call in init, so it is ready before showCachePinMap reads mapType or
     * preferBetterEvents.
     */
    @Inject
    lateinit var userMapPrefs: UserMapPrefs

    @Inject
    lateinit var experimentalSharedPrefs: ExperimentalFeaturePrefs

    /**
     * Stays null until the Google path's getMapAsync callback runs; clearGoogleMap does nothing
     * while it is null.
     */
    private var googleMap: GoogleMap? = null

    /**
     * Inflating also attaches the layout to this view. NONE means no locking, so it must be
     * touched from one thread only.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        CdItemMapSliverBinding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        // Must run before anything reads the lateinit prefs, or they throw.
        AppComponentHolder.component.inject(this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        with(binding) {
            // Passing a null bundle means no saved state is restored. onCreate must come before
            // the lifecycle calls forwarded below.
            googleMapView.onCreate(null)
        }
    }

    /**
     * Toggles only the MapLibre view, while setMapsVisible toggles the Google view and its
     * attribution together.
     */
    private fun setMapViewVisible(binding: CdItemMapSliverBinding, visible: Boolean) {
        binding.mapLibreView.visibility = if (visible)  View.VISIBLE else View.GONE
    }

    private fun setMapsVisible(binding: CdItemMapSliverBinding, visible: Boolean) {
        binding.googleMapView.visibility = if (visible)  View.VISIBLE else View.GONE
        binding.sliverTrailsMapAttribution.visibility = if(visible) View.VISIBLE else View.GONE
    }

    private fun showMapTilerMap(
        mapType: MapType,
        onMapTilerAttributionClick: () -> Unit,
        onOsmAttributionClick: () -> Unit,
        pin: MapPin,
        onMapClick: () -> Unit,
        startTime: Long
    ) {
        setMapsVisible(binding, true)
        setMapViewVisible(binding, false)

        binding.sliverTrailsMapAttribution.applyAttributionIfNeeded(
            type = mapType,
            onMapTilerClick = onMapTilerAttributionClick,
            onOsmClick = onOsmAttributionClick
        )

        with(binding.googleMapView) {
            // Everything below runs later, once the map is ready, so googleMap is assigned
            // asynchronously.
            getMapAsync { map ->
                if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    // The dark style is applied only when the configuration's night bits say yes.
                    map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.dark_map))
                }
                googleMap = map
                val context = context
                // Sets the map type only when it differs from the current one.
                if (map.mapType != mapType.googleType) {
                    map.mapType = mapType.googleType
                }

                // checkEventLive is true only when the user pref and the feature flag are both on.
                val pinBm = pin.createSelectedPin(
                    context = context,
                    pinMask = context.getPinMask(),
                    checkEventLive = userMapPrefs.preferBetterEvents && isFlagEnabled(LaunchDarklyFlag.BETTER_EVENTS_MAP)
                )
                pin.position.toString()
                // Clearing first means repeated calls leave exactly one marker.
                map.clear()
                // An anchor x of .5 centres the bitmap horizontally on the pin position.
                map.addMarker(
                    MarkerOptions()
                        .position(pin.position)
                        .icon(BitmapDescriptorFactory.fromBitmap(pinBm))
                        .anchor(.5f, GeocacheConverter.alphaFor(true))
                )
                map.moveCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition.builder()
                            .target(pin.position)
                            .zoom(14f)
                            .build()
                    )
                )
                // A negative y scroll moves the camera up by half the bitmap height. For an 80 px
                // bitmap, it scrolls by -40 px, so the pin's point sits 40 px below centre.
                map.moveCamera(CameraUpdateFactory.scrollBy(0f, -pinBm.height / 2f))
                map.setOnMapClickListener { onMapClick() }
                map.setOnMarkerClickListener {
                    onMapClick()
                    // Returning false lets the default marker handling run after onMapClick.
                    false
                }
                // Location, zoom buttons, gestures and the toolbar are all off, so the map is a
                // static preview whose only input is a tap.
                map.isMyLocationEnabled = false
                map.uiSettings.apply {
                    isZoomControlsEnabled = false
                    setAllGesturesEnabled(false)
                    isMapToolbarEnabled = false
                }
                // The load time runs from the start of showCachePinMap until the Google map is
                // ready.
                AnalyticsRepo(context).logMapScreen(
                    loadTime = System.currentTimeMillis() - startTime,
                    mapScreen = AnalyticsRepo.MapScreen.CACHE_DETAILS_SLIVER,
                    mapType = mapType
                )
            }
        }
    }

    private fun showMapLibreMap(
        mapType: MapType,
        pin: MapPin,
        onMapClick: () -> Unit,
        startTime: Long) {
        setMapsVisible(binding, false)
        setMapViewVisible(binding, true)

        // A new manager and a new UserMapPrefs are created on each call, rather than reusing the
        // injected prefs.
        val symbolStateManager = SymbolStateManager(UserMapPrefs(context))
        with(binding) {
            mapLibreView.getMapAsync { map ->
                val styleUrl = GeoApplication.instance.environment.mapStyleUrl

                // The listeners, symbols and camera are set up only after the style has loaded.
                map.setStyle(styleUrl) { style ->

                    map.addOnMapClickListener {
                        onMapClick()
                        // Returning true consumes the click.
                        true
                    }

                    map.uiSettings.run {
                        setAllGesturesEnabled(false)
                    }

                    // Takes the topmost layer of the style. A style with no layers would index -1
                    // and throw.
                    val topMapLayerId = style.layers[style.layers.size - 1].id

                    // Symbols are placed relative to that top layer id.
                    val circleRoot = SymbolManager(mapLibreView, map, style, topMapLayerId, null, GeoJsonOptions().withTolerance(0.01f))
                    circleRoot.addClickListener {
                        onMapClick()
                        true
                    }

                    // The pin is the only item in the list, and its refCode is passed as well.
                    symbolStateManager.refreshSymbols(
                        circleRoot, listOf(pin),
                        pin.refCode, style, context
                    )

                    // The camera is computed from the pin position and the screen density.
                    val position = buildPinCamera(
                        pin.position,
                        context.resources.displayMetrics.density
                    )
                    map.moveCamera(position)

                    AnalyticsRepo(context)
                        .logMapScreen(
                            loadTime = System.currentTimeMillis() - startTime,
                            mapScreen = AnalyticsRepo.MapScreen.CACHE_DETAILS_SLIVER,
                            mapType = mapType
                        )
                }

            }
        }
    }

    /**
     * Clears the map before destroying the view. Only the Google view gets these lifecycle calls.
     */
    fun destroy() {
        clearGoogleMap()
        binding.googleMapView.onDestroy()
    }

    fun handleLowMemory() {
        binding.googleMapView.onLowMemory()
    }

    fun clearGoogleMap() {
        googleMap?.let {
            it.isMyLocationEnabled = false
            it.clear()
            // MAP_TYPE_NONE stops tiles from being drawn after markers and location are cleared.
            it.mapType = GoogleMap.MAP_TYPE_NONE
        }
    }

    fun pause() {
        binding.googleMapView.onPause()
    }

    fun resume() {
        binding.googleMapView.onResume()
    }

    fun saveState(outState: Bundle) {
        binding.googleMapView.onSaveInstanceState(outState)
    }

    fun showCachePinMap(
        cachePinData: MapPin,
        onMapClick: () -> Unit,
        onOsmClick: () -> Unit,
        onMapTilerClick: () -> Unit
    ) {

        // The timer starts before the services check, so that check counts toward the logged load
        // time.
        val startTime = System.currentTimeMillis()
        try {
            val checkGoogleResult =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
            // Only these two results hide the map. Any other result goes on to draw it.
            if (checkGoogleResult == ConnectionResult.SERVICE_MISSING || checkGoogleResult == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                setMapsVisible(binding, false)
                return
            }
            val mapType = userMapPrefs.mapType
            // For example, TRAILS uses MapLibre, while any other stored type uses the Google view.
            val mapsToShowMapLibre = listOf(MapType.TRAILS, MapType.TRAILS_STAGING)
            val showMapLibre = mapsToShowMapLibre.contains(mapType)
            if (showMapLibre) {
                showMapLibreMap(mapType, cachePinData, onMapClick, startTime)
            } else {
                showMapTilerMap(mapType, onMapTilerClick, onOsmClick, cachePinData, onMapClick, startTime)
            }
        } catch (npe: NullPointerException) {
            // Hide the map and report the failure
            setMapsVisible(binding, false)
            // A NullPointerException while setting up leaves the map hidden and is reported rather
            // than thrown.
            recordException(npe)
        }
    }
}
