/*
 * A host-supplied FrameLayout that inflates a layout holding a MapView and shows one geocache on
 * it. The owner forwards lifecycle events through the destroy, low-memory, pause, resume and save
 * methods. showGeocache reads the map type from the injected preferences and checks Play Services.
 * It then configures the map asynchronously with an optional tile overlay, a marker, a camera
 * position and disabled controls. googleMap holds the loaded map between that callback and
 * resetMap.
 */
package com.pridetix.geocaching.intro.geocachedetails.mapsliver

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.TileOverlayOptions
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger
import com.pridetix.geocaching.intro.geocachedetails.cameraPosition
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.map.MapType
import com.pridetix.geocaching.intro.map.tiles.UrlTileProvider
import com.pridetix.geocaching.intro.storage.MapTileStore
import com.pridetix.geocaching.intro.storage.UserPreferences
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.util.GeocacheListHelper
import com.pridetix.geocaching.intro.util.MarkerIconFactory
import com.pridetix.geocaching.intro.util.setTrailsMapAttribution
import com.squareup.okhttp.OkHttpClient

/**
 * Shows a small, non-interactive map of the given geocache.
 *
 * The owner forwards the MapView lifecycle calls to this view.
 */
class MapSliver(context: Context) :
    FrameLayout(context, null) {

    /**
     * Runs in order: inject, fix layout params, inflate the map layout into this view, then create
     * the MapView.
     */
    init {
        // The injected fields below must be filled here, before showGeocache reads
        // userPreferences, client or tileManager.
        getAppComponent().inject(this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.cd_item_map_sliver, this, true)
        // No saved state is passed, so the map always starts fresh even after a configuration
        // change.
        findViewById<MapView>(R.id.map_view).onCreate(null)
    }

    /**
     * Clears markers and overlays first while googleMap is still valid, then destroys the MapView.
     */
    fun destroyMap() {
        resetMap()
        map.onDestroy()
    }

    fun lowMemoryMap() {
        map.onLowMemory()
    }

    fun pauseMap() {
        map.onPause()
    }

    fun resumeMap() {
        map.onResume()
    }

    fun saveMapState(outState: Bundle) {
        map.onSaveInstanceState(outState)
    }

    /**
     * The three lateinit fields are filled by injection in init; reading one without it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userPreferences: UserPreferences
    lateinit var tileManager: MapTileStore
    lateinit var client: OkHttpClient
    /**
     * Stays null until the getMapAsync callback in showGeocache runs, so resetMap before then does
     * nothing.
     */
    private var googleMap: GoogleMap? = null

    @SuppressLint("MissingPermission")
    fun resetMap() {
        googleMap?.run {
            isMyLocationEnabled = false
            clear()
            // MAP_TYPE_NONE drops base tiles, so a reused view shows nothing old before the next
            // showGeocache.
            mapType = GoogleMap.MAP_TYPE_NONE
        }
    }

    /**
     * Looks the view up on each access rather than caching it.
     */
    private val map: MapView
        get() = findViewById(R.id.map_view)

    @SuppressLint("MissingPermission")
    fun showGeocache(
        stub: GeocacheStub,
        selected: Boolean,
        onMapClick: () -> Unit,
        onOsmClick: () -> Unit,
        onMapTilerClick: () -> Unit,
    ) {
        try {
            val googleApi = GoogleApiAvailability.getInstance()
            val status = googleApi.isGooglePlayServicesAvailable(context)
            // Only these two statuses hide the map; any other status falls through and still tries
            // to load it.
            if (status == ConnectionResult.SERVICE_MISSING ||
                status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
            ) {
                map.visibility = View.GONE
                findViewById<TextView>(R.id.sliver_trails_map_attribution).visibility = View.GONE
                return
            }

            val mapType = userPreferences.getMapType()

            map.visibility = VISIBLE
            // The callback runs later on the main thread, after this method has returned and set
            // the attribution.
            map.getMapAsync {
                googleMap = it
                if (it.mapType != mapType.groupId) {
                    it.mapType = mapType.groupId
                }
                // A tile URL means the map type needs a custom tile layer on top of the base map
                // type.
                if (mapType.tileUrl != null) {
                    val provider = UrlTileProvider(mapType.tileUrl, context, client, tileManager)
                    val options = TileOverlayOptions().tileProvider(provider)
                    it.addTileOverlay(options)
                }
                val position = stub.position
                // A corrected coordinate only changes the badge; the marker stays at
                // stub.position.
                val hasCorrected = stub.correctedCoordinate != null
                val bitmap = MarkerIconFactory.getBadgeIconForCache(stub, hasCorrected, selected)
                    .let { badge -> MarkerIconFactory.getCacheIcon(context, stub.type, badge, stub.available) }
                val marker = MarkerOptions()
                    .position(position)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .anchor(0.5f, GeocacheListHelper.alphaFor(true))
                it.addMarker(marker)
                it.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition(position)))
                // Pans by half the icon height, for example an 80 px icon gives scrollBy(0, -40f).
                it.moveCamera(CameraUpdateFactory.scrollBy(0f, -bitmap.height / 2.toFloat()))

                it.setOnMapClickListener(object : GoogleMap.OnMapClickListener {
                    override fun onMapClick(p0: LatLng?) {
                        onMapClick()
                    }
                })

                it.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {
                    override fun onMarkerClick(marker: com.google.android.gms.maps.model.Marker): Boolean {
                        // insists upon showing the little marker bubble
                        onMapClick()
                        // Returning false lets the map also run its default marker handling, such
                        // as showing the info bubble.
                        return false
                    }
                })

                // These settings keep the map static, so taps reach only the two click listeners
                // above.
                it.isMyLocationEnabled = false
                it.uiSettings?.run {
                    isZoomControlsEnabled = false
                    setAllGesturesEnabled(false)
                    isMapToolbarEnabled = false
                }
            }

            setTrailsMapAttribution(findViewById(R.id.sliver_trails_map_attribution), mapType, onMapTilerClick, onOsmClick)
        } catch (exc: NullPointerException) {
            map.visibility = View.GONE
            findViewById<TextView>(R.id.sliver_trails_map_attribution).visibility = View.GONE
            CrashlyticsLogger.recordException(exc)
        }
    }
}
