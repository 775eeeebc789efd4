/*
 * Turns map pins into sorted list rows: pins are filtered to the given bounds, converted to list
 * items, then ordered by the chosen sort option. Distances are measured from
 * CacheDownloader.selectedLatLng, a shared value read when each item is built.
 */
package com.pridetix.geocaching.intro.mainmap.listview

import app.map.pins.MapItem
import app.map.pins.Pinnable
import app.map.pins.latLng
import app.state.CacheDownloader
import com.google.android.gms.maps.model.LatLngBounds
import com.pridetix.geocaching.intro.database.adventures.AdventureEntity
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheData
import com.pridetix.geocaching.intro.geocache.model.SortingOption
import com.pridetix.geocaching.intro.mainmap.listview.ListItem.GeocacheListItem
import com.pridetix.geocaching.intro.util.toLatLng
import com.pridetix.geocaching.intro.util.distanceMeters

/**
 * Yields 0f when no location is selected, so under distance sorting all such items tie.
 */
fun AdventureEntity.adventureDistance() = CacheDownloader.selectedLatLng?.let {
    it.distanceMeters(location.toLatLng())
} ?: 0f

fun LiteGeocacheData.cacheDistance() =
    CacheDownloader.selectedLatLng?.let {
        it.distanceMeters(
            liteGeocache.postedCoordinates.toLatLng()
        )
    } ?: 0f

/**
 * A null bounds keeps every item.
 */
private fun isWithin(bounds: LatLngBounds?, item: Pinnable) = bounds?.contains(item.latLng) ?: true

fun Sequence<Pinnable>.filterWithin(bounds: LatLngBounds?) =
    filter { isWithin(bounds, it) }

fun Pinnable.toListItem(): GeocacheListItem = when (this) {
    is MapItem.Cache -> GeocacheListItem.CacheListItem(this)
    is MapItem.Adventure -> GeocacheListItem.AdventureListItem(data)
}

fun Sequence<GeocacheListItem>.sortItems(sortBy: SortingOption): Sequence<GeocacheListItem> {
    return when (sortBy) {
        // sortedBy is stable, so equal distances, such as all 0f without a selected location, keep
        // their input order.
        SortingOption.DISTANCE -> sortedBy { it.distance }
        SortingOption.FAVORITE_POINTS -> {
            // put all the adventures last
            val adventures = ArrayList<GeocacheListItem.AdventureListItem>()
            val caches = ArrayList<GeocacheListItem.CacheListItem>()
            // This loop consumes the whole input as soon as sortItems is called, whereas the other
            // branches sort lazily when the result is iterated.
            for (item in this) {
                when (item) {
                    is GeocacheListItem.AdventureListItem -> adventures.add(item)
                    is GeocacheListItem.CacheListItem -> caches.add(item)
                }
            }
            // Caches come first, highest favorite points first, then adventures by rating. Caches
            // with 3 and 10 points plus one adventure give 10, 3, adventure.
            caches.asSequence().sortedByDescending { it.favoritePoints } +
                adventures.asSequence().sortedByDescending { it.rating }
        }
        // Plain String ordering is case-sensitive, so "Zebra" sorts before "apple".
        SortingOption.CACHE_NAME -> sortedBy { it.name }
        SortingOption.ADVENTURE_RATING -> {
            // put all the caches last
            val adventures = ArrayList<GeocacheListItem.AdventureListItem>()
            val caches = ArrayList<GeocacheListItem.CacheListItem>()
            for (item in this) {
                when (item) {
                    is GeocacheListItem.AdventureListItem -> adventures.add(item)
                    is GeocacheListItem.CacheListItem -> caches.add(item)
                }
            }
            // Mirror of the favorite-points case: adventures by rating first, then caches by
            // favorite points.
            adventures.asSequence().sortedByDescending { it.rating } +
                caches.asSequence().sortedByDescending { it.favoritePoints }
        }
        else -> throw Exception("Unsupported sorting option in GeocacheListFragment")
    }
}
