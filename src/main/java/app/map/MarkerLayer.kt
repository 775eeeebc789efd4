/*
 * Keeps markers on a GoogleMap in step with a collection of items, holding a marker-to-item map
 * and an item-to-marker map that draw updates together.
 */
package app.map

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

abstract class MarkerLayer<T>(map: GoogleMap) : MapLayer<Collection<T>>(map) {

    private val markerItems = mutableMapOf<Marker, T>()
    protected val itemMarkers = mutableMapOf<T, Marker>()

    private val markerOptions = MarkerOptions()

    override fun draw(items: Collection<T>) {
        // Items are keyed by equality, so an equal item reuses its marker; markers for items
        // absent from the collection stay on the map.
        for (item in items) {
            when (val marker = itemMarkers[item]) {
                null -> {
                    createMarkerOptions(item)?.let {
                        // Throws if addMarker returns null.
                        map.addMarker(it)!!.apply {
                            markerItems[this] = item
                            itemMarkers[item] = this
                        }
                    }
                }
                else -> {
                    refreshMarker(marker, item).apply {
                        markerItems[this] = item
                        itemMarkers[item] = this
                    }
                }
            }
        }
    }

    /**
     * Override this method to return null to exclude a given marker on the map.
     */
    protected open fun createMarkerOptions(item: T?): MarkerOptions? {
        // Every call returns the same instance, so settings a subclass applies carry into later
        // calls unless set again.
        return markerOptions
    }

    protected fun refreshMarker(marker: Marker, item: T): Marker {
        return marker
    }

    fun findItemByTitle(markerTitle: String): T? {
        return markerItems.findValueByMarkerTitle(markerTitle)
    }
}
