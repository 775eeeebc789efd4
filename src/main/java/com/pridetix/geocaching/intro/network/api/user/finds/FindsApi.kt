/*
 * Requests one page of a user's geocache finds through the shared GeoClient, typed as UserFinds
 * and returned as an ApiResult with NetworkFailure as the error side. Each request sends the
 * client's consumer key as a header, plus query parameters for paging, sort order, and either
 * coordinates or a location filter.
 */
package com.pridetix.geocaching.intro.network.api.user.finds

import com.pridetix.geocaching.intro.network.addParam
import com.pridetix.geocaching.intro.network.buildParams
import com.pridetix.geocaching.intro.network.buildUrl
import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.profile.hidesandfinds.SortCriteria
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.serialization.modules.SerializersModule

class FindsApi(private val geoClient: GeoClient) {

    /**
     * Paging is by offset: with take 50, page two needs skip 50 and page three skip 100.
     */
    suspend fun requestFindsForUser(
        referenceCode: String,
        sort: SortCriteria = SortCriteria.RecencyCriteria,
        take: Int = 50,
        skip: Int = 0,
        location: String? = null
    ): ApiResult<UserFinds, NetworkFailure> {
        return geoClient.get<UserFinds> {
            headers.append("Consumer-Key", geoClient.buildEnvironment.consumerKey)
            buildUrl(
                path = "/mobile/v1/users/$referenceCode/finds",
                queryParameters = buildParams {
                    // The reference code goes in the path and is also repeated as a query
                    // parameter.
                    addParam("referenceCode", referenceCode)
                    addParam("take", take)
                    addParam("skip", skip)
                    addParam("sort", sort)

                    // A distance sort carries its own coordinates, so the location filter is only sent otherwise
                    if (sort is SortCriteria.DistanceCriteria) {
                        addParam("latitude", sort.latitude)
                        addParam("longitude", sort.longitude)
                    } else {
                        // A null location adds no parameter at all, not an empty one.
                        location?.let { addParam("location", it) }
                    }
                }
            )
        }
    }

    companion object {
        private val serializersModule = SerializersModule {
            contextual(UserFinds::class, UserFinds.serializer())
        }
    }
}
