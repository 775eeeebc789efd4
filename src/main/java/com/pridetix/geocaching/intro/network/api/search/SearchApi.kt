/*
 * Wraps GeoClient to call the type-ahead search endpoint, and supplies a serializers module for
 * the search result types. typeAheadSearch turns its arguments into query parameters and returns
 * an ApiResult holding either a list of OmniSearchGenericParent results or a NetworkFailure. The
 * companion's module is not read anywhere in this class, so it only has effect where a
 * serialization format is configured with it.
 */
package com.pridetix.geocaching.intro.network.api.search

import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.serialization.modules.SerializersModule
import com.pridetix.geocaching.intro.network.addParam
import com.pridetix.geocaching.intro.network.buildParams

class SearchApi(val geoClient: GeoClient) {

    companion object {
        val serializersModule = SerializersModule {
            contextual(
                OmniSearchGenericParent::class, OmniSearchGenericParent.serializer()
            )

            contextual(
                OmniSearchGeocacheResult::class, OmniSearchGeocacheResult.serializer()
            )
            contextual(
                OmniSearchGeotourResult::class, OmniSearchGeotourResult.serializer()
            )
            contextual(
                OmniSearchLocationResult::class, OmniSearchLocationResult.serializer()
            )
            contextual(
                OmniSearchUserResult::class, OmniSearchUserResult.serializer()
            )
            contextual(
                OmniSearchTrackableResult::class, OmniSearchTrackableResult.serializer()
            )

            contextual(
                OmniSearchGeocache::class, OmniSearchGeocache.serializer()
            )
            contextual(
                OmniSearchGeotour::class, OmniSearchGeotour.serializer()
            )
            contextual(
                OmniSearchLocation::class, OmniSearchLocation.serializer()
            )
            contextual(
                OmniSearchTrackable::class, OmniSearchTrackable.serializer()
            )
            contextual(
                OmniSearchLocation::class, OmniSearchLocation.serializer()
            )
            contextual(
                OmniSearchUserProfile::class, OmniSearchUserProfile.serializer()
            )
        }
    }

    /**
     * Term, category, skip and take are always passed to addParam, while each coordinate is added
     * only when it is non-null.
     */
    suspend fun typeAheadSearch(
        term: String,
        category: String?,
        latitude: Double?,
        longitude: Double?,
        skip: Int,
        take: Int,
    ): ApiResult<List<OmniSearchGenericParent>, NetworkFailure> = geoClient.get(
        path = "/mobile/v1/search/typeahead",
        params = buildParams {
            addParam("parameters.term", term)
            addParam("parameters.category", category)
            addParam("parameters.skip", skip)
            addParam("parameters.take", take)

            // Each coordinate is checked separately, so a call with only latitude set sends
            // parameters.latitude without parameters.longitude.
            latitude?.let { addParam("parameters.latitude", latitude) }
            longitude?.let { addParam("parameters.longitude", longitude) }
        },
    )

}
