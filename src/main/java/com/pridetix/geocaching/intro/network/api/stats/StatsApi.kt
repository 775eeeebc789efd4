/*
 * Fetches the current user's statistics with a GET request through GeoClient and returns an
 * ApiResult holding either the decoded UserStatsResponse or a NetworkFailure. The companion's
 * module registers contextual serializers for the response and Streak types.
 */
package com.pridetix.geocaching.intro.network.api.stats

import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import io.ktor.http.HttpMethod
import kotlinx.serialization.modules.SerializersModule
import com.pridetix.geocaching.intro.network.addParam
import com.pridetix.geocaching.intro.network.buildUrl
import com.pridetix.geocaching.intro.network.buildParams

class StatsApi(private val geoClient: GeoClient) {

    suspend fun getUserStatistics(timeZone: String): ApiResult<UserStatsResponse, NetworkFailure> =
        geoClient.request<UserStatsResponse> {
            method = HttpMethod.Get
            headers.append("Consumer-Key", geoClient.buildEnvironment.consumerKey)
            buildUrl(
                path = "/mobile/v1/users/statistics",
                queryParameters = buildParams {
                    // The caller's time zone string is sent unchanged as the timeZone query
                    // parameter.
                    addParam("timeZone", timeZone)
                }
            )
        }

    companion object {
        val serializersModule = SerializersModule {
            contextual(UserStatsResponse::class, UserStatsResponse.serializer())
            contextual(Streak::class, Streak.serializer())
        }
    }
}
