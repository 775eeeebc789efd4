/*
 * Renders the coordinate preview in one of three states, chosen from the UI state: a centred
 * spinner while coordinates validate, a hybrid Google map when a pending or saved coordinate
 * exists, or placeholder text. The MapView is remembered across recompositions. It is created and
 * resumed once in the AndroidView factory, redrawn in update with a cache marker plus one circle
 * for each nearby physical coordinate, and paused and destroyed on dispose. A corner pin button
 * animates the camera back to the coordinate. Pointer presses over the map drive hasFocus through
 * trackFocusPointer.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.util.ImageUtils

/**
 * Draws the coordinate preview: a progress state while validating, the map preview, or the
 * empty map placeholder.
 */
@Composable
fun drawMapContent(
    state: HideCacheViewModel.UiState,
    hasFocus: MutableState<Boolean>,
    strokeColor: Int,
    fillColor: Int
) {
    val isValidating = state.isValidatingCoordinates
    val coordinate = state.pendingCoordinate ?: state.coordinate
    val nearbyPhysicalCoordinates = state.nearbyPhysicalCoordinates
    // Validation is checked first, so the spinner hides any coordinate until validation ends.
    if (isValidating) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CircularProgressIndicator(color = AppTheme.colors.primary.asColor())
        }
    } else if (coordinate != null) {
        val context = LocalContext.current
        // The icon is converted to a marker descriptor only once for each context, not on every
        // recomposition.
        val bitmapDescriptor = remember(context) {
            ImageUtils.toBitmapDescriptor(context, R.drawable.traditional_cache_icon)
        }
        // The map is created with the composition's context and, having no keys, is reused for as
        // long as this branch stays composed.
        val mapView = remember { MapView(context) }
        // The map is paused and destroyed when the preview leaves composition.
        DisposableEffect(mapView) {
            onDispose {
                mapView.onPause()
                mapView.onDestroy()
            }
        }
        // Presses and moves anywhere over the map set hasFocus, and release or exit clears it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .trackFocusPointer(hasFocus)
        ) {
            // The factory only prepares the remembered view, while update runs again whenever the
            // coordinate, nearby list or colours change.
            AndroidView(
                factory = { context -> createMapView(mapView, context) },
                modifier = Modifier.fillMaxWidth(),
                update = { view ->
                    showCoordinateMap(
                        coordinate,
                        bitmapDescriptor,
                        nearbyPhysicalCoordinates,
                        strokeColor,
                        fillColor,
                        view
                    )
                }
            )
            // A transparent 48dp tap target in the bottom-right corner holds the recentre pin.
            Surface(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(16.dp)
                    .size(48.dp)
                    .clickable { animateToCoordinate(coordinate, mapView) },
                color = Color.Transparent
            ) {
                androidx.compose.foundation.Image(androidx.compose.ui.res.painterResource(R.drawable.center_cache_pin), androidx.compose.ui.res.stringResource(R.string.traditional_location))
            }
        }
    } else {
        val context = LocalContext.current
        Text(
            text = context.getString(R.string.empty_map_desc),
            modifier = Modifier
                .padding(8.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            textAlign = TextAlign.Center,
            style = Style.body
        )
    }
}

/**
 * The lifecycle calls run when AndroidView first builds the view, so the map is already resumed
 * before update first asks for it.
 */
private fun createMapView(mapView: MapView, context: Context): MapView {
    // A null bundle means no saved map state is restored.
    mapView.onCreate(null)
    mapView.onResume()
    return mapView
}

/** Moves the map camera back to the given coordinate. */
private fun animateToCoordinate(coordinate: Coordinate, mapView: MapView) {
    val latLng = LatLng(coordinate.latitude, coordinate.longitude)
    // The camera moves only after the map is ready. It uses zoom 16, one step closer than the
    // first view.
    mapView.getMapAsync { googleMap ->
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
    }
}

/** Creates the map & adds the pin at the position of the given coordinate. */
private fun showCoordinateMap(
    coordinate: Coordinate,
    bitmapDescriptor: BitmapDescriptor,
    nearbyPhysicalCoordinates: List<Coordinate>,
    strokeColor: Int,
    fillColor: Int,
    view: MapView
) {
    val latLng = LatLng(coordinate.latitude, coordinate.longitude)
    // All drawing happens inside the ready callback, so it may run after this function returns.
    view.getMapAsync { googleMap ->
        googleMap.uiSettings.isMapToolbarEnabled = false
        googleMap.uiSettings.isMyLocationButtonEnabled = false
        googleMap.mapType = GoogleMap.MAP_TYPE_HYBRID
        // Clearing first removes the previous marker and circles, so each update starts fresh and
        // overlays do not pile up. For example, two updates that each show three nearby
        // coordinates still leave only three circles.
        googleMap.clear()
        googleMap.addMarker(
            MarkerOptions()
                .position(latLng)
                .icon(bitmapDescriptor)
        )

        // Each nearby physical coordinate gets a 170-metre circle, so an empty list draws only the
        // marker.
        for (physicalCoordinate in nearbyPhysicalCoordinates) {
            val physicalLatLng = LatLng(physicalCoordinate.latitude, physicalCoordinate.longitude)
            googleMap.addCircle(
                CircleOptions()
                    .center(physicalLatLng)
                    .radius(170.0)
                    .strokeWidth(2f)
                    .strokeColor(strokeColor)
                    .fillColor(fillColor)
            )
        }
        // The camera jumps without animation to zoom 15 each time the map is redrawn.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
    }
}
