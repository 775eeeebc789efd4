/*
 * Renders the location section of the hide-cache form from the current UiState. With no coordinate
 * it shows only a set-location button. With a coordinate it shows a 200dp read-only hybrid map
 * with a marker at the spot and a circle around each nearby physical coordinate, then an optional
 * no-conflicts line, any coordinate warnings, and either an edit button or a notice for published
 * caches. The map is drawn twice: once when the view is created (createMapView to
 * setupReadOnlyMap, which also turns off gestures) and again on each AndroidView update
 * (onMapViewReady to drawMapContents). Both buttons call the same onClick.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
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
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonState
import com.pridetix.geocaching.intro.ui.componentlibrary.ButtonType
import com.pridetix.geocaching.intro.ui.componentlibrary.ComponentTextButton
import com.pridetix.geocaching.intro.ui.componentlibrary.SideDesignation
import com.pridetix.geocaching.intro.ui.componentlibrary.drawComponentButton
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.Style
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.ui.compose.fns
import com.pridetix.geocaching.intro.util.ImageUtils

/**
 * strokeColor and fillColor are ARGB ints passed unchanged to every nearby circle; state is read
 * through getHideCacheState each time it is needed.
 */
internal class HideCacheLocationContent(
    private val modifier: Modifier,
    private val context: Context,
    private val state: State<HideCacheViewModel.UiState>,
    private val strokeColor: Int,
    private val fillColor: Int,
    private val onClick: () -> Unit,
) {

    /**
     * Lets a caller render the section by calling the instance itself; it only delegates to
     * renderContent.
     */
    @Composable
    operator fun invoke() {
        renderContent()
    }

    @Composable
    private fun renderContent() {
        // Style.apply puts the body, footnote and caption text styles used below in scope.
        Style.apply {
            Text(
                text = stringResource(R.string.location),
                modifier = modifier
                    .padding(start = 0.dp, bottom = 8.dp),
                style = body,
            )

            // A null coordinate selects the set-location branch; a non-null value is captured by
            // both the factory and update lambdas below.
            val coordinate = getHideCacheState(state).coordinate

            if (coordinate != null) {

                // Keyed on context, so the marker bitmap is built once per Context rather than on
                // each recomposition.
                val descriptor = remember(context) {
                    ImageUtils.toBitmapDescriptor(context, R.drawable.traditional_cache_icon)
                }

                // The factory runs once when the view is created, and update runs after it and on
                // later recompositions, so drawing happens on both paths. onRelease destroys the
                // MapView when it leaves composition.
                AndroidView(
                    factory = { ctx ->
                        createMapView(
                            coordinate,
                            descriptor,
                            state,
                            strokeColor,
                            fillColor,
                            ctx
                        )
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp),
                    onRelease = { mapView ->
                        mapView.onDestroy()
                    },
                    update = { mapView ->
                        onMapViewReady(
                            coordinate, descriptor, state, strokeColor, fillColor, mapView
                        )
                    }
                )

                Spacer(modifier = Modifier.height(8.dp))

                // The confirmation row appears only when the UiState flag is set; it does not
                // depend on the warnings below.
                if (getHideCacheState(state).isShowNoConflictsMessage) {
                    Row(
                        modifier = Modifier.padding(bottom = 8.dp)
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.check_circle),
                            contentDescription = null,
                            modifier = Modifier
                                .size(16.dp)
                                .padding(top = 1.dp),
                            colorFilter = ColorFilter.tint(AppTheme.colors.success.asColor())
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = stringResource(R.string.no_conflicts_coords),
                            style = footnote.fns
                        )
                    }
                }

                // Accepted warnings are turned into error codes, and an empty result draws
                // nothing.
                val coordinateErrors = ErrorTypeParser.toErrorCodes(
                    getHideCacheState(state).acceptedCoordinateWarnings
                )
                if (coordinateErrors.isNotEmpty()) {
                    DrawCoordinateValidationErrors(
                        coordinateErrors,
                        Modifier.padding(bottom = 8.dp)
                    )
                }
                // Published caches get a caption instead of an edit button, so there is no way to
                // reach onClick from this branch.
                if (getHideCacheState(state).hideMode == HideCacheViewModel.HideMode.EDIT_PUBLISHED) {
                    Text(
                        text = stringResource(R.string.published_cache_coordinate_edit_message),
                        style = caption.fns
                    )
                } else {
                    // The nested run blocks only scope the button's locals.
                    run {
                        val type = ButtonType.Secondary
                        val buttonState = ButtonState.ENABLED
                        run {
                            val label = R.string.edit_coords
                            drawComponentButton(
                                ComponentTextButton(
                                    label = label,
                                    type = type,
                                    state = buttonState
                                ) {
                                    // Edit and set-location both end in the same onClick, so the
                                    // caller cannot tell which button was tapped.
                                    invokeEditCoords(onClick)
                                }
                            )
                        }
                    }
                }
            } else {
                // Without a coordinate no map or warnings are shown, only this button with a pin
                // icon on the left.
                run {
                    val type = ButtonType.Secondary
                    val buttonState = ButtonState.ENABLED
                    run {
                        val label = R.string.set_location
                        val iconRes = R.drawable.map_pin2
                        val iconSide = SideDesignation.Left
                        drawComponentButton(
                            ComponentTextButton(
                                label = label,
                                type = type,
                                state = buttonState,
                                iconRes = iconRes,
                                iconSide = iconSide
                            ) {
                                invokeSetLocation(onClick)
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * getMapAsync calls back later. The drawing then uses the coordinate and state passed to this
     * call, not values read at callback time.
     */
    private fun onMapViewReady(
        coordinate: Coordinate,
        descriptor: BitmapDescriptor,
        state: State<HideCacheViewModel.UiState>,
        strokeColor: Int,
        fillColor: Int,
        mapView: MapView,
    ) {
        mapView.getMapAsync { map ->
            drawMapContents(
                coordinate, descriptor, state, strokeColor, fillColor, map
            )
        }
    }

    /**
     * Repeats the drawing in setupReadOnlyMap but leaves uiSettings alone, because the settings
     * were already applied when the view was created.
     */
    private fun drawMapContents(
        coordinate: Coordinate,
        descriptor: BitmapDescriptor,
        state: State<HideCacheViewModel.UiState>,
        strokeColor: Int,
        fillColor: Int,
        map: GoogleMap,
    ) {
        map.setMapType(GoogleMap.MAP_TYPE_HYBRID)

        val hidingAt = LatLng(coordinate.latitude, coordinate.longitude)

        // Clearing first keeps repeated updates from stacking markers and circles. For example,
        // two updates with three nearby points still leave one marker and three circles.
        map.clear()

        map.addMarker(
            MarkerOptions()
                .position(hidingAt)
                .icon(descriptor)
        )

        getHideCacheState(state).nearbyPhysicalCoordinates.forEach {
            val latLng = LatLng(it.latitude, it.longitude)

            // CircleOptions radius is in meters, so every nearby point gets a fixed 170 m circle
            // no matter what the zoom level is.
            map.addCircle(
                CircleOptions()
                    .center(latLng)
                    .radius(170.0)
                    .strokeWidth(2f)
                    .strokeColor(strokeColor)
                    .fillColor(fillColor)
            )
        }
        // Moves the camera without animation, centring it on the hiding spot at zoom 16 every time
        // the map is drawn.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(hidingAt, 16f))
    }

    private fun invokeEditCoords(onClick: () -> Unit) = onClick.invoke()

    private fun invokeSetLocation(onClick: () -> Unit) = onClick.invoke()

    /**
     * A MapView must have its lifecycle forwarded. Here onCreate gets no saved state, and
     * onDestroy is called from onRelease.
     */
    private fun createMapView(
        coordinate: Coordinate,
        descriptor: BitmapDescriptor,
        state: State<HideCacheViewModel.UiState>,
        strokeColor: Int,
        fillColor: Int,
        ctx: Context,
    ): MapView {
        val mapView = MapView(ctx).also {
            it.onCreate(null)
        }
        mapView.getMapAsync { map ->
            setupReadOnlyMap(
                coordinate, descriptor, state, strokeColor, fillColor, map
            )
        }
        return mapView
    }

    /**
     * Sets up a display-only map: all controls and gestures are disabled.
     */
    private fun setupReadOnlyMap(
        coordinate: Coordinate,
        descriptor: BitmapDescriptor,
        state: State<HideCacheViewModel.UiState>,
        strokeColor: Int,
        fillColor: Int,
        map: GoogleMap,
    ) {
        // Turns off every control and gesture so the map only displays and the user cannot pan
        // away from the marker.
        val uiSettings = map.uiSettings
        uiSettings.isZoomControlsEnabled = false
        uiSettings.isScrollGesturesEnabled = false
        uiSettings.isZoomGesturesEnabled = false
        uiSettings.isRotateGesturesEnabled = false
        uiSettings.isTiltGesturesEnabled = false
        uiSettings.isCompassEnabled = false
        map.setMapType(GoogleMap.MAP_TYPE_HYBRID)

        val hidingAt = LatLng(coordinate.latitude, coordinate.longitude)

        map.clear()

        map.addMarker(
            MarkerOptions()
                .position(hidingAt)
                .icon(descriptor)
        )

        getHideCacheState(state).nearbyPhysicalCoordinates.forEach {
            val latLng = LatLng(it.latitude, it.longitude)

            map.addCircle(
                CircleOptions()
                    .center(latLng)
                    .radius(170.0)
                    .strokeWidth(2f)
                    .strokeColor(strokeColor)
                    .fillColor(fillColor)
            )
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(hidingAt, 16f))
    }
}
