/*
 * Two square map overlay buttons for a Compose map screen. The settings button only passes taps to
 * the caller's handler. The swivel button keeps its own mode in remembered state and moves to the
 * next mode on each tap. It recolors itself from that mode and animates the shared
 * CameraPositionState on the caller's coroutine scope. The location is read only when a tap
 * happens, so a null location leaves the camera still in the two location-based modes while the
 * mode still advances.
 */
package com.pridetix.geocaching.intro.coordinatecollector.design

import android.location.Location
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Draws a 50 dp tile with no ripple, since indication is null, and forwards each tap unchanged to
 * onClick.
 */
@Composable
fun MapSettingsButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .size(50.dp)
            .background(AppTheme.colors.surface.asColor())
            .clickable(
                interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick
            ), contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(R.drawable.layers),
            contentDescription = "Map Settings",
            modifier = Modifier.padding(12.dp),
            tint = AppTheme.colors.onSurface.asColor()
        )
    }
}

@Composable
fun MapSwiveler(
    modifier: Modifier = Modifier,
    location: Location?,
    cameraPositionState: CameraPositionState,
    coroutineScope: CoroutineScope
) {
    // The mode lives only in remember, so it starts again at DEFAULT if this composable leaves
    // composition, and camera gestures never change it.
    var swivelMode by remember { mutableStateOf(SwivelMode.DEFAULT) }
    // The mode chooses the background, tint and icon. Both active modes use a primary background
    // with a surface tint, and only ROTATE_ACTIVE swaps in the compass icon.
    val (containerColor, contentColor, iconRes) = when (swivelMode) {
        SwivelMode.DEFAULT -> Triple(
            AppTheme.colors.surface.asColor(), AppTheme.colors.onSurface.asColor(), R.drawable.center_my_location
        )

        SwivelMode.CENTERED_ON_USER -> Triple(
            AppTheme.colors.primary.asColor(), AppTheme.colors.surface.asColor(), R.drawable.center_my_location
        )

        SwivelMode.ROTATE_ACTIVE -> Triple(
            AppTheme.colors.primary.asColor(), AppTheme.colors.surface.asColor(), R.drawable.rotate_compass
        )
    }

    Box(
        modifier = modifier
            .size(50.dp)
            .background(containerColor)
            .clickable(
                interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = {
                    // Cycle through modes
                    swivelMode = when (swivelMode) {
                        // Three taps bring the button back to where it started: DEFAULT, then
                        // CENTERED_ON_USER, then ROTATE_ACTIVE, then DEFAULT again.
                        SwivelMode.DEFAULT -> SwivelMode.CENTERED_ON_USER
                        SwivelMode.CENTERED_ON_USER -> SwivelMode.ROTATE_ACTIVE
                        SwivelMode.ROTATE_ACTIVE -> SwivelMode.DEFAULT
                    }

                    coroutineScope.launch {
                        // This runs after swivelMode was reassigned, so it acts on the new mode.
                        // For example, a tap while in DEFAULT animates to the user at zoom 15.
                        when (swivelMode) {

                            SwivelMode.CENTERED_ON_USER -> {
                                // With no location the animation is skipped, but the mode has
                                // already advanced, so the button looks active while the camera
                                // stays put.
                                location?.let { loc ->
                                    cameraPositionState.animate(
                                        CameraUpdateFactory.newLatLngZoom(
                                            LatLng(loc.latitude, loc.longitude), 15f
                                        )
                                    )
                                }
                            }

                            SwivelMode.ROTATE_ACTIVE -> {
                                // This is a one-shot move to zoom 17 and a 45 degree tilt, facing
                                // the location's bearing at tap time. Later heading changes do not
                                // rotate the map.
                                location?.let { loc ->
                                    cameraPositionState.animate(
                                        CameraUpdateFactory.newCameraPosition(
                                            CameraPosition.Builder().target(LatLng(loc.latitude, loc.longitude)).zoom(17f)
                                                .bearing(loc.bearing) // start rotated to user heading
                                                .tilt(45f).build()
                                        )
                                    )
                                }
                            }

                            // The target and zoom are copied from the current camera position, so
                            // leaving rotate mode only zeroes bearing and tilt and keeps the view
                            // where it is.
                            SwivelMode.DEFAULT -> {
                                cameraPositionState.animate(
                                    CameraUpdateFactory.newCameraPosition(
                                        CameraPosition.Builder().target(cameraPositionState.position.target)
                                            .zoom(cameraPositionState.position.zoom).bearing(0f) // reset rotation
                                            .tilt(0f) // reset tilt
                                            .build()
                                    )
                                )
                            }
                        }
                    }
                }
            ), contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.padding(12.dp),
            tint = contentColor
        )
    }
}
