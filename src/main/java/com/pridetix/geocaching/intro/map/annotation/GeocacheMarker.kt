/*
 * Shows a single geocache as one marker on the map. Each draw replaces the previous marker. The
 * stub and the selection flag are kept so that changing the selection redraws the marker with the
 * matching icon and anchor.
 */
package com.pridetix.geocaching.intro.map.annotation

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.util.GeocacheConverter
import com.pridetix.geocaching.intro.util.MarkerIconFactory

class GeocacheMarker(
    private val context: Context,
    map: GoogleMap,
    private val userGuid: String
) : MapLayer<GeocacheStub>(map) {
    /**
     * Both are null until the first draw; the stub is kept so that the isSelected setter can
     * redraw it.
     */
    private var marker: Marker? = null
    private var stub: GeocacheStub? = null
    /**
     * Starts as true, so the first draw uses the selected icon.
     */
    private var selected = true

    private fun createOptions(stub: GeocacheStub): MarkerOptions {
        val options = MarkerOptions()
        options.position(stub.getDisplayLatLng())
        // The vertical anchor comes from GeocacheConverter.alphaFor(selected), so it moves when
        // the selection changes.
        options.anchor(0.5f, GeocacheConverter.alphaFor(selected))
        options.icon(createIcon(stub, selected))
        options.zIndex(1f)
        return options
    }

    /**
     * A badge id of 0 means no badge. When selected, the full cache icon is built with the badge;
     * when unselected, the plain drawable is used, which is the badge if there is one and
     * otherwise the type's icon.
     */
    private fun createIcon(stub: GeocacheStub, selected: Boolean): BitmapDescriptor {
        val hasCorrectedCoordinates = stub.correctedCoordinate != null
        val badgeResourceId =
            MarkerIconFactory.getBadgeIconForCache(stub, hasCorrectedCoordinates, stub.owner.publicGuid == userGuid)
        val bitmap = if (selected) {
            MarkerIconFactory.getCacheIcon(
                context,
                stub.type,
                badgeResourceId,
                true
            )
        } else {
            MarkerIconFactory.getDrawableBitmap(
                context,
                if (badgeResourceId == 0) stub.type.iconResId else badgeResourceId
            )
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    override fun draw(data: GeocacheStub) {
        stub = data
        // The old marker is removed before the new one is added, so repeated draws leave only one
        // marker on the map.
        marker?.remove()
        marker =
            map.addMarker(createOptions(data))
    }

    fun getMarker() = marker

    /**
     * The setter redraws only when the value changes; before any draw, while the stub is null, it
     * just stores the flag.
     */
    var isSelected: Boolean
        get() = selected
        set(selected) {
            if (this.selected != selected) {
                this.selected = selected
                stub?.let { draw(it) }
            }
        }
}
