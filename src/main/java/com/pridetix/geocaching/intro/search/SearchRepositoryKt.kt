/*
 * Runs geocache searches against the network, records each outcome in MapStateStore, and writes
 * the results into the local database. performSearch is the core: it marks the download as in
 * progress, turns an optional CacheFilter into query parameters, and calls search. On success it
 * records the search centre, radius and timestamp, then replaces the stored map items under that
 * same timestamp; on failure it sets a failure download state. searchForMapItems, searchByLocation
 * and getGeocachesForOnboarding wrap performSearch, while isSearchNeeded, isSearchStale and
 * determineSearchLocation read MapStateStore to decide whether another search should run.
 */
package com.pridetix.geocaching.intro.search

import app.mapcache.MapStateStore
import app.mapcache.MapStateStore.CacheDownloadState
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheData
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocache.model.SortingOption
import com.pridetix.geocaching.intro.location.LocationStateSource.LocationState
import com.pridetix.geocaching.intro.location.resolveLatLng
import com.pridetix.geocaching.intro.map.rendering.MapClusterRenderer
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.geocaches.SearchQuery
import com.pridetix.geocaching.intro.network.api.geocaches.search
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.presenters.NoCachesFoundInSearchException
import com.pridetix.geocaching.intro.sharedprefs.CacheFilter
import com.pridetix.geocaching.intro.sharedprefs.isNearOrigin
import com.pridetix.geocaching.intro.sharedprefs.toCacheTypeIds
import com.pridetix.geocaching.intro.sharedprefs.withDefaultSelections
import com.pridetix.geocaching.intro.util.LocationUtils
import com.pridetix.geocaching.intro.util.OperationResult
import com.pridetix.geocaching.intro.util.filterCheckedIfAny
import com.pridetix.geocaching.intro.util.filterCheckedUnlessAll
import com.pridetix.geocaching.intro.util.filterEnabled
import com.pridetix.geocaching.intro.util.nullIfEmpty
import com.pridetix.geocaching.intro.util.toCoordinate
import com.pridetix.geocaching.intro.util.toLatLng

import java.util.Date

/**
 * A search runs only when the centre falls outside the last recorded search area. Cached rows are
 * then read by the last search timestamp, or by the current time if no search has ever succeeded.
 */
suspend fun GeoDatabaseProvider.getGeocachesForOnboarding(center: LatLng): List<LiteGeocacheData> {
    val isSearchNeeded = center.isSearchNeeded()
    if (isSearchNeeded) searchForMapItems(q = SearchQuery.Location(center.toCoordinate()))

    // After a successful search this timestamp equals the one passed to replaceAllMapItems, so the
    // query targets the rows that search just wrote.
    val caches = database.getLiteGeocacheDao()
        .getCachesInList(MapStateStore.lastSearchedLocation?.timestamp ?: System.currentTimeMillis())
    return caches
}

/**
 * Returns true when no search is recorded, or when the point lies beyond 90% of the recorded
 * radius. For example, with a radius of 10000 m, a point 9500 m away gives 9500 > 9000, which is
 * true; a point 8000 m away gives false. A radius of 0 from an empty result makes any point that
 * is not exactly at the centre need a search.
 */
fun LatLng.isSearchNeeded(): Boolean {
    val lastSearch = MapStateStore.lastSearchedLocation ?: return true
    val searchLocation = lastSearch.center
    val distanceFromSearchLocation = LocationUtils.distanceMeters(this, searchLocation)
    return distanceFromSearchLocation > (lastSearch.radius * 0.9)
}

fun SearchInfo.isSearchStale(): Boolean {
    // This is 3,600,000 ms, one hour; because of the <=, a search exactly one hour old already
    // counts as stale.
    val searchAgeInMilliseconds = 1 * 60 * 60 * 1000
    return timestamp <= System.currentTimeMillis() - searchAgeInMilliseconds
}

suspend fun GeoDatabaseProvider.performSearch(
    q: SearchQuery,
    sort: SortingOption = SortingOption.DISTANCE,
    rows: Int = 300,
    saveDefaults: Boolean = false,
    overrideCacheFilter: CacheFilter? = null,
    includeAllTypes: Boolean = false
): OperationResult<Pair<Coordinate, Long>, NetworkFailure> {

    // The InProgress state is set before any work, so determineSearchLocation refuses to start a
    // second search until this one ends. Without a filter, filtersApplied is false.
    MapStateStore.setDownloadState(CacheDownloadState.InProgress(overrideCacheFilter?.areFiltersApplied ?: false))

    // includeAllTypes takes precedence over a supplied filter. With a filter, saveDefaults is
    // passed as the reset flag for its default selections.
    val types = when {
        includeAllTypes -> CacheType.allTypes().map { it.code }
        overrideCacheFilter != null -> overrideCacheFilter.withDefaultSelections(reset = saveDefaults).toCacheTypeIds()
        else -> CacheType.defaultTypes().map { it.code }
    }

    // This value and the other filter-derived values below stay null, false or 0 when no filter is
    // supplied.
    val attributeIds = overrideCacheFilter?.attributes?.filterCheckedIfAny()?.map { it.value.code }
    val trackableTypes = overrideCacheFilter?.treasureTypes?.filterEnabled()?.map { it.code }

    val difficulty = overrideCacheFilter?.difficulty?.values?.nullIfEmpty()
    val terrain = overrideCacheFilter?.terrain?.values?.nullIfEmpty()
    val showEmptyFizziesOnly = overrideCacheFilter?.showEmptyFizziesOnly ?: false
    val showTrackablesOnly = overrideCacheFilter?.showTrackablesOnly ?: false
    val minFav = overrideCacheFilter?.minFavoritePoints ?: 0
    val cacheSizes = overrideCacheFilter?.cacheSizes?.filterCheckedUnlessAll()?.map { it.value.code }
    val hideFinds = overrideCacheFilter?.hideMyFinds
    val hideOwned = overrideCacheFilter?.hideMyCaches
    // Set only when saving defaults and none of the listed narrowing options is active;
    // cacheSizes, hideFinds and hideOwned do not affect it.
    val resetCacheFilter = (saveDefaults && attributeIds == null && !showEmptyFizziesOnly && !showTrackablesOnly
            && trackableTypes == null && difficulty == null && terrain == null
            && minFav == 0)

    // Several arguments, including the literal null and true values, are passed by position, so
    // they depend on the exact parameter order of search.
    val result = search(
        q,
        types,
        trackableTypes,
        attributeIds,
        null,
        difficulty,
        terrain,
        cacheSizes,
        hideFinds,
        hideOwned,
        true,
        showEmptyFizziesOnly,
        showTrackablesOnly,
        includesOwned = null,
        minFav,
        null,
        orderBy = sort.key,
        rows = rows,
        includes = 50,
        resetCacheFilter = resetCacheFilter

    )
    when (result) {
        is OperationResult.Success -> {
            val searchLocation = result.value.coordinates.toLatLng()
            // The recorded radius is the distance from the search centre to the farthest returned
            // geocache or adventure, and 0 when nothing came back.
            val dist = (result.value.geocaches.mapNotNull { it.coordinate?.toLatLng() } +
                    result.value.adventures.mapNotNull { it.location?.toLatLng() })
                .maxOfOrNull { LocationUtils.distanceMeters(searchLocation, it) } ?: 0f
            val timestamp = System.currentTimeMillis()
            MapStateStore.setLastSearchedLocation(SearchInfo(searchLocation, dist, timestamp))
            MapStateStore.setDownloading(false)

            // A selected target whose reference code is not among the returned geocaches is
            // cleared, so the selection does not point outside the stored results.
            MapStateStore.target?.let { target ->
                val payloadCodes = result.value.geocaches.map { it.referenceCode }
                if (!payloadCodes.contains(target.refCode)) {
                    MapStateStore.clearTarget(MapStateStore.target)
                }
            }

            // This uses the same timestamp as the recorded SearchInfo, which lets readers that
            // query by timestamp find exactly these rows.
            database.getLiteGeocacheDao().replaceAllMapItems(
                db = database,
                payload = result.value,
                timestamp = timestamp
            )
            // The state returns to Idle only after the database write, so the InProgress guard
            // covers the storage step as well.
            MapStateStore.setDownloadState(CacheDownloadState.Idle)
            return OperationResult.Success(result.value.coordinates to timestamp)
        }
        is OperationResult.Failure -> {
            // NotFound carries whether filters were applied, NoConnection maps directly, and every
            // other failure becomes Other. lastSearchedLocation is left unchanged, so later checks
            // still measure against the previous search.
            MapStateStore.setDownloadState(
                when (result.error) {
                    is NetworkFailure.NotFound -> CacheDownloadState.DownloadFailure.NotFound(
                        filtersApplied = overrideCacheFilter?.areFiltersApplied ?: false
                    )
                    is NetworkFailure.NoConnection -> CacheDownloadState.DownloadFailure.NoConnection
                    else -> CacheDownloadState.DownloadFailure.Other
                }
            )
            return result
        }
    }
}

suspend fun GeoDatabaseProvider.searchForMapItems(
    q: SearchQuery,
    sort: SortingOption = SortingOption.DISTANCE,
    rows: Int = 300,
    saveDefaults: Boolean = false,
    overrideCacheFilter: CacheFilter? = null,
    includeAllTypes: Boolean = false
): List<MapClusterRenderer> {
    // Failures are reduced to an empty list. On success, map items are read using the timestamp
    // from the second element of the result pair.
    return when (val result = performSearch(q, sort, rows, saveDefaults, overrideCacheFilter, includeAllTypes)) {
        is OperationResult.Failure -> listOf()
        is OperationResult.Success -> {
            database.getLiteGeocacheDao()
                .getAllMapItems(adventuresDao = database.adventuresDao, timestamp = result.value.second)
        }
    }
}

suspend fun GeoDatabaseProvider.searchByLocation(
    locationString: String,
    saveDefaults: Boolean = false,
    overrideCacheFilter: CacheFilter? = null,
    includeAllTypes: Boolean = false
): OperationResult<Coordinate, NetworkFailure> {
    // The default sort and row count apply here. A failure never returns a value: NotFound throws
    // NoCachesFoundInSearchException and any other error throws a plain Exception, so callers must
    // catch rather than inspect a Failure.
    return when (val result = performSearch(
        SearchQuery.Text(locationString),
        saveDefaults = saveDefaults,
        overrideCacheFilter = overrideCacheFilter,
        includeAllTypes = includeAllTypes
    )) {
        is OperationResult.Success -> OperationResult.Success(result.value.first)
        is OperationResult.Failure -> {
            when (result.error) {
                is NetworkFailure.NotFound -> throw NoCachesFoundInSearchException("No caches found for query.")
                else -> throw Exception("Could not search for this code. Yep.")
            }
        }
    }

}

/**
 * The camera target is used as the position unless the camera sits near the origin; in that case
 * the position is resolved from the location state, with the passed last search as input.
 */
fun GeoDatabaseProvider.determineSearchLocation(
    cameraPosition: CameraPosition,
    currentLocationState: LocationState,
    lastSearchLocation: SearchInfo?
): OperationResult<LatLng, String> {
    val position = if (cameraPosition.isNearOrigin())
        currentLocationState.resolveLatLng(lastSearchLocation)
    else cameraPosition.target
    val lastSearchInfo = MapStateStore.lastSearchedLocation
    val now = System.currentTimeMillis()
    // The checks run in order and the first match wins. A missing position fails first, then a
    // search already in progress. An Interrupted state resumes at once, skipping the debounce.
    // Next comes a one-second debounce: with the last search at 10,000 ms and now at 10,800,
    // 10,800 − 1000 = 9,800 ≤ 10,000, so it fails. The debounce reads MapStateStore, while the
    // staleness test reads the lastSearchLocation parameter.
    return when {
        position == null -> OperationResult.Failure("Location to search is null.")
        MapStateStore.downloadState.value is CacheDownloadState.InProgress -> OperationResult.Failure("Cache download already in progress.")
        MapStateStore.downloadState.value is CacheDownloadState.Interrupted -> OperationResult.Success(position)
        lastSearchInfo != null && System.currentTimeMillis() - 1000 <= lastSearchInfo.timestamp ->
            OperationResult.Failure("Current time: ${Date(now)} is within 1 seconds of last search: ${Date(lastSearchInfo.timestamp)}.")
        (!cameraPosition.isNearOrigin() && cameraPosition.zoom >= 9.5f
                && cameraPosition.target.isSearchNeeded()) ||
                MapStateStore.downloading ||
                lastSearchLocation?.isSearchStale() == true ->
            OperationResult.Success(position)
        else -> OperationResult.Failure("No shouldSearch() conditions met")
    }
}

fun GeoDatabaseProvider.shouldShowAdventures(
    user: UserProfile,
    prefs: CacheFilter
): Boolean {
    // All three conditions must hold. A null showAdventures counts as enabled, because only an
    // explicit false excludes adventures.
    return user.isPremium() && prefs.showAdventures != false && isFlagEnabled(LaunchDarklyFlag.SHOW_ADVENTURES)
}
