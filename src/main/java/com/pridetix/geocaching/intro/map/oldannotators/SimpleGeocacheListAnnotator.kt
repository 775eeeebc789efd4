/*
 * Shows geocache list items as markers on a GoogleMap through the MarkerAnnotator base. Each
 * marker's icon is a bitmap drawn from a CachePinData built from the item's geocache. The geocache
 * code is written as the marker title, and it is the key used both ways: to find the item behind a
 * marker and to find an item's marker in markerMap. New markers always get the unselected icon;
 * selectMarker later swaps one marker to the selected icon and anchor.
 */
package com.pridetix.geocaching.intro.map.oldannotators

import android.content.Context
import android.graphics.Bitmap
import com.pridetix.geocaching.intro.map.annotators.MarkerAnnotator
import annotators.MarkerMaps
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.pridetix.geocaching.intro.analytics.remoteconfig.RemoteConfigSharedPrefs
import com.pridetix.geocaching.intro.util.GeocacheConverter
import com.pridetix.geocaching.intro.util.toLatLng
import foryou.ForYouPinsProvider
import geocachelist.GeocacheListItem
import geocachelist.GeocacheListItems
import mappins.CachePinData
import mappins.CachePinIcons
import pinstyle.PinStyle
import pinstyle.PinThemes

class SimpleGeocacheListAnnotator(
    private val context: Context,
    map: GoogleMap,
    private val prefs: RemoteConfigSharedPrefs,
    private val forYouPinsFlow: ForYouPinsProvider
) : MarkerAnnotator<GeocacheListItem>(map) {

    /**
     * Built on first use only. LazyThreadSafetyMode.NONE adds no locking, so this must only be
     * read from one thread, such as the map callback thread.
     */
    private val pinMask by lazy(LazyThreadSafetyMode.NONE) { CachePinIcons.createPinIcons(context) }

    private fun createDescriptor(
        item: GeocacheListItem,
        selected: Boolean
    ): BitmapDescriptor {
        return BitmapDescriptorFactory.fromBitmap(createBitmap(item, selected))
    }

    private fun createBitmap(
        item: GeocacheListItem,
        selected: Boolean
    ): Bitmap {
        // The pin data is rebuilt from the item on every call, so nothing from earlier calls is
        // reused.
        val data = createPinData(item)
        return createBitmapForPinData(data, selected)
    }

    private fun createBitmapForPinData(
        data: CachePinData,
        selected: Boolean
    ): Bitmap {
        // A pin counts as For You only when the remote config flag is on and the code is in the
        // provider's current id set. A null set counts as false.
        val onForYouPin = prefs.isSuggestedCachesOnMap &&
            forYouPinsFlow.pinIds().value?.contains(data.title) == true

        return when {
            // For You pins get the default background combined behind either the selected or the
            // plain pin drawing.
            onForYouPin -> {
                CachePinIcons.combine(
                    CachePinIcons.createDefaultBackground(context),
                    if (selected) CachePinIcons.createSelectedPin(
                        data, context, pinMask
                    ) else
                        CachePinIcons.createPin(data, context),
                    selected
                )
            }
            // Selected pins that are not For You are drawn with the selected pin style and no
            // background.
            selected -> {
                CachePinIcons.createSelectedPin(
                    data, context, CachePinIcons.createPinIcons(context)
                )
            }

            else -> {
                CachePinIcons.createPin(data, context)
            }
        }
    }

    private fun createPinData(item: GeocacheListItem): CachePinData {
        // The title is the geocache code, which getItemForMarker and getMarker depend on. The
        // position uses the same display coordinates as buildMarkerOptions.
        return CachePinData(
            title = item.geocache().code(),
            position = GeocacheListItems.displayCoordinates(item).toLatLng(),
            style = PinStyle(item.geocache().type(), item.geocache().status().id(), false),
            theme = PinThemes.themeFor(item, false, false)
        )
    }

    override fun updateItems(collection: MutableCollection<GeocacheListItem>?) {
        super.updateItems(collection)
    }

    override fun buildMarkerOptions(item: GeocacheListItem?): MarkerOptions? {
        // A null item produces no marker options.
        if (item == null) return null
        return super.buildMarkerOptions(item)?.apply {
            position(GeocacheListItems.displayCoordinates(item).toLatLng())
            // The anchor comes from GeocacheConverter with false, matching the unselected icon set
            // on the next line.
            anchor(0.5f, GeocacheConverter.alphaFor(false))
            icon(createDescriptor(item, false))
            title(item.geocache().code())
        }
    }

    override fun getItemForMarker(marker: Marker): GeocacheListItem {
        // Throws a NullPointerException if no item is stored under the marker's title.
        return getItemForKey(marker.title)!!
    }

    override fun getMarker(item: GeocacheListItem): Marker? {
        return MarkerMaps.findMarker(markerMap, item.geocache().code())
    }

    /**
     * Changes only this marker's icon and anchor. It does not reset any marker that was selected
     * before.
     */
    fun selectMarker(marker: Marker): GeocacheListItem {
        val item = getItemForMarker(marker).also {
            marker.setIcon(createDescriptor(it, true))
            marker.setAnchor(
                0.5f,
                GeocacheConverter.alphaFor(true)
            )
        }
        return item
    }
}
