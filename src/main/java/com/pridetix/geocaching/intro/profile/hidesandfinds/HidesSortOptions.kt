/*
 * Turns each hides sort choice into the SortCriteria used to order results. Distance and active
 * sorts are anchored on the currently selected location. A profile has a valid id only when its
 * hide count is not the -1 sentinel.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import app.state.CacheDownloader
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.model.UserProfile

/**
 * An adjustedHideCount of -1 marks a profile with no valid id.
 */
fun UserProfile.hasValidId() = this.adjustedHideCount != -1
val HidesSortOptions.sortOrder: SortCriteria
    get() {
        // With no selected location, the distance and active sorts measure from latitude 0,
        // longitude 0.
        val latLng = CacheDownloader.getSelectedLatLng() ?: LatLng(0.0, 0.0)
        return when (this) {
            HidesSortOptions.RECENT -> SortCriteria.RecencyCriteria
            HidesSortOptions.DISTANCE -> SortCriteria.DistanceCriteria(latLng.latitude, latLng.longitude)
            HidesSortOptions.ACTIVE -> SortCriteria.ActiveLocation(latLng.latitude, latLng.longitude)
            HidesSortOptions.CACHE_NAME -> SortCriteria.CacheNameCriteria
            HidesSortOptions.FAVORITE_POINTS -> SortCriteria.FavoritePointsCriteria
        }
    }
