package com.pridetix.geocaching.intro.profile.hidesandfinds

import app.state.CacheDownloader
import com.pridetix.geocaching.intro.model.UserProfile

fun UserProfile.hasValidId(): Boolean {
    // An adjustedFindCount of -1 marks a profile without a usable id.
    return adjustedFindCount != -1
}

fun FindsSortOptions.toHidesSortOption(): HidesSortOption {
    // With no selected location, distance sorting measures from 0.0, 0.0.
    val lng = CacheDownloader.selectedLatLng ?: com.google.android.gms.maps.model.LatLng(0.0, 0.0)
    return when (this) {
        FindsSortOptions.RECENT -> HidesSortOption.RecentSort
        FindsSortOptions.DISTANCE -> HidesSortOption.DistanceSort(lng.latitude, lng.longitude)
        FindsSortOptions.CACHE_NAME -> HidesSortOption.CacheNameSort
        FindsSortOptions.FAVORITE_POINTS -> HidesSortOption.FavoritePointsSort
    }
}
