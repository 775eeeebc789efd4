/*
 * Lets a caller replace the user's home location by passing a map coordinate, which is handed on
 * to UserRepository.
 */
package com.pridetix.geocaching.intro.fragments.settings

import androidx.lifecycle.ViewModel
import com.pridetix.geocaching.intro.network.utils.EmptyResponse
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.createaccount.UserRepository
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult

class LocationViewModel(private val userRepository: UserRepository) : ViewModel() {

    /**
     * replace home location to this [latLng]
     * @param latLng new location
     */
    suspend fun updateLocation(latLng: LatLng): ApiResult<EmptyResponse, NetworkFailure> {
        // Splits the LatLng into separate latitude and longitude values and returns the
        // repository's result unchanged, so the caller must handle the NetworkFailure case.
        return userRepository.updateHomeLocation(lat = latLng.latitude, lng = latLng.longitude)
    }

}
