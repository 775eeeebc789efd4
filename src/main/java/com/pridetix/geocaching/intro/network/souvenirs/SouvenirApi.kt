/*
 * Wraps three souvenir GET endpoints: each method builds a relative URL under /mobile/v1/souvenirs
 * and passes it to GeoClient.get, returning an ApiResult typed by the method's signature.
 */
package com.pridetix.geocaching.intro.network.souvenirs

import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.serialization.modules.SerializersModule
import com.pridetix.geocaching.intro.network.addParam
import com.pridetix.geocaching.intro.network.buildUrl
import com.pridetix.geocaching.intro.network.buildParams

class SouvenirApi(private val geoClient: GeoClient) {
    suspend fun getUserSouvenirs(
        skip: Int,
        take: Int
    ): ApiResult<SouvenirsResponse, NetworkFailure> =
        geoClient.get {
            buildUrl(
                path = "/mobile/v1/souvenirs",
                queryParameters = buildParams {
                    // skip and take are sent unchanged as query parameters, with no range check
                    // here.
                    addParam("skip", skip)
                    addParam("take", take)
                }
            )
        }

    companion object {
        /**
         * Registers the generated SouvenirsResponse serializer for contextual lookup by a Json
         * configured with this module.
         */
        val serializersModule = SerializersModule {
            contextual(SouvenirsResponse::class, SouvenirsResponse.serializer())
        }
    }

    suspend fun getSingleSouvenir(
        souvenirId: Int
    ): ApiResult<SouvenirsResponse.SouvenirData, NetworkFailure> =
        geoClient.get {
            // The id goes straight into the path, so 42 requests /mobile/v1/souvenirs/42.
            buildUrl(path = "/mobile/v1/souvenirs/$souvenirId")
        }

    suspend fun getUpcomingSouvenirs(): ApiResult<List<UpcomingSouvenirData>, NetworkFailure> =
        geoClient.get {
            buildUrl(path = "/mobile/v1/souvenirs/upcoming")
        }
}
