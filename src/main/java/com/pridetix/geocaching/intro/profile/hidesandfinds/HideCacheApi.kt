/*
 * Posts a device location to the server as a JSON Coordinate, either to check whether a cache may
 * be hidden there or to create a cache draft. Both calls return ErrorInfo with the parsed response
 * or a NetworkFailure.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ErrorInfo
import geoclient.geoClient
import kotlinx.serialization.encodeToString
import kotlinx.serialization.modules.SerializersModule
import responses.EmptyResponse

class HideCacheApi {
  companion object {
    private val serializersModule = SerializersModule {
      contextual(
        LitmusTestResponse::class,
        LitmusTestResponse.serializer()
      )
    }
  }

  /**
   * HideCacheRepo.checkAvailabilityForCurrentLocation reads this result to decide the hide state.
   */
  suspend fun getCheckLocationForHide(location: LatLng): ErrorInfo<LitmusTestResponse, NetworkFailure> {
    val client = geoClient()
    val ser = geoClient().json
    val coords = ser.encodeToString(Coordinate(location.latitude, location.longitude))
    // The client sends the JSON body and maps status codes and failures to ErrorInfo.
    return client.post<LitmusTestResponse>("/mobile/v1/geocaches/litmustest", coords)
  }

  suspend fun submitCacheHide(location: LatLng): ErrorInfo<EmptyResponse, NetworkFailure> {
    val client = geoClient()
    val ser = geoClient().json
    val coords = ser.encodeToString(Coordinate(location.latitude, location.longitude))
    // An EmptyResponse carries no data, so the caller only checks whether the call succeeded.
    return client.post<EmptyResponse>("/mobile/v1/geocaches/createcachedraft", coords)
  }
}
