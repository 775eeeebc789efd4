/*
 * Draws geocache pins on a Google map and marks those whose reference code appears in
 * ItemsStateHolder.items by stacking a placeholder bitmap with the pin. createMarkerOptions builds
 * each unselected marker titled with the reference code, and findGeocacheByMarker and
 * onMarkerSelected use that title to map a tapped marker back to its geocache and swap in the
 * selected icon. Icons read the current items value each time they are built, so a marker's
 * stacked look reflects the set when it was created or selected.
 */
package app.map

import android.content.Context
import android.graphics.Bitmap
import app.icons.FavoriteItems
import app.icons.geocacheIcon
import app.icons.isNonPhysical
import app.map.pins.MapPin
import app.map.pins.createPin
import app.map.pins.createPlaceholderPinBitmap
import app.map.pins.createSelectedPin
import app.map.pins.getPinMask
import app.map.pins.stackPinBitmaps
import app.state.ItemsStateHolder
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheData
import com.pridetix.geocaching.intro.database.geocaches.resolvePostedCoordinate
import com.pridetix.geocaching.intro.util.GeocacheConverter
import com.pridetix.geocaching.intro.util.toLatLng

class ForYouMarkerLayer(
    private val context: Context,
    map: GoogleMap,
    private val forYouPinsFlow: ItemsStateHolder
) : MarkerLayer<LiteGeocacheData>(map) {

    /**
     * Built on first use and then reused; LazyThreadSafetyMode.NONE means no synchronization, so
     * it is meant for one thread.
     */
    private val pinIcon by lazy(LazyThreadSafetyMode.NONE) {
        context.getPinMask()
    }

    private fun createIcon(data: LiteGeocacheData, selected: Boolean): BitmapDescriptor {
        return BitmapDescriptorFactory.fromBitmap(createBitmap(data, selected))
    }

    private fun createBitmap(geocache: LiteGeocacheData, selected: Boolean): Bitmap {
        val pinData = toPinData(geocache)
        val geocaches = forYouPinsFlow.items.value
        // contains yields null when items is null, which falls to the plain-pin branch along with
        // false.
        return when (geocaches?.contains(geocache.liteGeocache.refCode)) {
            true -> {
                stackPinBitmaps(
                    customBmp = createPlaceholderPinBitmap(context),
                    pinBmp = when {
                        selected -> pinData.createSelectedPin(context, pinIcon)
                        else -> pinData.createPin(context)
                    },
                    pinAtBottom = selected
                )
            }
            else -> {
                if (selected) {
                    // Unlike the stacked case, the mask is fetched again here rather than taken
                    // from pinIcon.
                    pinData.createSelectedPin(context, context.getPinMask())
                } else {
                    pinData.createPin(context)
                }
            }
        }
    }

    private fun toPinData(geocache: LiteGeocacheData): MapPin {
        return MapPin(
            refCode = geocache.liteGeocache.refCode,
            location = geocache.resolvePostedCoordinate.toLatLng(),
            favoriteItems = FavoriteItems(geocache.liteGeocache.favoritePoints,
                    geocache.geocacheUserDataEntity.favorited,
                    false),
            iconData = geocache.geocacheIcon(false, false),
            isNonPhysical = geocache.liteGeocache.cacheType.isNonPhysical
        )
    }

    override fun createMarkerOptions(item: LiteGeocacheData?): MarkerOptions? {
        return item?.let { geocache ->
            super.createMarkerOptions(geocache)?.apply {
                // The marker position and the pin data both use resolvePostedCoordinate.
                position(geocache.resolvePostedCoordinate.toLatLng())
                anchor(0.5f, GeocacheConverter.alphaFor(false))
                icon(createIcon(geocache, false))
                // The title is the lookup key used by findGeocacheByMarker, so it must stay the
                // reference code.
                title(geocache.liteGeocache.refCode)
            }
        }
    }

    override fun draw(items: Collection<LiteGeocacheData>) {
        super.draw(items)
    }

    fun findGeocacheByMarker(marker: Marker): LiteGeocacheData? {
        return findItemByTitle(marker.title ?: "")
    }

    fun findMarkerForItem(item: LiteGeocacheData): Marker? {
        // Matches by reference code rather than by key equality, so a different instance of the
        // same geocache still finds its marker.
        return itemMarkers.findMarkerByItemRef(item.liteGeocache.refCode)
    }


    fun onMarkerSelected(marker: Marker): LiteGeocacheData? {
        return findGeocacheByMarker(marker)?.apply {
            marker.setIcon(createIcon(this, true))
        }.also {
            // Runs even when no geocache matched, so the anchor changes while the icon stays.
            marker.setAnchor(0.5f, GeocacheConverter.alphaFor(true))
        }
    }
}
