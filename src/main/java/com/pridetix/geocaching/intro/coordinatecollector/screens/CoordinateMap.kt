/*
 * Shows the coordinate-picking map and switches between two engines: a Google Maps composable for
 * most map types and a MapLibre view for the two trails types. A swivel mode, read from a
 * StateFlow, steers the camera in both engines. Buttons and user gestures do not change that mode
 * themselves. They send MapAction values through onInteraction, and the caller is expected to feed
 * the new mode back through swivelModeFlow, which restarts the camera effects.
 */
package com.pridetix.geocaching.intro.coordinatecollector.screens

import android.content.Context
import android.location.Location
import android.view.Gravity
import android.view.LayoutInflater
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraMoveStartedReason
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.rememberCameraPositionState
import com.pridetix.geocaching.intro.coordinatecollector.design.MapSettingsButton
import com.pridetix.geocaching.intro.coordinatecollector.design.MapSwiveler
import com.pridetix.geocaching.intro.mainmap.map.toMapLibreLatLng
import com.pridetix.geocaching.intro.map.type.MapType
import com.pridetix.geocaching.intro.map.type.toGoogleMapType
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor
import com.pridetix.geocaching.intro.util.dpToPx
import com.pridetix.geocaching.intro.views.MapSwiveler.Mode
import app.ui.binding.MapLibreMapBinding
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.prefs.UserMapPrefs
import app.state.CacheDownloader
import app.zalririx.LocationDismissListener
import app.zalririx.toMapLibreZoom
import org.maplibre.android.location.LocationComponentActivationOptions
import org.maplibre.android.location.LocationComponentOptions
import app.permissions.hasLocationPermissions
import org.maplibre.android.location.modes.RenderMode

@Composable
fun CoordinateMap(
    modifier: Modifier = Modifier,
    location: Location?,
    currentMapType: MapType,
    isMyLocationEnabled: Boolean,
    onSettingsClick: () -> Unit,
    onMapLoaded: () -> Unit = {},
    onExit: () -> Unit = {},
    swivelModeFlow: StateFlow<Mode>,
    styleUrl: String,
    onInteraction: (MapAction) -> Unit,
    permissionFlow: MutableStateFlow<Boolean>,
) {
    // The Unit key registers this effect once, so onExit runs a single time, when the map leaves
    // the composition.
    DisposableEffect(Unit) { onDispose { onExit() } }
    val swivelMode by swivelModeFlow.collectAsState()
    val permission by permissionFlow.collectAsState()

    // Starting target is the selected cache coordinate, or the user's default location when none
    // is selected. The same value seeds TrailsMap.
    val lng = CacheDownloader.selectedLatLng ?: UserMapPrefs.defaultLocation
    // The initializer runs only on first composition, so a later change to selectedLatLng does not
    // move an existing camera.
    val state = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(lng, 15f)
    }
    val isMoving = state.isMoving
    // Keyed on isMoving, so this runs at both the start and the end of every camera move. The
    // GESTURE check lets only user drags drop back to DEFAULT_CROSSHAIR, not the animations
    // started below. For example, a pan while CENTERED_ON_USER sends
    // SetSwivelMode(DEFAULT_CROSSHAIR).
    LaunchedEffect(isMoving) {
        if (state.isMoving && state.cameraMoveStartedReason == CameraMoveStartedReason.GESTURE) {
            onInteraction(MapAction.SetSwivelMode(Mode.DEFAULT_CROSSHAIR))
        }
    }
    // Both trails types render through MapLibre, so the Google camera effect below skips them.
    val isTrails = currentMapType == MapType.TRAILS || currentMapType == MapType.TRAILS_STAGING

    // Reruns on every new location as well as on mode changes, so the following modes animate to
    // each fix. A key change cancels the previous coroutine and its unfinished animation.
    LaunchedEffect(swivelMode, isTrails, location){
        if (!isTrails){
            when (swivelMode) {
                Mode.CENTERED_ON_USER -> {
                    // With no fix yet, the camera stays where it is until a location arrives.
                    location?.let {
                        val u = CameraUpdateFactory.newCameraPosition(
                            CameraPosition.Builder().apply {
                                target(LatLng(it.latitude, it.longitude))
                                // Keeps the user's current zoom, so only position and orientation
                                // change.
                                zoom(state.position.zoom)
                                tilt(0f)
                            }.build())
                        state.animate(u)
                    }
                }

                // Stays on the current target but resets bearing and tilt, which returns the map
                // to north-up and flat without panning.
                Mode.DEFAULT_CROSSHAIR -> {
                    val u = CameraUpdateFactory.newCameraPosition(
                        CameraPosition.Builder().apply {
                            target(state.position.target)
                            zoom(state.position.zoom)
                            bearing(0f)
                            tilt(0f)
                        }.build())
                    state.animate(u)
                }

                Mode.TRACKING_USER_HEADING -> {
                    location?.let {
                        val u = CameraUpdateFactory.newCameraPosition(
                            CameraPosition.Builder().apply {
                                target(LatLng(it.latitude, it.longitude))
                                zoom(state.position.zoom)
                                // Uses the bearing reported by the Location, and the 45° tilt
                                // gives a perspective view in the heading direction.
                                bearing(it.bearing)
                                tilt(45f)
                            }.build())
                        state.animate(u)
                    }
                }
            }
        }
    }
    Box(
        modifier = modifier.fillMaxSize()
    ){
        // No keys, so these settings are fixed for the life of this composable.
        val uiSettings = remember {
            MapUiSettings(
                compassEnabled = false,
                myLocationButtonEnabled = false,
                zoomControlsEnabled = false
            )
        }
        // Rebuilt only when the map type or the my-location setting changes.
        val properties = remember(currentMapType, isMyLocationEnabled) {
            MapProperties(isMyLocationEnabled = isMyLocationEnabled, mapType = currentMapType.toGoogleMapType())
        }

        // Only one engine is in the composition at a time. Switching type disposes the other one,
        // and for TrailsMap that destroys its MapView.
        if (isTrails) {
            TrailsMap(
                Modifier.fillMaxSize(),
                styleUrl,
                onInteraction,
                swivelMode,
                permission,
                lng
            )
        } else {
            GoogleMap(
                modifier = Modifier.fillMaxSize(),
                cameraPositionState = state,
                properties = properties,
                uiSettings = uiSettings,
                onMapLoaded = onMapLoaded
            )
        }


        // Declared after the map inside the Box, so it draws on top of it in the top-end corner.
        Column(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 16.dp, end = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            val bg = AppTheme.colors.borderColor
            val buttonModifier = Modifier.border(1.dp, bg.asColor(), RoundedCornerShape(4.dp))

            // A tap only asks to advance. The next mode comes back in through swivelModeFlow.
            MapSwiveler(
                buttonModifier,
                swivelMode
            ) {
                onInteraction(MapAction.AdvanceSwivelMode)
            }
            MapSettingsButton(buttonModifier, {
                onInteraction(MapAction.SettingsClick)
            })

        }
    }
}

@Composable
fun TrailsMap(
    modifier: Modifier,
    styleUrl: String,
    interaction: (MapAction) -> Unit,
    swivelMode: Mode,
    hasPermission: Boolean,
    initialLocation: LatLng,
) {
    val context = LocalContext.current
    // Inflated once and remembered, so the factory and update lambdas below work on the same
    // MapView across recompositions.
    val binding = remember { MapLibreMapBinding.inflate(LayoutInflater.from(context)) }
    DisposableEffect(binding) {
        onDispose { binding.mapView.onDestroy() }
    }
    AndroidView(factory = {
        binding.mapView.getMapAsync { map ->
            map.setStyle(styleUrl) { style ->
                map.setMaxZoomPreference(20.0)
                // Initial camera at initialLocation, with zoom 15 converted by toMapLibreZoom to
                // the MapLibre scale.
                map.setCameraPosition(
                    org.maplibre.android.camera.CameraPosition.Builder()
                        .target(initialLocation.toMapLibreLatLng())
                        .zoom(15f.toMapLibreZoom())
                        .build()
                )
                // Marks each source loaded with the style as non-volatile.
                style.sources.forEach { source -> source.setVolatile(false) }

                // The margins give 16dp left, top and right, and 0 bottom. Top-start gravity keeps
                // the compass opposite the button column at the top end.
                map.uiSettings.setCompassMargins(
                    dpToPx(context, 16f),
                    dpToPx(context, 16f),
                    dpToPx(context, 16f),
                    0
                )
                map.uiSettings.setCompassGravity(Gravity.TOP or Gravity.START)

                // Id of the last layer in the style's list. The location indicator is placed below
                // it through layerBelow.
                val lastLayerId = style.layers[style.layers.size - 1].id

                map.locationComponent
                    .activateLocationComponent(
                        LocationComponentActivationOptions.builder(context.asContext(), style)
                            .locationComponentOptions(
                                LocationComponentOptions.builder(context.asContext())
                                    .layerBelow(lastLayerId)
                                    .build()
                            )
                            .build()
                    )

                // The component is activated in both branches, which the update lambda's
                // activation check depends on. Without permission it is only disabled. With
                // permission it gets compass rendering and a camera mode taken from swivelMode at
                // load time.
                when {
                    !context.hasLocationPermissions() -> map.locationComponent.isLocationComponentEnabled = false
                    else -> {
                        map.locationComponent.isLocationComponentEnabled = true
                        map.locationComponent.renderMode = RenderMode.COMPASS
                        // camera tracking mode for the selected swivel mode
                        map.locationComponent.cameraMode = (
                            when (swivelMode) {
                                Mode.CENTERED_ON_USER -> 36
                                Mode.DEFAULT_CROSSHAIR -> 8
                                Mode.TRACKING_USER_HEADING -> 32
                            }
                        )
                    }
                }

                // When this listener fires, the map reports DEFAULT_CROSSHAIR back through
                // interaction, mirroring the gesture handling in CoordinateMap.
                map.locationComponent.addOnCameraTrackingChangedListener(LocationDismissListener {
                    interaction(MapAction.SetSwivelMode(Mode.DEFAULT_CROSSHAIR))
                })
            }
        }
        binding.root
    }, modifier, update = { _ ->
        binding.mapView.getMapAsync { map ->
            if (map.locationComponent.isLocationComponentActivated) {
                // The update lambda runs on recompositions with new arguments. The activation
                // check above makes updates that arrive before the style callback do nothing. The
                // component is never disabled here, so a permission lost after load is not applied
                // by this code.
                if (hasPermission) {
                    map.locationComponent.isLocationComponentEnabled = true
                    map.locationComponent.renderMode = RenderMode.COMPASS
                    // This re-zooms to 15 on every update while permission is granted, replacing
                    // any zoom the user chose.
                    map.locationComponent.zoomWhileTracking(15f.toMapLibreZoom())
                }
                // camera tracking mode for the selected swivel mode
                map.locationComponent.cameraMode = (
                    when (swivelMode) {
                        Mode.CENTERED_ON_USER -> 36
                        Mode.DEFAULT_CROSSHAIR -> 8
                        Mode.TRACKING_USER_HEADING -> 32
                    }
                )
                // The crosshair mode also rotates the map back to north, like the bearing reset in
                // the Google branch.
                if (swivelMode == Mode.DEFAULT_CROSSHAIR) {
                    map.resetNorth()
                }
            }
        }
    })
}

/**
 * Returns its receiver unchanged.
 */
private fun Context.asContext(): Context = this
