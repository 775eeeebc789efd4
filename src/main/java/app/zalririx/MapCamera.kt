/*
 * Converts cameras, zoom levels and bounds between Google Maps model types and MapLibre. Zoom
 * levels are offset by 1.01 in each direction, so converting a camera there and back keeps its
 * zoom.
 */
package app.zalririx

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.pridetix.geocaching.intro.mainmap.map.toMapLibreLatLng
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdate
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLngBounds as MapLibreLatLngBounds

/**
 * The pin is centred at Google zoom 14, which becomes 12.99 in MapLibre, with left padding `scale
 * * 46`. For example, a scale of 2 gives 92 px.
 */
fun buildPinCamera(pinLatLng: LatLng, scale: Float): CameraUpdate =
    CameraUpdateFactory.newCameraPosition(
        CameraPosition.Builder()
            .target(pinLatLng.toMapLibreLatLng())
            .padding(0.0, scale * 46.0, 0.0, 0.0)
            .zoom(14.0f.toMapLibreZoom())
            .build()
    )

fun CameraPosition.toGoogleCamera(overrideBearing: Float? = null): com.google.android.gms.maps.model.CameraPosition =
    com.google.android.gms.maps.model.CameraPosition(
        target!!.let { LatLng(it.latitude, it.longitude) },
        zoom.toGoogleZoom(),
        tilt.toFloat(),
        overrideBearing ?: bearing.toFloat(),
    )

fun Double.toGoogleZoom(): Float = (this + 1.01).toFloat()

fun com.google.android.gms.maps.model.CameraPosition.toMapLibreCamera(): CameraPosition =
    CameraPosition.Builder()
        .target(target.toMapLibreLatLng())
        .zoom(zoom.toMapLibreZoom())
        .tilt(tilt.toDouble())
        .bearing(bearing.toDouble())
        .build()

fun Float.toMapLibreZoom(): Double = toDouble() - 1.01

fun LatLngBounds.toMapLibreBounds(): MapLibreLatLngBounds =
    MapLibreLatLngBounds.from(northeast.latitude, northeast.longitude, southwest.latitude, southwest.longitude)

fun LatLngBounds.boundsCameraUpdate(): CameraUpdate =
    CameraUpdateFactory.newLatLngBounds(toMapLibreBounds(), 50)
