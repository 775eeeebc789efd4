/*
 * Extension functions that save and restore the map camera and the preferred map type in the
 * preferences file named by mapPrefNamespace, reached through prefContext. Reads go through
 * getSharedPrefs and writes through editSharedPrefs, keyed by UserMapPrefs companion constants.
 * Latitude (under LAST_KNOWN_LOCATION) and longitude are stored as doubles; zoom and bearing are
 * stored as floats.
 */
package com.pridetix.geocaching.intro.sharedprefs

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.sharedprefs.UserMapPrefs.Companion.LAST_KNOWN_BEARING
import com.pridetix.geocaching.intro.sharedprefs.UserMapPrefs.Companion.LAST_KNOWN_LOCATION
import com.pridetix.geocaching.intro.sharedprefs.UserMapPrefs.Companion.LAST_KNOWN_LONGITUDE
import com.pridetix.geocaching.intro.sharedprefs.UserMapPrefs.Companion.LAST_KNOWN_ZOOM
import com.pridetix.geocaching.intro.sharedprefs.UserMapPrefs.Companion.PREFERRED_MAP_TYPE
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getDouble
import com.pridetix.geocaching.intro.util.getSharedPrefs
import com.pridetix.geocaching.intro.util.putDouble

/**
 * Zoom falls back to 14 and bearing to 0 when unset; no default is passed here for the two
 * coordinates.
 */
fun UserMapPrefs.getCameraPosition(): CameraPosition = prefContext.getSharedPrefs(mapPrefNamespace) {
  CameraPosition.builder().target(
    LatLng(
      getDouble(LAST_KNOWN_LOCATION),
      getDouble(LAST_KNOWN_LONGITUDE)
    )
  ).zoom(getFloat(LAST_KNOWN_ZOOM, 14f))
    .bearing(getFloat(LAST_KNOWN_BEARING, 0f))
    .build()
}

fun UserMapPrefs.getPreferredMapType() = prefContext.getSharedPrefs(mapPrefNamespace) {
  // An unset type falls back to the HYBRID id before fromId maps it.
  MapType.fromId(getInt(PREFERRED_MAP_TYPE, MapType.HYBRID.id))
}

/**
 * True when both coordinates are within ±0.005 degrees of zero; for example (51.5, 0.003) returns
 * false.
 */
fun CameraPosition.isNearOrigin() = with(target) {
  (-0.005 <= longitude && longitude <= 0.005) && (-0.005 <= latitude && latitude <= 0.005)
}

/**
 * Writes all four camera values under the same keys getCameraPosition reads.
 */
fun UserMapPrefs.saveCameraPosition(cameraPosition: CameraPosition) {
  prefContext.editSharedPrefs(mapPrefNamespace) {
    putDouble(LAST_KNOWN_LOCATION, cameraPosition.target.latitude)
    putDouble(LAST_KNOWN_LONGITUDE, cameraPosition.target.longitude)
    putFloat(LAST_KNOWN_ZOOM, cameraPosition.zoom)
    putFloat(LAST_KNOWN_BEARING, cameraPosition.bearing)
  }
}

/**
 * Changes only the zoom, leaving the saved target and bearing as they were.
 */
fun UserMapPrefs.saveZoomLevel(zoomLevel: Float) {
  prefContext.editSharedPrefs(mapPrefNamespace) {
    putFloat(LAST_KNOWN_ZOOM, zoomLevel)
  }
}

/**
 * Stores the id, which getPreferredMapType maps back through fromId.
 */
fun UserMapPrefs.savePreferredMapType(mapType: MapType) {
  prefContext.editSharedPrefs(mapPrefNamespace) {
    putInt(PREFERRED_MAP_TYPE, mapType.id)
  }
}
