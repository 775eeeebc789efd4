/*
 * Adds a profile id check and maps the finds and hides sort enums to SortCriteria. Location-based
 * criteria take their coordinates from CacheDownloader.selectedLatLng.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import app.state.CacheDownloader
import com.pridetix.geocaching.intro.model.UserProfile

/**
 * Only the value -1 marks an invalid profile, so any other count, even a negative one, passes.
 */
fun UserProfile.hasValidId(): Boolean {
    return adjustedFindCount != -1
}

/**
 * The location is read on every call, so the criteria reflect whatever is selected at call time.
 */
fun FindsSortOptions.toHidesSortOption(): SortCriteria {
    // With no selected location, DISTANCE measures from 0.0, 0.0.
    val latLng = CacheDownloader.selectedLatLng ?: com.google.android.gms.maps.model.LatLng(0.0, 0.0)
    return when (this) {
        FindsSortOptions.RECENT -> SortCriteria.RecencyCriteria
        FindsSortOptions.DISTANCE -> SortCriteria.DistanceCriteria(latLng.latitude, latLng.longitude)
        FindsSortOptions.CACHE_NAME -> SortCriteria.CacheNameCriteria
        FindsSortOptions.FAVORITE_POINTS -> SortCriteria.FavoritePointsCriteria
    }
}

fun HidesSortOptions.toSortOrder(): SortCriteria {
    // As for the other sorts, the location-based ones measure from 0.0, 0.0 when no location is
    // selected.
    val latLng = CacheDownloader.selectedLatLng ?: com.google.android.gms.maps.model.LatLng(0.0, 0.0)
    return when (this) {
        // ACTIVE and DISTANCE get the same coordinates, including the 0.0, 0.0 fallback.
        HidesSortOptions.ACTIVE -> SortCriteria.ActiveLocation(latLng.latitude, latLng.longitude)
        HidesSortOptions.RECENT -> SortCriteria.RecencyCriteria
        HidesSortOptions.DISTANCE -> SortCriteria.DistanceCriteria(latLng.latitude, latLng.longitude)
        HidesSortOptions.CACHE_NAME -> SortCriteria.CacheNameCriteria
        HidesSortOptions.FAVORITE_POINTS -> SortCriteria.FavoritePointsCriteria
    }
}
