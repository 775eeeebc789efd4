package com.pridetix.geocaching.intro.map.rendering

import android.content.Context
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import interactor.MapInteractor

/**
 * The manager responsible for clustering map pins and handling user interactions on a [GoogleMap].
 */
class PinClusterManager private constructor(val context: Context, val map: GoogleMap,
                                            private val interactor: MapInteractor)
    : ClusterManager<MapPinItem>(context, map) {
    init {
        val map: GoogleMap = this.map
        // Wrapping keeps ClusterManager's own onCameraIdle reclustering and adds the position
        // report. Passing a plain listener would drop reclustering.
        map.setOnCameraIdleListener { this@PinClusterManager.onMapCameraIdle(map) }
        map.setOnMapClickListener(this::onMapClick)
        map.setOnCameraMoveStartedListener(this@PinClusterManager::onMapCameraMoveStarted)
        setOnClusterClickListener { onClusterTapped(it) }
        this.setOnClusterItemClickListener(this::onClusterItemTapped)
        // ClusterManager dispatches marker taps to the cluster and cluster-item listeners set
        // above. Without this, neither fires.
        map.setOnMarkerClickListener(this)
        // Replaced before any items are added. setItems and findItemByTitle both go through
        // algorithm.
        this.algorithm = ScreenBasedDistanceAlgorithm()
    }

    /* convenience property */
    private val pinRenderer: PinRenderer
        get() {
            val markerContentRenderer = renderer
            // Throws if the renderer is not a BasePinClusterRenderer. It is only valid after
            // create has assigned the renderer.
            val clusterRenderer = markerContentRenderer as BasePinClusterRenderer
            return clusterRenderer.pinRenderer
        }

    /**
     * Events delegated to the default cluster click listener
     * Expands the current bounds to include all the items in the cluster
     */
    private fun onClusterTapped(cluster: Cluster<MapPinItem>): Boolean {
        val builder = LatLngBounds.builder()
        cluster.items.forEach { builder.include(it.position) }
        // Pads the bounds by 100 px. newLatLngBounds with padding throws if the map has not been
        // laid out yet.
        this.map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100))
        return true
    }

    /**
     * ClusterItems / pins tapped are delegated to the default cluster item click listener.
     * A pin other than the selected one gets selected; a tap on the selected pin is reported as such.
     */
    private fun onClusterItemTapped(pinData: MapPinItem): Boolean {
        if (pinData.refCode != pinRenderer.selectedTitle) {
            // Unselect first, because refreshMarker clears selectedTitle and would undo the new
            // selection.
            unselectPin()
            selectMarker(pinData)
            interactor.onPinSelected(pinData)
        } else {
            interactor.onPinTapped(pinData)
        }
        return true
    }

    /**
     * Delegates to the map state controller logic in response to relevant UI events.
     */

    private fun onMapCameraIdle(googleMap: GoogleMap) {
        onCameraIdle()
        interactor.onCameraPositionChanged(googleMap.cameraPosition)
    }

    private fun onMapClick(@Suppress("UNUSED_PARAMETER") lng: LatLng) {
        unselectPin()
        interactor.onMapTapped()
    }

    private fun onMapCameraMoveStarted(reason: Int) = interactor.onCameraMoveStarted(reason)

    /**
     * Finds the Marker on the map pin associated with the [title] parameter
     * @param title the ref code used as the marker's title
     */
    private fun findMarkerByTitle(title: String?): Marker? =
        markerCollection.markers.firstOrNull { it.title == title }

    /**
     * Searches every added item, including pins hidden inside clusters.
     */
    private fun findItemByTitle(title: String?): MapPinItem? =
        algorithm.items.firstOrNull {
            it.refCode == title
        }



    /**
     * Updates the content and style of the given [pinData] to be a [Marker] on the map in a "selected" state.
     */
    private fun selectMarker(pinData: MapPinItem) {
        val marker = findMarkerByTitle(pinData.refCode)
        if (marker != null) {
            pinRenderer.updateMarker(marker, pinData, true)
        }
    }

    /**
     * Resets any selected pin back to it's unselected state.
     */
    private fun unselectPin() {
        val oldMarker = pinRenderer.selectedTitle?.let { findMarkerByTitle(it) }
        val geocacheData = pinRenderer.selectedTitle?.let { findItemByTitle(it) }
        pinRenderer.refreshMarker(oldMarker, geocacheData)
    }

    fun rebuildClusters() {
        // Removes all items and adds the same items back, so the following cluster() re-clusters them.
        val currentItems = algorithm.items.toList()
        clearItems()
        addItems(currentItems)
        cluster()
    }

    /**
     * Sets the clusterable items to be rendered / clustered on the map and clusters them
     */
    fun setItems(newItems: MutableList<MapPinItem>) {
        // Replaces the whole item set; earlier pins are dropped.
        algorithm.clearItems()
        algorithm.addItems(newItems)
        cluster()
    }

    fun selectItemByTitle(code: String?): MapPinItem? {
        // A null code, or one with no matching item, returns null and leaves the current selection
        // untouched.
        val mapItem = code?.let { findItemByTitle(it) }
        if (mapItem != null) {
            unselectPin()
            selectMarker(mapItem)
        }
        return mapItem
    }

    companion object {

        fun create(context: Context, map: GoogleMap, interactor: MapInteractor,
                   createClusterRenderer: (clusterManager: PinClusterManager) -> BasePinClusterRenderer): PinClusterManager {
            val clusterManager = PinClusterManager(context, map, interactor)
            // The renderer is built after the manager because it needs the manager instance.
            // pinRenderer works only once the next line has run.
            val renderer = createClusterRenderer(clusterManager)
            clusterManager.renderer = renderer
            return clusterManager
        }
    }
}
