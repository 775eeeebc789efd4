/*
 * Builds map camera positions at zoom 14, either centred on a given point or aimed at a spot
 * offset from it.
 */
package com.pridetix.geocaching.intro.geocachedetails

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil

// Camera target moved 120 m north of the given point
internal fun offsetCameraPosition(latLng: LatLng): CameraPosition {
    return CameraPosition.builder()
        .target(SphericalUtil.computeOffset(latLng, 120.0, 0.0))
        .zoom(14f)
        .build()
}

/**
 * Same zoom as offsetCameraPosition, but the target is the point itself.
 */
internal fun cameraPosition(latLng: LatLng): CameraPosition {
    return CameraPosition.builder()
        .target(latLng)
        .zoom(14f)
        .build()
}
