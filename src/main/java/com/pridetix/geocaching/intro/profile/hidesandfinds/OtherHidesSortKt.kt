/*
 * Maps each sort option to the criteria sent with the hides request. Only DISTANCE carries
 * coordinates, taken from CacheDownloader.selectedLatLng, or 0,0 when nothing is selected.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import app.state.CacheDownloader
import com.google.android.gms.maps.model.LatLng

fun OtherHidesSortOptions.toSortParams(): SortCriteria {
    val latLng = CacheDownloader.selectedLatLng ?: LatLng(0.0, 0.0)
    return when (this) {
        OtherHidesSortOptions.RECENT -> SortCriteria.RecencyCriteria
        OtherHidesSortOptions.DISTANCE -> SortCriteria.DistanceCriteria(latLng.latitude, latLng.longitude)
        OtherHidesSortOptions.CACHE_NAME -> SortCriteria.CacheNameCriteria
        OtherHidesSortOptions.FAVORITE_POINTS -> SortCriteria.FavoritePointsCriteria
    }
}
