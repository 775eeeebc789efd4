/*
 * Helpers that turn map pins into list items, measure distances to them, filter them by map bounds
 * and order them for the list. Distances are measured from the last map position in MapStateStore
 * and fall back to 0 when none is stored. Bounds filtering and sorting work on lazy sequences.
 */
package com.pridetix.geocaching.intro.mainmap.listview

import com.google.android.gms.maps.model.LatLngBounds
import com.pridetix.geocaching.intro.database.adventures.AdventureEntity
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheData
import com.pridetix.geocaching.intro.geocache.model.SortingOption
import com.pridetix.geocaching.intro.map.rendering.MapClusterRenderable
import com.pridetix.geocaching.intro.map.rendering.MapPinModel
import com.pridetix.geocaching.intro.map.rendering.toLatLng
import com.pridetix.geocaching.intro.util.LocationUtils
import com.pridetix.geocaching.intro.util.toLatLng
import app.mapcache.MapStateStore

/**
 * Returns 0 rather than failing when no last position is stored.
 */
fun AdventureEntity.getDistanceToAdventure(): Float {
    val startLatLng = MapStateStore.lastLatLng
    return when (startLatLng) {
        null -> 0f
        else -> {
            val endLatLng = location.toLatLng()
            LocationUtils.distanceMeters(startLatLng, endLatLng)
        }
    }
}

fun LiteGeocacheData.getDistanceToGeocache(): Float {
    val startLatLng = MapStateStore.lastLatLng
    return when (startLatLng) {
        null -> 0f
        else -> {
            // Measures to the cache's posted coordinates.
            val endLatLng = liteGeocache.postedCoordinates.toLatLng()
            LocationUtils.distanceMeters(startLatLng, endLatLng)
        }
    }
}

fun MapClusterRenderable.toListItem(): GeocacheListItem {
    return when (this) {
        is MapPinModel.CachePin -> GeocacheListItem.CacheListItem(this)
        is MapPinModel.AdventurePin -> GeocacheListItem.AdventureListItem(adventureViewModel)
    }
}

/**
 * A null bounds keeps every item; otherwise only pins whose position lies inside the bounds pass.
 */
fun Sequence<MapClusterRenderable>.filterWithinBounds(bounds: LatLngBounds?) = filter {
    bounds?.contains(it.toLatLng()) ?: true
}

/**
 * The two rating options split the sequence by type and concatenate the groups, so type outranks
 * value: caches with 10 and 3 points and an adventure rated 4.5 come out as cache 10, cache 3,
 * then the adventure under FAVORITE_POINTS. DISTANCE puts the nearest first. CACHE_NAME compares
 * titles as plain strings, so case matters. Any other option throws as soon as this is called.
 */
fun Sequence<GeocacheListItem.GeocacheItem>.sortGeocaches(sortBy: SortingOption): Sequence<GeocacheListItem.GeocacheItem> = when (sortBy) {
    SortingOption.FAVORITE_POINTS -> {
        val adventures = filterIsInstance<GeocacheListItem.AdventureListItem>()
        val caches = filterIsInstance<GeocacheListItem.CacheListItem>()
        caches.sortedByDescending { it.favoritePoints } +
            adventures.sortedByDescending { it.averageRating }
    }
    SortingOption.ADVENTURE_RATING -> {
        val adventures = filterIsInstance<GeocacheListItem.AdventureListItem>()
        val caches = filterIsInstance<GeocacheListItem.CacheListItem>()
        adventures.sortedByDescending { it.averageRating } +
            caches.sortedByDescending { it.favoritePoints }
    }
    SortingOption.DISTANCE -> sortedBy { it.distance }
    SortingOption.CACHE_NAME -> sortedBy { it.title }
    else -> throw Exception("Unsupported sorting option in GeocacheListFragment")
}
