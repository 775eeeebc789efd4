/*
 * Fetches pages of trackables over HTTP through the shared GeoClient, either those in one geocache
 * or a list not tied to a geocache that can be filtered by owned, inventory and collection flags.
 * Each call sets its own ten-second timeouts, then builds the path and query from its arguments.
 * The typed ApiResult from geoClient.get is returned as is, with no further handling here.
 */
package com.pridetix.geocaching.intro.api.service

import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import io.ktor.client.plugins.timeout
import com.pridetix.geocaching.intro.network.addParam
import com.pridetix.geocaching.intro.network.buildUrl
import com.pridetix.geocaching.intro.network.buildParams

class TrackableApi(
        private val geoClient: GeoClient
) {
    /**
     * skip and take go straight through as query parameters, so the caller does any paging.
     */
    suspend fun getCacheTrackables(
            geocacheCode: String,
            skip: Int,
            take: Int
    ): ApiResult<TrackableResponse, NetworkFailure> {
        return geoClient.get {
            // Ktor's timeout block sets limits for the whole request, for setting up the
            // connection and for the gap between socket reads; 10_000 ms here means ten seconds
            // each.
            timeout {
                requestTimeoutMillis = 10_000
                connectTimeoutMillis = 10_000
                socketTimeoutMillis = 10_000
            }
            buildUrl(
                    path = "/mobile/v1/geocaches/$geocacheCode/trackables",
                    queryParameters = buildParams {
                        addParam("skip", skip)
                        addParam("take", take)
                    }
            )
        }
    }

    /**
     * The three Boolean filters default to null so callers can leave any of them out; they are
     * handed to addParam together with skip and take.
     */
    suspend fun getUserTrackables(
            skip: Int,
            take: Int,
            isOwned: Boolean? = null,
            inInventory: Boolean? = null,
            inCollection: Boolean? = null,
    ): ApiResult<TrackableResponse, NetworkFailure> {
        return geoClient.get {
            timeout {
                requestTimeoutMillis = 10_000
                connectTimeoutMillis = 10_000
                socketTimeoutMillis = 10_000
            }
            buildUrl(
                    path = "/mobile/v2/trackables",
                    queryParameters = buildParams {
                        addParam("skip", skip)
                        addParam("take", take)
                        // The query order here differs from the argument order, which makes no
                        // difference because each value is named.
                        addParam("isOwned", isOwned)
                        addParam("inCollection", inCollection)
                        addParam("inInventory", inInventory)
                    }
            )
        }
    }

    /**
     * This empty companion lets extension functions be declared on TrackableApi.Companion.
     */
    companion object
}
