/*
 * Wraps GeoClient calls for a geocache's user waypoints and additional waypoints: delete, two list
 * fetches, create and update. Each method builds a path from the geocache code or waypoint id and
 * returns GeoClient's ApiResult, which holds either the decoded body or a NetworkFailure. The save
 * and update calls first turn their waypoint into a JSON string with the client's own Json
 * instance.
 */
package com.pridetix.geocaching.intro.network.api.waypoints

import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.utils.EmptyResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.serialization.encodeToString
import kotlinx.serialization.modules.SerializersModule
import com.pridetix.geocaching.intro.network.addParam
import com.pridetix.geocaching.intro.network.buildParams

class WaypointsApi(private val geoClient: GeoClient) {

    companion object {

        /**
         * Registers the six waypoint types with their generated serializers, so a Json built with
         * this module can find them by contextual lookup.
         */
        val serializersModule = SerializersModule {
            contextual(SaveUserWaypointResponse::class, SaveUserWaypointResponse.serializer())
            contextual(UserWaypoint::class, UserWaypoint.serializer())
            contextual(CacheUserWaypointsResponse::class, CacheUserWaypointsResponse.serializer())
            contextual(UserCacheWaypoint::class, UserCacheWaypoint.serializer())
            contextual(AdditionalWaypointsForCache::class, AdditionalWaypointsForCache.serializer())
            contextual(AdditionalWaypoint::class, AdditionalWaypoint.serializer())
        }
    }

    // Request building, status checks and response decoding are done by GeoClient's inline helpers.
    suspend fun deleteWaypoint(id: Int): ApiResult<EmptyResponse, NetworkFailure> {
        // The waypoint id goes only in the path, and the success body is decoded as EmptyResponse.
        return geoClient.delete<EmptyResponse>(path = "/mobile/v1/userwaypoints/$id")
    }

    suspend fun getAdditionalWayPoints(geocacheCode: String): ApiResult<AdditionalWaypointsForCache, NetworkFailure> {
        return geoClient.get<AdditionalWaypointsForCache>(
            path = "/mobile/v1/geocaches/${geocacheCode}/additionalwaypoints",
            params = buildParams({
                // The geocache code is sent twice, once in the path and once as the referenceCode
                // query parameter.
                addParam("referenceCode", geocacheCode)
                // take 100 with skip 0 asks only for the first page, so at most 100 waypoints come
                // back.
                addParam("take", 100)
                addParam("skip", 0)
            }))
    }

    suspend fun getWaypointsForCache(geocacheCode: String): ApiResult<CacheUserWaypointsResponse, NetworkFailure> {
        return geoClient.get<CacheUserWaypointsResponse>(
            path = "/mobile/v1/geocaches/$geocacheCode/userwaypoints",
            params = buildParams({
                addParam("referenceCode", geocacheCode)
                addParam("take", 100)
                addParam("skip", 0)
                // Only this request adds includeCorrectedCoordinates.
                addParam("includeCorrectedCoordinates", true)
            }))
    }

    suspend fun saveUserWaypoint(geocacheCode: String, waypoint: UserWaypoint): ApiResult<SaveUserWaypointResponse, NetworkFailure> {
        // Uses geoClient.json, so encoding follows the same Json configuration the client is set
        // up with.
        val json = geoClient.json.encodeToString(waypoint)
        return geoClient.post<SaveUserWaypointResponse>(path = "/mobile/v1/geocaches/$geocacheCode/userwaypoints",
            body = json,)
    }

    suspend fun updateUserWaypoint(id: Int,
                           geocacheCode: String,
                           waypoint: UserCacheWaypoint
    ): ApiResult<SaveUserWaypointResponse, NetworkFailure> {
        // Update takes a UserCacheWaypoint, while save takes a UserWaypoint. Both return
        // SaveUserWaypointResponse.
        val json = geoClient.json.encodeToString(waypoint)
        return geoClient.put<SaveUserWaypointResponse>(
            path = "/mobile/v1/geocaches/$geocacheCode/userwaypoints/$id",
            body = json,)
    }
}
