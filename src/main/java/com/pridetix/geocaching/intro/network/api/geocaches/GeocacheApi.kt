package com.pridetix.geocaching.intro.network.api.geocaches

import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import io.ktor.client.plugins.HttpTimeout
import io.ktor.http.HeadersBuilder
import app.geocache.query.QueryParam
import com.pridetix.geocaching.intro.network.addParam

class GeocacheApi {

    /**
     * Applies the mapper to each id, then joins with commas and no spaces: [3, 7] gives "3,7", and
     * an empty list gives "".
     */
    private fun joinIds(ids: List<Int>, mapper: (Int) -> Int): String {
        return ids.map(mapper).joinToString(",")
    }

    class ConsumerKeyHeaders(private val consumerKey: String) : Function1<HeadersBuilder, Unit> {
        override fun invoke(headers: (HeadersBuilder)) {
            // append adds a value rather than replacing one, so running this twice on one builder
            // sends the key twice.
            headers.append("x-consumer-key", consumerKey)
        }
    }

    class CohortParamsBuilder(private val cohortId: String) : Function1<List<QueryParam>, Unit> {
        override fun invoke(paramBuilder: (List<QueryParam>)) {
            paramBuilder.addQueryParam("cohortId", cohortId)
        }
    }

    /**
     * Only the whole-request limit is set, at 10 s; the socket timeout keeps whatever the client
     * already has.
     */
    object RequestTimeout : Function1<HttpTimeout.HttpTimeoutCapabilityConfiguration, Unit> {
        override fun invoke(timeout: (HttpTimeout.HttpTimeoutCapabilityConfiguration)) {
            timeout.apply {
                requestTimeoutMillis = 10_000L
            }
        }
    }

    class LocationParamsBuilder(private val location: String) : Function1<List<QueryParam>, Unit> {
        override fun invoke(paramBuilder: (List<QueryParam>)) {
            paramBuilder.addQueryParam("location", location)
            // The cache type and a take of 1 are fixed, so this search asks for one result at
            // most.
            paramBuilder.addQueryParam("cacheTypes", "2")
            paramBuilder.addQueryParam("take", "1")
            paramBuilder.addQueryParam("hideMyFinds", true)
        }
    }

    /**
     * The socket limit is also set to 10 s, so a stalled read fails as well as a slow whole
     * request.
     */
    object LocationSearchTimeout : Function1<HttpTimeout.HttpTimeoutCapabilityConfiguration, Unit> {
        override fun invoke(timeout: (HttpTimeout.HttpTimeoutCapabilityConfiguration)) {
            timeout.apply {
                requestTimeoutMillis = 10_000L
                socketTimeoutMillis = 10_000L
            }
        }
    }

    class ReferenceCodeParamsBuilder(private val referenceCode: String) : Function1<List<QueryParam>, Unit> {
        override fun invoke(paramBuilder: (List<QueryParam>)) {
            // Always asks for the first page of up to 100 items, without gallery images.
            paramBuilder.addQueryParam("referenceCode", referenceCode)
            paramBuilder.addQueryParam("skip", 0)
            paramBuilder.addQueryParam("take", 100)
            paramBuilder.addQueryParam("includeGalleryImages", false)
        }
    }

    class SearchParamsBuilder(
        private val search: GeocacheSearchParams,
        private val api: GeocacheApi
    ) : Function1<List<QueryParam>, Unit> {

        override fun invoke(paramBuilder: List<QueryParam>) {

            when (val type = search.type) {
                is SearchType.GmsMapBounds -> {
                    paramBuilder.addQueryParam("latitude", type.center.latitude)
                    paramBuilder.addQueryParam("longitude", type.center.longitude)
                }
                is SearchType.LocationType -> paramBuilder.addQueryParam("location", type.location)
            }

            paramBuilder.addQueryParam("cacheTypes", search.cacheTypes?.joinToString(","))
            // With the identity mapper this gives the same "1,2" form as the joinToString(",")
            // lists.
            paramBuilder.addQueryParam("treasureTypes", search.treasureTypes?.let { api.joinIds(it) { id -> id } })
            paramBuilder.addQueryParam("applicableAttributes", search.attributesToInclude?.let { api.joinIds(it) { id -> id } })
            paramBuilder.addQueryParam("difficultyRatings", search.difficultyRatings?.joinToString(","))
            paramBuilder.addQueryParam("terrainRatings", search.terrainRatings?.joinToString(","))
            paramBuilder.addQueryParam("cacheSizes", search.cacheSizes?.joinToString(","))
            paramBuilder.addQueryParam("hideMyFinds", search.hideMyFinds)
            paramBuilder.addQueryParam("hideMyCaches", search.hideMyCaches)
            paramBuilder.addQueryParam("includeOwnedDisabledCaches", search.includeOwnedDisabledCaches)
            paramBuilder.addQueryParam("emptyGridsOnly", search.emptyGridsOnly)
            paramBuilder.addQueryParam("containsTrackablesOnly", search.containsTrackablesOnly)
            paramBuilder.addQueryParam("minFavorites", search.minFavorites)
            // The event parameters are sent only while this flag is on; when it is off, none of
            // the three appear.
            if (isFlagEnabled(LaunchDarklyFlag.BETTER_EVENTS_FILTER)) {
                paramBuilder.addQueryParam("showEventsStart", search.eventsStartUtc)
                paramBuilder.addQueryParam("showEventsEnd", search.eventsEndUtc)
                paramBuilder.addQueryParam("hidePastEvents", search.hidePastEvents)
            }
            paramBuilder.addQueryParam("radiusInMeters", search.searchRadius)
            paramBuilder.addQueryParam("sort", search.sort)
            paramBuilder.addQueryParam("geocachesTake", search.geocachesTake)
            paramBuilder.addQueryParam("skip", search.skip)
        }
    }

    class NearbyParamsBuilder(
        private val take: Int,
        private val skip: Int,
        private val coordinate: Coordinate,
        private val excludedCodes: List<String>?
    ) : Function1<List<QueryParam>, Unit> {
        override fun invoke(paramBuilder: (List<QueryParam>)) {
            paramBuilder.addQueryParam("take", take)
            paramBuilder.addQueryParam("skip", skip)
            paramBuilder.addQueryParam("latitude", coordinate.latitude)
            paramBuilder.addQueryParam("longitude", coordinate.longitude)
            // A null list leaves the parameter out. An empty list sends an empty string.
            excludedCodes?.let {
                // Uses joinToString's default ", " separator, so ["A", "B"] becomes "A, B".
                val excludedGeocaches = it.joinToString{itExcludedCode -> itExcludedCode}
                paramBuilder.addQueryParam("excludedGeocaches", excludedGeocaches)
            }
        }
    }

}
