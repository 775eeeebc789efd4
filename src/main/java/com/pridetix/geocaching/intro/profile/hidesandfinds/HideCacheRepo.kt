/*
 * Turns HideCacheApi results into HideCacheViewModel.HideCacheState values. A location check
 * becomes available, unavailable with a warning code, or error, and a hide submission becomes
 * success or error, with failures passed on as text.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.util.ErrorInfo

class HideCacheRepo(private val hideCacheApi: HideCacheApi) {
  suspend fun checkAvailabilityForCurrentLocation(location: LatLng): HideCacheViewModel.HideCacheState {
    val result = hideCacheApi.getCheckLocationForHide(LatLng(location.latitude, location.longitude))
    return when (result) {
      is ErrorInfo.Success -> {
        val response = result.value
        // Requires both a position within the query radius and a non-null, empty warnings list, so
        // null warnings inside the radius still give LocationUnavailable with an empty code.
        if (response.physicalCoordinatesWithinQueryRadius && response.warnings?.isEmpty() == true) {
          HideCacheViewModel.HideCacheState.LocationAvailable
        } else {
          // Report the first warning code, or an empty one when there is none.
          HideCacheViewModel.HideCacheState.LocationUnavailable(response.warnings?.firstOrNull()?.code ?: "")
        }
      }
      is ErrorInfo.Error -> HideCacheViewModel.HideCacheState.LocationError(result.failure.toString())
    }
  }

  suspend fun createHide(location: LatLng): HideCacheViewModel.HideCacheState {
    val result = hideCacheApi.submitCacheHide(location)
    return when (result) {
      is ErrorInfo.Success -> HideCacheViewModel.HideCacheState.CacheHideSuccess
      is ErrorInfo.Error -> HideCacheViewModel.HideCacheState.CacheHideError(result.failure.toString())
    }
  }
}
