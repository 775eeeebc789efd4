/*
 * Keeps a GoogleMap's markers in step with a list of MapPin values and forwards map events to a
 * MapCameraListener. addPins records the pins and adds the markers MapPinRenderer builds for them;
 * a marker click finds its pin by matching the marker title to refCode. The selected refCode is
 * held by MapPinRenderer: tapping the selected pin reports onPinChanged, while tapping another
 * restores the old marker's look and restyles the new one as selected. Camera start and idle
 * events pass straight through.
 */
package app.map.pins

import android.content.Context
import android.util.Log
import app.map.listener.MapCameraListener
import app.prefs.UserMapPrefs
import app.state.ItemsStateHolder
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

internal class PinRenderer2(
    private val context: Context,
    private val interactor: MapCameraListener,
    private val clearOnMapClick: Boolean,
    userMapPrefs: UserMapPrefs,
    forYouPinsFlow: ItemsStateHolder,
    private val map: GoogleMap,
) {
    /**
     * Both lists only grow, through addPins, and are paired by refCode and title rather than by
     * index.
     */
    private val pins = mutableListOf<MapPin>()
    private val markers = mutableListOf<Marker>()
    private val pinFactory = MapPinRenderer(context, userMapPrefs, forYouPinsFlow)

    init {
        if (clearOnMapClick) {
            // Map taps clear the selection only when clearOnMapClick is set.
            map.setOnMapClickListener(::onMapClick)
        }
        map.setOnMarkerClickListener(::onMarkerClick)

        map.setOnCameraMoveStartedListener(::onCameraMoveStart)
        map.setOnCameraIdleListener { onCameraIdle(map) }
    }

    private fun onMarkerClick(marker: Marker): Boolean {
        // A marker with no matching pin still returns true, consuming the click so the map's
        // default marker behaviour does not run.
        val pin = pins.firstOrNull { it.refCode == marker.title } ?: return true
        when (pin.refCode) {
            pinFactory.getSelectedPin() -> {
                interactor.onPinChanged(pin)
            }

            else -> {
                clearSelection()
                pin.selectMarker(marker, ::onPinSelected)
            }
        }
        return true
    }

    private fun onMapClick(latLng: LatLng) {
        clearSelection()
        interactor.onPinsCleared()
    }

    private fun onCameraIdle(map: GoogleMap) {
        val camPos = map.cameraPosition

        interactor.onCameraMove(camPos)
    }

    private fun onPinSelected(pin: MapPin) {
        interactor.onPinSelected(pin)
    }

    private fun onCameraMoveStart(reason: Int) {
        interactor.onCameraMoveStarted(reason)
    }

    private fun MapPin.selectMarker(marker: Marker, l: (MapPin) -> Unit) {
        val selectedTitle = marker.title
        val pinTitle = refCode

        // The true argument restyles the marker as selected before the listener is told.
        pinFactory.applyPinToMarker(marker, this, true)
        l(this)
    }

    private fun clearSelection() {
        val selectedRefCode = pinFactory.getSelectedPin()
        // If either the marker or the pin for the current selection cannot be found, nothing is
        // restyled.
        val markerPair = markers.firstOrNull { it.title == pinFactory.getSelectedPin() }
        val item = pins.firstOrNull { it.refCode == pinFactory.getSelectedPin() }

        if (markerPair != null && item != null) {
            pinFactory.refreshSelectedMarker(markerPair, item)
        }
    }

    fun addPins(mapPins: List<MapPin>, initiallySelected: String?) {
        mapPins.size
        pins.addAll(mapPins)
        val markers = pinFactory.buildMarkerOptions(mapPins, initiallySelected)
        markers.forEach { markerOptions ->
            val newMarker = map.addMarker(markerOptions)
            when (newMarker) {
                null -> {
                    // The failed marker is skipped, but its pin is already in pins.
                    Log.w("PinRendering", "Failed to add marker for options: $markerOptions")
                }

                else -> {
                    this.markers.add(newMarker)
                    // Selection is set only once a marker for initiallySelected was actually
                    // added, so a failed addMarker leaves it unset.
                    if (newMarker.title == initiallySelected) {
                        pinFactory.setSelectedPin(initiallySelected)
                    }
                }
            }
        }
    }
}
