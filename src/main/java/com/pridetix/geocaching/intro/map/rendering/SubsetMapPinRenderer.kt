/*
 * Places a set of cache pins on a GoogleMap and passes clicks and camera events on to a
 * MapPinInteractor. It keeps the added pin data and the created markers in two lists, which are
 * matched by title. A PinRenderer draws the icons and holds the selection. Clicking another pin
 * unselects the old one before selecting the new one, and clicking the selected pin reports a
 * click instead.
 */
package com.pridetix.geocaching.intro.map.rendering

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.pridetix.geocaching.intro.analytics.remoteconfig.RemoteConfigSharedPrefs
import com.pridetix.geocaching.intro.sharedprefs.UserMapPrefs
import foryou.ForYouPinsProvider
import interaction.MapPinInteractor
import mappins.CachePinData

class SubsetMapPinRenderer(
    private val context: Context,
    private val interactor: MapPinInteractor,
    private val mapClickEnabled: Boolean,
    userMapPrefs: UserMapPrefs,
    remoteConfigSharedPrefs: RemoteConfigSharedPrefs,
    forYouPinsFlow: ForYouPinsProvider,
    private val map: GoogleMap
) {
    private val mapItems = mutableListOf<CachePinData>()
    private val markers = mutableListOf<Marker>()
    private val pinRenderer = PinRenderer(
        context, userMapPrefs, remoteConfigSharedPrefs,
        forYouPinsFlow
    )

    /**
     * Each setter replaces any listener already set on this map. The map click listener is only
     * set when mapClickEnabled is true.
     */
    init {
        if (mapClickEnabled) {
            map.setOnMapClickListener { onMapClick() }
        }
        map.setOnMarkerClickListener { onMarkerClick(it) }
        map.setOnCameraMoveStartedListener(::onCameraMoveStarted)
        map.setOnCameraIdleListener { onCameraIdle(map) }
    }

    private fun onMapClick() {
        unselectOldPin()
        interactor.onMapClicked()
    }

    private fun onMarkerClick(marker: Marker): Boolean {
        // Markers with no matching pin data are ignored, and the click is still consumed.
        val pinData = mapItems.firstOrNull { it.title == marker.title }
        log { "Found map item in collection: $pinData" }
        pinData?.also {
            // A second click on the already selected pin goes to onPinClicked rather than
            // selecting it again.
            if (it.title == pinRenderer.currentlySelectedMarker) {
                interactor.onPinClicked(it)
            } else {
                unselectOldPin()
                selectPin(marker, pinData, interactor::onPinSelected)
            }
        }
        // Returning true consumes the event, so the map's default marker click behaviour is
        // skipped.
        return true
    }

    private fun onCameraMoveStarted(code: Int) {
        interactor.onCameraMoveStarted(code)
    }

    private fun onCameraIdle(map: GoogleMap) {
        interactor.onCameraPositionIdle(map.cameraPosition)
    }

    private fun selectPin(
        marker: Marker,
        pinData: CachePinData,
        callback: (pinData: CachePinData) -> Unit
    ) {
        val markerTitle = marker.title
        val pinDataTitle = pinData.title
        log {
            "Selecting new pin-- marker title: $markerTitle, pinDataRef: $pinDataTitle"
        }

        // Passing true stores this title as the selected one before the interactor hears about it.
        pinRenderer.updateMarker(marker, pinData, true)

        callback(pinData)
    }

    private fun unselectOldPin() {
        log { "Unselecting old pin: ${pinRenderer.currentlySelectedMarker}." }
        val oldMarker = markers.firstOrNull { it.title == pinRenderer.currentlySelectedMarker }
        val oldData = mapItems.firstOrNull { it.title == pinRenderer.currentlySelectedMarker }

        // refreshMarker redraws the old pin unselected and clears the stored selection.
        if (oldMarker != null && oldData != null) {
            pinRenderer.refreshMarker(oldMarker, oldData)
        }
    }

    fun addMapPins(
        mapPins: List<CachePinData>,
        selectedMarker: String?
    ) {
        // Pins are appended and never removed, so on duplicate titles the lookups find the
        // earliest one.
        mapItems.addAll(mapPins)

        val markerList = pinRenderer.createMarkerOptions(
            mapPins,
            selectedMarker
        )

        markerList.forEach { markerOptions ->
            val marker = map.addMarker(markerOptions)
            // Markers that the map did not create are skipped and are not tracked.
            marker?.also {
                markers.add(marker)
                if (marker.title == selectedMarker) {
                    // The selection is only stored once a marker with that title actually exists.
                    pinRenderer.currentlySelectedMarker = selectedMarker
                }
            }
        }
    }
}
