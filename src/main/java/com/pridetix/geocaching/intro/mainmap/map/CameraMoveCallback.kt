/*
 * Moves a ready Google map's camera to one stored position, without animation.
 */
package com.pridetix.geocaching.intro.mainmap.map

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition

/**
 * [OnMapReadyCallback] that moves the camera to the given [CameraPosition].
 */
class CameraMoveCallback(private val position: CameraPosition) : OnMapReadyCallback {
    /**
     * This runs on every onMapReady call, so reusing the callback returns the camera to the same
     * stored position.
     */
    override fun onMapReady(map: GoogleMap) {
        map.moveCamera(
            CameraUpdateFactory.newCameraPosition(position)
        )
    }
}
