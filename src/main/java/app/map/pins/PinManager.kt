package app.map.pins

import android.content.Context
import app.map.listener.MapCameraListener
import app.util.Callback2
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager
import com.pridetix.geocaching.intro.mainmap.map.selectPins

/**
 * The constructor is private because create() has to attach a PinClusterRenderer. pinStyle casts
 * the renderer to that type and throws a ClassCastException otherwise.
 */
class PinManager private constructor(
    val context: Context,
    val map: GoogleMap,
    private val interactor: MapCameraListener
) :
    ClusterManager<MapPin>(context, map), GoogleMap.OnMarkerClickListener {

    private val renderedPins = mutableListOf<MapPin>()
    private var pins: List<MapPin> = emptyList()

    init {
        // The cluster manager handles camera idle before the listener hears about the new
        // position.
        map.setOnCameraIdleListener {
            onCameraIdle()
            interactor.onCameraMove(map.cameraPosition)
        }
        // A tap on empty map redraws the previously selected marker, then reports that the
        // selection was cleared.
        map.setOnMapClickListener {
            updateSelection()
            interactor.onPinsCleared()
        }
        map.setOnCameraMoveStartedListener {
            interactor.onCameraMoveStarted(it)
        }

        setOnClusterItemClickListener {
            // Selection is compared by refCode. Tapping the already selected pin only reports a
            // change and redraws nothing.
            if (it.refCode != pinStyle.getSelectedPin()) {
                updateSelection()
                refreshMarker(it)

                interactor.onPinSelected(it)
            } else {
                // re-selection triggers listener change also
                interactor.onPinChanged(it)
            }

            // Returning true marks the click as handled.
            true
        }
        // The manager must be the map's marker click listener, or clicks never reach the cluster
        // item listener above.
        map.setOnMarkerClickListener(this)
        setAlgorithm(NonHierarchicalClusterAlgorithm())
    }


    private val pinStyle: MapPinRenderer
        get() = (renderer as PinClusterRenderer).pinStyle

    /**
     * Refreshes the marker of the currently selected pin
     */
    private fun updateSelection() {
        // With no selected pin, both arguments are null.
        pinStyle
            .refreshSelectedMarker(pinStyle.getSelectedPin()?.let { findMarker(it) },
                    pinStyle.getSelectedPin()?.let { findPin(it) })
    }

    fun refresh() {
        clearItems()
        cluster()
    }

    /**
     * Refreshes the markers of pins that were added to or dropped from the shown pins
     */
    fun updatePins(pins: List<MapPin>) {
        // contains() below uses MapPin.equals, so pins are compared without their refCode.
        val (pinsToShow, highlightedList) = selectPins(pins)

        pinStyle.setHighlightedPinIds(highlightedList)

        // refresh pins that are no longer shown
        this.pins.forEach { pin ->
            if (!pinsToShow.contains(pin)) {
                refreshPin(pin)
            }
        }

        // refresh pins that are newly shown
        pinsToShow.forEach { pin ->
            if (!this.pins.contains(pin)) {
                refreshPin(pin)
            }
        }

        // Stored only after both passes, since each pass compares the old list with the new one.
        this.pins = pinsToShow
    }

    /**
     * Gets the rendered marker pertaining to the mapPin
     */
    private fun findMarker(refCode: String): Marker? {
        // Relies on MapPin.getTitle returning the refCode. Returns null when no current marker has
        // that title.
        return markerCollection.markers.firstOrNull { it.title == refCode }
    }
    
    /**
     * Finds the MapPin rendered from the given refCode
     */
    private fun findPin(refCode: String): MapPin? {
        return algorithm.items.firstOrNull { it.refCode == refCode }
    }

    /**
     * Refreshes the rendered marker of the given MapPin
     */
    private fun refreshMarker(mapPin: MapPin) {
        val marker = mapPin.refCode.let { refCode ->
            findMarker(refCode)
        }
        if (marker != null) {
            // Unlike refreshPin, this passes true.
            pinStyle.applyPinToMarker(marker,mapPin,true)
        }
    }

    /**
     * Refreshes the rendered marker of the given MapPin
     */
    private fun refreshPin(mapPin: MapPin){
        val marker = mapPin.refCode.let{ refCode ->
            findMarker(refCode)
        }
        if(marker != null){
            pinStyle.applyPinToMarker(marker,mapPin)
        }
    }

    /**
     * Replaces the items of the clustering algorithm with the given items and re-clusters them.
     *
     * @param newItems the items to cluster
     */

    fun setItems(newItems: List<MapPin>) {
        // All items are replaced, and duplicates in newItems are kept.
        algorithm.clearItems()
        algorithm.addItems(newItems)
        cluster()
    }

    /**
     * Caller uses this to make changes to the rendered pins
     */
    fun setRenderedPins(newPins: List<String>, mapItems: List<MapPin>) {
        // RefCodes with no matching pin in mapItems are dropped without notice.
        val newRendered = newPins.mapNotNull { refCode ->
            mapItems.find {it.refCode == refCode }
        }

        // reset
        renderedPins.forEach { refreshPin(it) }
        renderedPins.clear()

        newRendered.forEach {
            // refresh the newly rendered pins
            refreshPin(it)
            renderedPins.add(it)
        }
    }

    /**
     * Caller can select/highlight a pin. The map marker for it will change if found.
     */
    fun selectPin(refCode: String?): MapPin? {
        // A null or unknown refCode returns null and leaves the current selection alone.
        val mapPin = refCode?.let {
            findPin(it)
        }
        if(mapPin != null){
            updateSelection()
            refreshMarker(mapPin)
        }
        return mapPin
    }


    companion object {
        fun create(
            context: Context,
            map: GoogleMap,
            interactor: MapCameraListener,
            createPinRenderer: Callback2<in PinManager, out PinClusterRenderer>
        ): PinManager {

            val manager = PinManager(context, map, interactor)
            // The renderer is set after construction because building it needs the manager itself.
            manager.renderer = createPinRenderer(manager)
            return manager
        }
    }
}
