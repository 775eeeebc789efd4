/*
 * Saves and restores map settings in one preferences namespace: the last camera position, a
 * highly-favorited toggle and the preferred map type. The class holds only the context and
 * namespace name. Top-level extension functions do the reads and writes, and each getter uses the
 * same key string as its setter.
 */
package com.pridetix.geocaching.intro.sharedprefs

import android.content.Context
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.analytics.remoteconfig.RemoteConfigSharedPrefs
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.util.editSharedPrefs
import com.pridetix.geocaching.intro.util.getDouble
import com.pridetix.geocaching.intro.util.getSharedPrefs
import com.pridetix.geocaching.intro.util.putDouble

class UserMapPrefs(val prefContext : Context) {

    companion object {
        private const val NAMESPACE = "UserMapPrefs.NAMESPACE"

        fun clearAll(context: Context) {
            context.editSharedPrefs(NAMESPACE) {
                clear()
            }
        }
    }

    /**
     * Exposes the private constant so the top-level extensions below, which cannot see private
     * companion members, open the same namespace.
     */
    val namespace: String
        get() = NAMESPACE
}

/**
 * Latitude lives under the LAST_KNOWN_LOCATION key, matching saveCameraPosition; with no saved
 * zoom or bearing the camera gets 14 and 0.
 */
fun UserMapPrefs.getCameraPosition(): CameraPosition = prefContext.getSharedPrefs(namespace) {
    val lat = getDouble("UserMapPrefs.LAST_KNOWN_LOCATION")
    val lon = getDouble("UserMapPrefs.LAST_KNOWN_LONGITUDE")
    val zoom = getFloat("UserMapPrefs.LAST_KNOWN_ZOOM", 14F)
    val bearing = getFloat("UserMapPrefs.LAST_KNOWN_BEARING", 0F)

    CameraPosition.builder()
        .target(LatLng(lat, lon))
        .zoom(zoom)
        .bearing(bearing)
        .build()
}

/**
 * Defaults to true until a choice is saved.
 */
fun UserMapPrefs.isHighlyFavorited(): Boolean = prefContext.getSharedPrefs(namespace) {
    getBoolean("UserMapPrefs.PREFERRED_HIGHLY_FAVORITE_TOGGLE", true)
}

fun UserMapPrefs.getPreferredMapType(): MapType = prefContext.getSharedPrefs(namespace) {
    // The remote-config default is read on every call, even when a stored choice will override it.
    val defaultMapType = RemoteConfigSharedPrefs(prefContext).getDefaultMapType()
    MapType.fromId(getInt("UserMapPrefs.PREFERRED_MAP_TYPE", defaultMapType))
}

// True when the camera sits at the (0, 0) default position.
fun CameraPosition.isNullIsland(): Boolean {
    // Each coordinate must be within 0.005 degrees, bounds included: (0.003, -0.004) qualifies,
    // (0.006, 0.0) does not.
    return (target.longitude in -0.005..0.005) &&
            target.latitude in -0.005..0.005
}

fun UserMapPrefs.saveCameraPosition(cameraPosition: CameraPosition) {
    // Writes all four values in one edit, under the keys getCameraPosition reads.
    prefContext.editSharedPrefs(namespace) {
        putDouble("UserMapPrefs.LAST_KNOWN_LOCATION", cameraPosition.target.latitude)
        putDouble("UserMapPrefs.LAST_KNOWN_LONGITUDE", cameraPosition.target.longitude)
        putFloat("UserMapPrefs.LAST_KNOWN_ZOOM", cameraPosition.zoom)
        putFloat("UserMapPrefs.LAST_KNOWN_BEARING", cameraPosition.bearing)
    }
}

fun UserMapPrefs.setHighlyFavorited(highlyFavorite: Boolean) {
    prefContext.editSharedPrefs(namespace) {
        putBoolean("UserMapPrefs.PREFERRED_HIGHLY_FAVORITE_TOGGLE", highlyFavorite)
    }
}

fun UserMapPrefs.setPreferredMapType(mapType: MapType) {
    prefContext.editSharedPrefs(namespace) {
        putInt("UserMapPrefs.PREFERRED_MAP_TYPE", mapType.id)
    }
}
