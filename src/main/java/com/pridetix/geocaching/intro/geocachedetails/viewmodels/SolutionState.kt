package com.pridetix.geocaching.intro.geocachedetails.viewmodels

import com.google.android.gms.maps.model.LatLng

/**
 * Progress of a solution check: none running, the check in flight, the checked coordinates were
 * right, or they were wrong with the number of tries left.
 */
sealed class SolutionState {
    object Idle : SolutionState()

    object Loading : SolutionState()

    data class Success(val latLng: LatLng) : SolutionState()

    data class Error(val tries: Int) : SolutionState()
}
