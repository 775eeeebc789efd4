/*
 * Shows one cache pin on a static Google map inside a FrameLayout. The view calls the MapView's
 * onCreate itself, and the host must forward pause, resume, low-memory, save-state and destroy
 * calls through the wrapper methods. showMap first checks Play Services and hides the map and its
 * attribution if Play Services is missing or outdated. Otherwise it requests the map
 * asynchronously, and setupMap stores the GoogleMap, applies the preferred tiles, pin and camera,
 * and wires clicks. clearMap and destroyMap act on that stored map.
 */
package com.pridetix.geocaching.intro.geocachedetails.views

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.TileOverlayOptions
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.map.tiles.MapTileProvider
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.sharedprefs.UserMapPrefs
import com.pridetix.geocaching.intro.sharedprefs.getPreferredMapType
import com.pridetix.geocaching.intro.analytics.crashlytics.logException
import com.pridetix.geocaching.intro.util.CacheUtils
import com.pridetix.geocaching.intro.util.setupMapAttribution
import pins.CachePinIcons
import pins.CachePinData
import tilecache.TileManager
import databinding.MapSliverBinding
import com.squareup.okhttp.OkHttpClient
import kotlin.LazyThreadSafetyMode

class MapSliverView(context: Context) : FrameLayout(context) {

  /**
   * The first access inflates the layout and attaches it to this view; NONE skips locking, so the
   * binding must be read from one thread only.
   */
  private val binding: MapSliverBinding by lazy(LazyThreadSafetyMode.NONE) {
    MapSliverBinding.inflate(LayoutInflater.from(context), this, true)
  }

  /**
   * This and the next two fields are filled by the inject call in init, and reading them earlier
   * throws.
   */
  lateinit var userMapPrefs: UserMapPrefs

  lateinit var client: OkHttpClient

  lateinit var tileManager: TileManager

  /**
   * Stays null until the async callback in setupMap runs, so clearMap does nothing before then.
   */
  private var googleMap: GoogleMap? = null

  init {
    // Must run before showMap, which reads userMapPrefs, client and tileManager.
    getAppComponent().inject(this)
    layoutParams = ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    )

    // MapView needs onCreate before its other lifecycle calls; null means no saved map state is
    // restored here.
    binding.mapView.onCreate(null)
  }

  fun destroyMap() {
    // Clears the map while it is still alive, before onDestroy releases it.
    clearMap()
    binding.mapView.onDestroy()
  }

  fun handleLowMemory() {
    binding.mapView.onLowMemory()
  }

  fun pauseMap() {
    binding.mapView.onPause()
  }

  fun resumeMap() {
    binding.mapView.onResume()
  }

  fun saveMapState(outState: Bundle) {
    binding.mapView.onSaveInstanceState(outState)
  }

  fun clearMap() {
    googleMap?.run {
      isMyLocationEnabled = false
      clear()
      mapType = GoogleMap.MAP_TYPE_NONE
    }
  }

  fun showMap(
    cachePinData: CachePinData,
    onMapClick: () -> Unit,
    onOsmClick: () -> Unit,
    onMapTilerClick: () -> Unit
  ) {
    try {
      val isPlayServicesAvailable: Int =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
      // Only these two results hide the map; any other result still goes on to request it.
      if (isPlayServicesAvailable == ConnectionResult.SERVICE_MISSING ||
        isPlayServicesAvailable == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
      ) {
        binding.mapView.visibility = View.GONE
        binding.sliverTrailsMapAttribution.visibility = View.GONE
      } else {
        val userMapTilePref = userMapPrefs.getPreferredMapType()

        binding.mapView.apply {
          visibility = View.VISIBLE
          getMapAsync { map: GoogleMap ->
            setupMap(this@MapSliverView, userMapTilePref, cachePinData, binding.mapView, onMapClick, map)
          }
        }

        binding.sliverTrailsMapAttribution.setupMapAttribution(userMapTilePref, onMapTilerClick, onOsmClick)
      }
    } catch (npe: NullPointerException) {
      binding.mapView.visibility = View.GONE
      binding.sliverTrailsMapAttribution.visibility = View.GONE
      npe.logException()
    }
  }

  companion object {

    private fun setupMap(
      mapSliverView: MapSliverView,
      userMapTilePref: MapType,
      cachePinData: CachePinData,
      mapView: MapView,
      onMapClick: () -> Unit,
      map: GoogleMap
    ) {
      mapSliverView.googleMap = map
      if (map.mapType != userMapTilePref.googleMapType) {
        map.mapType = userMapTilePref.googleMapType
      }

      // A null tileUrl means no overlay, so only the Google base map type is shown.
      userMapTilePref.tileUrl?.let { tileUrl ->
        map.addTileOverlay(
          TileOverlayOptions().tileProvider(
            MapTileProvider(
              tileUrl,
              mapView.context,
              mapSliverView.client,
              mapSliverView.tileManager
            )
          )
        )
      }

      // setup the marker
      val markerBitmap = CachePinIcons.createPinBitmap(
        cachePinData,
        mapView.context,
        CachePinIcons.pinSize(mapView.context)
      )
      map.addMarker(
        MarkerOptions()
          .position(cachePinData.position)
          .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap))
          .anchor(0.5f, CacheUtils.opacityFor(true))
      )
      val cpf = CameraPosition.builder().target(cachePinData.position)
        .zoom(14f)
        .build()
      // Centers the pin at zoom 14, then scrolls up by half the pin bitmap's height; for a 96 px
      // bitmap the camera moves 48 px and the pin is drawn 48 px below center.
      map.moveCamera(CameraUpdateFactory.newCameraPosition(cpf))
      map.moveCamera(
        CameraUpdateFactory.scrollBy(
          0F,
          -(markerBitmap.height.div(2f))
        )
      )

      // wire clicks on map and marker
      map.setOnMapClickListener { onMapClick() }
      map.setOnMarkerClickListener {
        onMapClick()
        // Returning false keeps the map's default marker-click behavior after the callback.
        false
      }

      // disable interactions
      map.isMyLocationEnabled = false
      map.uiSettings.apply {
        isZoomControlsEnabled = false
        // With gestures and controls off, the map is static and taps reach only the click
        // listeners.
        isAllGesturesEnabled = false
        isMapToolbarEnabled = false
      }
    }
  }
}
