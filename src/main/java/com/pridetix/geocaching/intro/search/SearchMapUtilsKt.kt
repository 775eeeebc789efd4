/*
 * Helpers linking search to the map: building a geocache search request from filter preferences,
 * finding a result's first plottable coordinate, bounding lite geocaches, and checking a point
 * against the cache downloader's selected area or a search's age.
 */
package com.pridetix.geocaching.intro.search

import app.prefs.FilterPreferences
import app.state.CacheDownloader
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheData
import com.pridetix.geocaching.intro.geocache.model.SortingOption
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheSearchModel
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheSearchParams
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheSearchType
import com.pridetix.geocaching.intro.util.distanceMeters
import com.pridetix.geocaching.intro.util.filterChecked
import com.pridetix.geocaching.intro.util.nullIfEmpty
import com.pridetix.geocaching.intro.util.toLatLng

fun GeocacheSearchModel.toLatLng(): LatLng? {
    return firstCoordinate()
}

fun buildSearchRequest(
    type: GeocacheSearchType,
    includedCacheTypes: List<Int>,
    filter: FilterPreferences.FilterState?,
    sort: SortingOption,
    take: Int
): GeocacheSearchParams {
    // A null filter leaves every filter field null, so only type, cache types, sort and take
    // constrain the request.
    return GeocacheSearchParams(
        type,
        cacheTypes = includedCacheTypes.ifEmpty { null },
        attributesToInclude = filter?.attributes?.filterChecked()?.map { it.value.id },
        difficultyRatings = filter?.difficulty?.values?.nullIfEmpty(),
        terrainRatings = filter?.terrain?.values?.nullIfEmpty(),
        cacheSizes = filter?.cacheSizes?.filter { it.enabled }
            ?.map { it.value.id },
        hideMyFinds = filter?.hideMyFinds,
        hideMyCaches = filter?.hideMyCaches,
        containsTrackablesOnly = filter?.showTrackableCachesOnly,
        emptyGridsOnly = filter?.showEmptyFizzyOnly,
        minFavorites = filter?.minFavPoints,
        sort = sort.value,
        geocachesTake = take
    )
}

/**
 * Builds bounds containing every posted coordinate; with an empty list build() throws, because the
 * Maps builder needs at least one included point.
 */
fun List<LiteGeocacheData>.boundsOf(): LatLngBounds = LatLngBounds.builder().apply {
    forEach {
        include(it.liteGeocache.postedCoordinates.toLatLng())
    }
}.build()

/**
 * Geocaches win over adventures: the first geocache's posted coordinates are used, else the first
 * adventure's location, else null.
 */
private fun GeocacheSearchModel.firstCoordinate(): LatLng? = geocaches.firstOrNull()
    ?.postedCoordinates?.toLatLng() ?: adventures.firstOrNull()
    ?.location?.toLatLng()

fun LatLng.isWithinSearchRadius(): Boolean {
    // With no selected cache there is nothing to compare against, so every point passes.
    val search = CacheDownloader.selectedCache ?: return true
    return distanceMeters(search.center) > 0.9 * search.radius
}

/**
 * 3600000 ms is one hour; e.g. now 10,000,000 gives cutoff 6,400,000, and a timestamp exactly at
 * the cutoff counts as older.
 */
fun SearchInfo.isOlderThanOneHour() = timestamp <= System.currentTimeMillis() - 3600000L
