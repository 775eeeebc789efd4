/*
 * Reads positions out of LocationViewModel states, falling back to a search centre when there is
 * no device fix.
 */
package com.pridetix.geocaching.intro.location

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.search.SearchInfo
import com.pridetix.geocaching.intro.util.isNearOrigin
import com.pridetix.geocaching.intro.util.toLatLng
import kotlinx.coroutines.flow.StateFlow

/**
 * Reads the flow's current value once; Indeterminate and NoLocation both give null.
 */
val StateFlow<LocationViewModel.LocationState>.currentLocation: Location?
  get() =
    value.let { state ->
      if (state is LocationViewModel.LocationState.Location) {
        state.location
      } else {
        null
      }
    }

fun LocationViewModel.LocationState.toLatLng(searchInfo: SearchInfo?): LatLng? =
  if (this is LocationViewModel.LocationState.Location) {
    val latLng = this.location.toLatLng()
    // A fix near the origin gives null and does not fall back to searchInfo.
    if (latLng.isNearOrigin()) {
      null
    } else {
      latLng
    }
  } else {
    // Indeterminate and NoLocation use the search centre, or null when searchInfo is null.
    searchInfo?.center
  }
