/*
 * Builds Ktor GET, POST and DELETE requests for geocache search, details, favorites, images,
 * unlock settings, user validation and solution checks, and sends each one through the shared
 * GeoClient, which decodes the body into an ApiResult. Query strings come from small Function1
 * classes, and each one appends named Params to the list that buildParams hands it, so a request
 * method only picks a builder and a path. Timeouts and headers are attached the same way, through
 * function objects passed to Ktor's timeout and headers blocks. Some methods post-process a
 * success: an empty payload becomes NetworkFailure.NotFound, or a wire model is mapped to a domain
 * one. Failures pass through unchanged.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.utils.EmptyResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import kotlinx.serialization.encodeToString
import kotlinx.serialization.modules.SerializersModule
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.network.Param
import com.pridetix.geocaching.intro.network.addParam
import com.pridetix.geocaching.intro.network.buildParams
import com.pridetix.geocaching.intro.network.buildUrl
import com.pridetix.geocaching.intro.network.map
import io.ktor.client.plugins.HttpTimeout
import io.ktor.http.HeadersBuilder

/**
 * The client is the only state; every method creates a fresh HttpRequestBuilder, so concurrent
 * calls share no request data.
 */
class GeocacheApi(private val geoClient: GeoClient) {

    /**
     * Maps each id and joins the results with a bare comma, so [3, 7] with the identity mapper
     * gives "3,7" and an empty list gives an empty string.
     */
    private fun joinIds(ids: List<Int>, mapper: (Int) -> Int): String {
        return ids.map(mapper).joinToString(",")
    }

    /**
     * Implemented as Function1 so an instance can be passed straight to Ktor's headers block,
     * where it appends x-consumer-key alongside any headers already set.
     */
    class ConsumerKeyHeaders(private val consumerKey: String) : Function1<HeadersBuilder, Unit> {
        override fun invoke(headers: (HeadersBuilder)) {
            headers.append("x-consumer-key", consumerKey)
        }
    }

    /**
     * The cohort is passed through as given, including null when getServerUnlockedCaches uses its
     * default argument.
     */
    class CohortParamsBuilder(private val cohortId: String?) : Function1<MutableList<Param>, Unit> {
        override fun invoke(paramBuilder: (MutableList<Param>)) {
            paramBuilder.addParam("cohortId", cohortId)
        }
    }

    /**
     * Limits the whole request, from sending until the full response is received, to 10,000 ms (10
     * seconds); the socket and connect limits are not touched here.
     */
    object RequestTimeout : Function1<HttpTimeout.HttpTimeoutCapabilityConfiguration, Unit> {
        override fun invoke(timeout: (HttpTimeout.HttpTimeoutCapabilityConfiguration)) {
            timeout.apply {
                requestTimeoutMillis = 10_000L
            }
        }
    }

    /**
     * Apart from the free-text location, the query is fixed: cacheTypes is the literal string "2",
     * take is 1 so only a single result is asked for, and the caller's own finds are hidden.
     */
    class LocationParamsBuilder(private val location: String?) : Function1<MutableList<Param>, Unit> {
        override fun invoke(paramBuilder: (MutableList<Param>)) {
            paramBuilder.addParam("location", location)
            paramBuilder.addParam("cacheTypes", "2")
            paramBuilder.addParam("take", "1")
            paramBuilder.addParam("hideMyFinds", true)
        }
    }

    /**
     * Uses the same 10-second request limit as RequestTimeout and also allows at most 10 seconds
     * of inactivity between data packets on the socket.
     */
    object LocationSearchTimeout : Function1<HttpTimeout.HttpTimeoutCapabilityConfiguration, Unit> {
        override fun invoke(timeout: (HttpTimeout.HttpTimeoutCapabilityConfiguration)) {
            timeout.apply {
                requestTimeoutMillis = 10_000L
                socketTimeoutMillis = 10_000L
            }
        }
    }

    /**
     * Pins paging to the first page of up to 100 images (skip 0, take 100) and excludes gallery
     * images; the reference code is sent here as well as in the request path.
     */
    class ReferenceCodeParamsBuilder(private val referenceCode: String) : Function1<MutableList<Param>, Unit> {
        override fun invoke(paramBuilder: (MutableList<Param>)) {
            paramBuilder.addParam("referenceCode", referenceCode)
            paramBuilder.addParam("skip", 0)
            paramBuilder.addParam("take", 100)
            paramBuilder.addParam("includeGalleryImages", false)
        }
    }

    /**
     * Turns a GeocacheSearchParams into query parameters; the enclosing GeocacheApi is passed in
     * only so the nested class can call the private joinIds helper on it.
     */
    class SearchParamsBuilder(
        private val search: GeocacheSearchParams,
        private val api: GeocacheApi
    ) : Function1<MutableList<Param>, Unit> {

        override fun invoke(paramBuilder: MutableList<Param>) {

            // The two branches send different keys, so a request carries either latitude and
            // longitude from the map centre or a location string, never both.
            when (val type = search.type) {
                is GeocacheSearchType.GmsMapBounds -> {
                    paramBuilder.addParam("latitude", type.center.latitude)
                    paramBuilder.addParam("longitude", type.center.longitude)
                }
                is GeocacheSearchType.LocationType -> paramBuilder.addParam("location", type.location)
            }

            // A list is comma-joined only when present and otherwise stays null because of the
            // safe call; for example, cacheTypes [2, 3] becomes "2,3".
            paramBuilder.addParam("cacheTypes", search.cacheTypes?.joinToString(","))
            // Treasure types and attributes go through joinIds with an identity mapper, which
            // produces the same text that joinToString(",") would.
            paramBuilder.addParam("treasureTypes", search.treasureTypes?.let { api.joinIds(it) { id -> id } })
            paramBuilder.addParam("applicableAttributes", search.attributesToInclude?.let { api.joinIds(it) { id -> id } })
            paramBuilder.addParam("difficultyRatings", search.difficultyRatings?.joinToString(","))
            paramBuilder.addParam("terrainRatings", search.terrainRatings?.joinToString(","))
            paramBuilder.addParam("cacheSizes", search.cacheSizes?.joinToString(","))
            paramBuilder.addParam("hideMyFinds", search.hideMyFinds)
            paramBuilder.addParam("hideMyCaches", search.hideMyCaches)
            paramBuilder.addParam("includeOwnedDisabledCaches", search.includeOwnedDisabledCaches)
            paramBuilder.addParam("emptyGridsOnly", search.emptyGridsOnly)
            paramBuilder.addParam("containsTrackablesOnly", search.containsTrackablesOnly)
            paramBuilder.addParam("minFavorites", search.minFavorites)
            // The flag is read on every invoke, so a change to BETTER_EVENTS_FILTER affects the
            // next search; while it is off, none of the three event parameters are added.
            if (isFlagEnabled(LaunchDarklyFlag.BETTER_EVENTS_FILTER)) {
                paramBuilder.addParam("showEventsStart", search.eventsStartUtc)
                paramBuilder.addParam("showEventsEnd", search.eventsEndUtc)
                paramBuilder.addParam("hidePastEvents", search.hidePastEvents)
            }
            paramBuilder.addParam("radiusInMeters", search.searchRadius)
            paramBuilder.addParam("sort", search.sort)
            paramBuilder.addParam("geocachesTake", search.geocachesTake)
            paramBuilder.addParam("skip", search.skip)
        }
    }

    /**
     * getRecommendedCaches passes its limit in as take; the constructor order is take, then skip.
     */
    class NearbyParamsBuilder(
        private val take: Int,
        private val skip: Int,
        private val coordinate: Coordinate,
        private val excludedCodes: List<String>?
    ) : Function1<MutableList<Param>, Unit> {
        override fun invoke(paramBuilder: (MutableList<Param>)) {
            paramBuilder.addParam("take", take)
            paramBuilder.addParam("skip", skip)
            paramBuilder.addParam("latitude", coordinate.latitude)
            paramBuilder.addParam("longitude", coordinate.longitude)
            // A null list adds no excludedGeocaches parameter. joinToString given only a transform
            // uses the default ", " separator, so ["GC1", "GC2"] becomes "GC1, GC2".
            excludedCodes?.let {
                val excludedGeocaches = it.joinToString{itExcludedCode -> itExcludedCode}
                paramBuilder.addParam("excludedGeocaches", excludedGeocaches)
            }
        }
    }

    /**
     * Calls the same map search endpoint as search, but with LocationParamsBuilder's fixed
     * single-result query built from a free-text string.
     */
    suspend fun findFirstByVerbiageDebug(
        verbiage: String?,
    ): ApiResult<GeocacheSearchModel, NetworkFailure> {
        val request = HttpRequestBuilder().apply {
            method = HttpMethod.Get
            buildUrl(path = "/mobile/v2/map/search", queryParameters = buildParams(
                LocationParamsBuilder(verbiage)
            ))
        }
        // Any Failure from executeForResult is returned as it is; only a Success is inspected
        // further.
        return when (val result = geoClient.executeForResult<GeocacheSearchModel>(request)) {
            is ApiResult.Success -> {
                val model = result.value
                // A search without geocaches and adventures is reported as not found
                if (model.geocaches.isEmpty() && model.adventures.isEmpty()) {
                    ApiResult.Failure(NetworkFailure.NotFound)
                } else {
                    ApiResult.Success(model)
                }
            }
            is ApiResult.Failure -> result
        }
    }

    suspend fun search(searchParams: GeocacheSearchParams): ApiResult<GeocacheSearchModel, NetworkFailure> {
        val request = HttpRequestBuilder().apply {
            method = HttpMethod.Get
            // The label this@GeocacheApi is needed because inside apply, this refers to the
            // HttpRequestBuilder.
            buildUrl(path = "/mobile/v2/map/search", queryParameters = buildParams(
                SearchParamsBuilder(searchParams, this@GeocacheApi)
            ))
        }
        return when (val result = geoClient.executeForResult<GeocacheSearchModel>(request)) {
            is ApiResult.Success -> {
                val model = result.value
                // Uses the same empty-result rule as findFirstByVerbiageDebug, so a Success always
                // holds at least one geocache or adventure.
                if (model.geocaches.isEmpty() && model.adventures.isEmpty()) {
                    ApiResult.Failure(NetworkFailure.NotFound)
                } else {
                    ApiResult.Success(model)
                }
            }
            is ApiResult.Failure -> result
        }
    }

    /**
     * Returns the decoded list as it is, so an empty list here is a Success, unlike in the search
     * methods.
     */
    suspend fun getServerUnlockedCaches(
        cohort: String? = null,
    ): ApiResult<List<ServerUnlockedCache>, NetworkFailure> {
        val request = HttpRequestBuilder().apply {
            method = HttpMethod.Get
            buildUrl(path = "/mobile/v1/geocaches/unlocksettings", queryParameters = buildParams(
                CohortParamsBuilder(cohort)
            ))
        }
        return geoClient.executeForResult<List<ServerUnlockedCache>>(request)
    }

    suspend fun getGeocache(
        referenceCode: String,
    ): ApiResult<FullGeocache, NetworkFailure> {
        val request = HttpRequestBuilder().apply {
            method = HttpMethod.Get
            // This call and getRecommendedCaches are the only ones in this class that set a
            // per-request timeout.
            timeout(RequestTimeout)
            buildUrl(path = "/mobile/v1/geocaches/$referenceCode")
        }
        // The body is decoded as the wire type SerializableFullGeocache, and map then applies
        // toFullGeocache to turn it into the domain model.
        return geoClient.executeForResult<SerializableFullGeocache>(request)
            .map { it.toFullGeocache() }
    }

    /**
     * With the defaults (limit 1, skip 0), at most one recommended cache is requested near the
     * given coordinate. Failures from the client are passed through unchanged.
     */
    suspend fun getRecommendedCaches(
        coordinatesModel: Coordinate,
        excludedCodes: List<String>? = null,
        skip: Int = 0,
        limit: Int = 1
    ): ApiResult<List<GeocacheListItem2>, NetworkFailure> {
        val request = HttpRequestBuilder().apply {
            method = HttpMethod.Get
            timeout(RequestTimeout)
            buildUrl(path = "/mobile/v1/geocaches/recommended", queryParameters = buildParams(
                NearbyParamsBuilder(
                    limit,
                    skip,
                    coordinatesModel,
                    excludedCodes
                )
            ))
        }
        // Items arrive wrapped in data; an empty data list becomes NotFound, and otherwise every
        // item is converted with toGeocacheListItem.
        return when (val result = geoClient.executeForResult<SerializableRecommendedCache>(request)) {
            is ApiResult.Success -> {
                val resultBody = result.value
                if (resultBody.data.isEmpty()) {
                    ApiResult.Failure(NetworkFailure.NotFound)
                } else {
                    ApiResult.Success(resultBody.data.map { it.toGeocacheListItem() })
                }
            }
            is ApiResult.Failure -> result
        }
    }

    /**
     * Sends a DELETE to the same favorite path that addFavoritePoint POSTs to, with no request
     * body.
     */
    suspend fun removeFavoritePoint(
        referenceCode: String,
    ): ApiResult<EmptyResponse, NetworkFailure> {
        val request = HttpRequestBuilder().apply {
            method = HttpMethod.Delete
            buildUrl(path = "/mobile/v1/geocaches/$referenceCode/favorite")
        }
        return geoClient.executeForResult<EmptyResponse>(request)
    }

    suspend fun validateUser(
        consumerKey: String,
        userId: String,
        validateId: String,
    ): ApiResult<EmptyResponse, NetworkFailure> {
        val request = HttpRequestBuilder().apply {
            method = HttpMethod.Get
            // The consumer key travels as a request header, while userId and validateId form part
            // of the path.
            headers(ConsumerKeyHeaders(consumerKey))
            buildUrl(path = "/mobile/v1/_users/$userId/validations/$validateId")
        }
        // The body must still decode as ValidationProfileResponse to give a Success, but its
        // content is dropped and replaced with EmptyResponse.
        return geoClient.executeForResult<ValidationProfileResponse>(request).map { EmptyResponse }
    }

    suspend fun addFavoritePoint(
        referenceCode: String,
    ): ApiResult<EmptyResponse, NetworkFailure> {
        val request = HttpRequestBuilder().apply {
            method = HttpMethod.Post
            buildUrl(path = "/mobile/v1/geocaches/$referenceCode/favorite")
            // The body is the JSON-encoded reference code
            setBody(geoClient.json.encodeToString(referenceCode))
        }
        return geoClient.executeForResult<EmptyResponse>(request)
    }

    suspend fun getGeocacheImages(
        referenceCode: String
    ): ApiResult<CacheImagesResponse, NetworkFailure> {
        val request = HttpRequestBuilder().apply {
            method = HttpMethod.Get
            buildUrl(path = "/mobile/v1/geocaches/$referenceCode/images", queryParameters = buildParams(
                ReferenceCodeParamsBuilder(referenceCode)
            ))
        }
        return geoClient.executeForResult<CacheImagesResponse>(request)
    }

    suspend fun checkSolution(
        referenceCode: String,
        finalCoords: LatLng
    ): ApiResult<Any, NetworkFailure> {
        val request = HttpRequestBuilder().apply {
            method = HttpMethod.Post
            buildUrl(path = "/mobile/v1/geocaches/$referenceCode/finalCoordinates")
            // LatLng is copied into Coordinate because the body is encoded with the client's
            // kotlinx Json, and Coordinate has a generated serializer.
            val requestBody = Coordinate(finalCoords.latitude, finalCoords.longitude)
            setBody(geoClient.json.encodeToString(requestBody))
        }
        // The body is decoded as EmptyResponse and returned under the wider ApiResult<Any> type.
        val response = geoClient.executeForResult<EmptyResponse>(request)
        return response
    }

    companion object {
        val serializersModule: SerializersModule = SerializersModule {
            contextual(
                SerializableGeocacheListItem::class,
                SerializableGeocacheListItem.serializer()
            )
            contextual(
                SerializableGeocacheCallerSpecificData::class,
                SerializableGeocacheCallerSpecificData.serializer()
            )
            contextual(
                SerializableGeocacheListItem.Type::class,
                SerializableGeocacheListItem.Type.serializer()
            )
            contextual(SerializableGeocacheNote::class, SerializableGeocacheNote.serializer())
            contextual(GeoTourSummary::class, GeoTourSummary.serializer())
            contextual(GeocacheState::class, GeocacheState.serializer())
            contextual(GeocacheOwner::class, GeocacheOwner.serializer())
            contextual(Coordinate::class, Coordinate.serializer())
            contextual(CacheImagesResponse::class, CacheImagesResponse.serializer())
            contextual(CacheImage::class, CacheImage.serializer())
            contextual(
                SerializableRecommendedCache::class,
                SerializableRecommendedCache.serializer()
            )
            contextual(GeocacheSearchModel::class, GeocacheSearchModel.serializer())
            contextual(LiteGeocache::class, LiteGeocache.serializer())
            contextual(ServerUnlockedCache::class, ServerUnlockedCache.serializer())
            contextual(
                SerializableFullGeocache::class, SerializableFullGeocache.serializer()
            )
        }

    }

    /**
     * Appends the separator only while index + 1 < size, so [4, 9] with an identity mapper gives
     * "4,9" with no trailing comma, and an empty list gives an empty builder.
     */
    private fun <T> List<T>.joinValues(mapper: (T) -> Int): StringBuilder {
        val joinedValues = StringBuilder()
        forEachIndexed { index, item ->
            joinedValues.append(mapper(item).toString())
            if (index + 1 < size) {
                joinedValues.append(",")
            }
        }
        return joinedValues
    }
}
