/*
 * Builds and updates waypoint markers on a MarkerLayer and tracks which of them is selected.
 * Waypoints that are user-defined or sit at a zero coordinate get no marker. Selecting a marker
 * swaps in the selected icon and a bottom anchor and resets the marker selected before it. Only
 * select and clearSelection change the selected set.
 */
package com.pridetix.geocaching.intro.map.annotation

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.util.MarkerIconFactory

class WaypointMarkers(private val context: Context, map: GoogleMap) :
    MarkerLayer<Waypoint>(map) {

    private val anchorX = 0.5f
    private val anchorY = 0.5f
    private val selectedAnchorY = 1.0f

    /**
     * Holds at most one marker, because select clears the set before adding to it.
     */
    private var selectedMarkers: MutableSet<Marker> = HashSet()

    /**
     * Returning null skips the waypoint; for example, latitude 45.0 with longitude 0.0 is skipped
     * unless displayIfZero() is true.
     */
    override fun createOptions(waypoint: Waypoint): MarkerOptions? {
        return when {
            waypoint.isUserDefined() -> null
            // Unless it is flagged to display at zero, either coordinate being exactly 0.0 is enough to skip the waypoint.
            !waypoint.displayIfZero() && (waypoint.latitude == 0.0 || waypoint.longitude == 0.0) -> null
            else -> {
                // A null from the base options passes through, so the waypoint is skipped there
                // too.
                super.createOptions(waypoint)?.apply {
                    position(waypoint.latLng)
                    // The selection is looked up through the marker already mapped to this
                    // waypoint, so a rebuilt selected marker keeps its selected icon and its
                    // zIndex of 2.
                    val selected = selectedMarkers.contains(getMarker(waypoint))
                    icon(
                        BitmapDescriptorFactory.fromBitmap(
                            MarkerIconFactory.getWaypointIcon(
                                context,
                                waypoint,
                                selected
                            )
                        )
                    )
                    // Built options always use the centre anchor, even when selected, whereas
                    // select() moves the anchor to the bottom.
                    anchor(anchorX, anchorY)
                    zIndex(if (selected) 2f else 0f)
                }
            }
        }
    }

    /**
     * Only the position is updated; the icon, anchor and selection state stay as they were.
     */
    override fun updateMarker(marker: Marker, item: Waypoint): Marker {
        marker.position = item.latLng
        return marker
    }

    fun isSelected(marker: Marker): Boolean {
        return selectedMarkers.contains(marker)
    }

    /**
     * Unknown markers return null, and an already selected marker returns its waypoint unchanged.
     * clearSelection runs before the add, so the set does not yet hold this marker and it is not
     * reset, and the add then survives the clear.
     */
    fun select(marker: Marker): Waypoint? {
        val waypoint = getItem(marker)
        if (waypoint != null && !selectedMarkers.contains(marker)) {
            marker.setIcon(
                BitmapDescriptorFactory.fromBitmap(
                    MarkerIconFactory.getWaypointIcon(
                        context,
                        waypoint,
                        true
                    )
                )
            )
            marker.setAnchor(anchorX, selectedAnchorY)
            clearSelection()
            selectedMarkers.add(marker)
        }
        return waypoint
    }

    /**
     * Markers whose waypoint is still known get their unselected icon and centre anchor back; the
     * rest are dropped from the set without any change.
     */
    fun clearSelection() {
        for (selectedMarker in selectedMarkers) {
            val item = getItem(selectedMarker)
            if (item != null) {
                selectedMarker.setIcon(
                    BitmapDescriptorFactory.fromBitmap(
                        MarkerIconFactory.getWaypointIcon(
                            context,
                            item,
                            false
                        )
                    )
                )
                selectedMarker.setAnchor(anchorX, anchorY)
            }
        }
        selectedMarkers.clear()
    }
}
