/*
 * Moves a GoogleMap camera to a location and turns it to a bearing derived from a heading.
 * animateCameraTo builds a target position that keeps the current zoom, tilt and bearing, passes
 * it to withAdjustedBearing for the new bearing, then decides whether to animate at all. The other
 * helpers test for the exact 0,0 point and build a bounds update with padding.
 */
package com.pridetix.geocaching.intro.util

import android.location.Location
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.pridetix.geocaching.intro.location.TrueNorthHelper
import kotlin.math.abs
import kotlin.math.absoluteValue

fun LatLng.isZeroLatLng() =(latitude == 0.0 && longitude == 0.0)

fun GoogleMap.animateCameraTo(location: Location?, heading: Float, cancellableCallback: GoogleMap.CancelableCallback) {
    // A null location keeps the camera at its current target, so only the bearing can change.
    val destination = location?.toLatLng() ?: cameraPosition.target
    destination.toString()
    val newCameraPosition: CameraPosition = CameraPosition.builder()
            .target(destination)
            .bearing(cameraPosition.bearing)
            .zoom(cameraPosition.zoom)
            .tilt(cameraPosition.tilt)
            .build()
    val rotatedCameraPosition = withAdjustedBearing(heading, location, newCameraPosition)
    val differenceBetweenBearing = abs(rotatedCameraPosition.bearing - cameraPosition.bearing)
    // If the current bearing is nonzero and the new one differs by 2 degrees or less, nothing is
    // animated and the callback is never called.
    when {
        // no bearing yet: move right away
        cameraPosition.bearing == 0f -> animateCamera(CameraUpdateFactory.newCameraPosition(rotatedCameraPosition))
        // bearing changes of 2 degrees or less are ignored
        differenceBetweenBearing > 2 -> animateCamera(CameraUpdateFactory.newCameraPosition(rotatedCameraPosition), 500, cancellableCallback)
    }
}

fun withAdjustedBearing(heading: Float, location: Location?, oldCameraPosition: CameraPosition): CameraPosition {

    val existingBearing: Number = oldCameraPosition.bearing.toDouble()
    val bearingAdjustment = TrueNorthHelper.adjustToTrueNorth(heading, location)

    // Example: an adjustment of 30 gives 210 and -30 gives 150, while 0 falls in the first range
    // and gives 180. Anything outside -180..180 keeps the old bearing.
    val newBearing: Number = when (bearingAdjustment.toDouble()) {
        in 0.0..180.0 -> (180 + bearingAdjustment)
        in (-180.0)..0.0 -> (180 - bearingAdjustment.absoluteValue)
        else -> existingBearing
    }
    newBearing.toString()
    return CameraPosition(oldCameraPosition.target, oldCameraPosition.zoom, oldCameraPosition.tilt, newBearing.toFloat())
}

fun LatLngBounds.newBoundsUpdate(): CameraUpdate {
    return CameraUpdateFactory.newLatLngBounds(this, 50)
}
