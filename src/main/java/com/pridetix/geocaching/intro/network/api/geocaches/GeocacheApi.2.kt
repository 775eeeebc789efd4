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
import requests.buildUrl
import requests.queryParameters

class GeocacheApi(private val geoClient: GeoClient) {

    suspend fun findFirstByVerbiageDebug(
        verbiage: String?,
    ): ApiResult<GeocacheSearchModel, NetworkFailure> {
        val request = HttpRequestBuilder().apply {
            method = HttpMethod.Get
            buildUrl(path = "/mobile/v2/map/search", block = queryParameters {
                val locationParam = LocationParamsBuilder(verbiage)
                parameters.appendAll(locationParam.buildQueryParams())
            })
        }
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
            buildUrl(path = "/mobile/v2/map/search", block = queryParameters {
                val queryParamsParams = SearchParamsBuilder(searchParams, this@GeocacheApi)
                parameters.appendAll(queryParamsParams.buildQueryParams())
            })
        }
        return when (val result = geoClient.executeForResult<GeocacheSearchModel>(request)) {
            is ApiResult.Success -> {
                val model = result.value
                // Same rule as the verbiage lookup: a successful response with no geocaches and no
                // adventures becomes NotFound, so a Success here always carries at least one of
                // them.
                if (model.geocaches.isEmpty() && model.adventures.isEmpty()) {
                    ApiResult.Failure(NetworkFailure.NotFound)
                } else {
                    ApiResult.Success(model)
                }
            }
            is ApiResult.Failure -> result
        }
    }

    suspend fun getServerUnlockedCaches(
        cohort: String? = null,
    ): ApiResult<List<ServerUnlockedCache>, NetworkFailure> {
        val request = HttpRequestBuilder().apply {
            method = HttpMethod.Get
            buildUrl(path = "/mobile/v1/geocaches/unlocksettings", block = queryParameters {
                // A null cohort is still passed to the builder, so whichever parameters it
                // produces for null are what get sent.
                val cohortParam = CohortParamsBuilder(cohort)
                parameters.appendAll(cohortParam.buildQueryParams())
            })
        }
        return geoClient.executeForResult<List<ServerUnlockedCache>>(request)
    }

    suspend fun getGeocache(
        referenceCode: String,
    ): ApiResult<FullGeocache, NetworkFailure> {
        val request = HttpRequestBuilder().apply {
            method = HttpMethod.Get
            // Only this call and the recommended-caches call override the request timeout. Every
            // other request here uses the client's default.
            timeout {
                requestTimeoutMillis = TimeoutDefaults.REQUEST_TIMEOUT_MILLIS
            }
            buildUrl(path = "/mobile/v1/geocaches/$referenceCode")
        }
        // The mapping to FullGeocache runs only on Success. A Failure keeps its NetworkFailure as
        // is.
        return geoClient.executeForResult<SerializableFullGeocache>(request)
            .map { it.toFullGeocache() }
    }

    /**
     * With the defaults (limit 1, prime 0), at most one recommended cache is requested near the
     * given coordinate. Failures from the client are passed through unchanged.
     */
    suspend fun getRecommendedCaches(
        coordinatesModel: Coordinate,
        cytaTor: List<String>? = null,
        prime: Int = 0,
        limit: Int = 1
    ): ApiResult<List<GeocacheListItem2>, NetworkFailure> {
        val request = HttpRequestBuilder().apply {
            method = HttpMethod.Get
            timeout {
                requestTimeoutMillis = TimeoutDefaults.REQUEST_TIMEOUT_MILLIS
            }
            buildUrl(path = "/mobile/v1/geocaches/recommended", block = queryParameters {
                val locationParam = NearbyParamsBuilder(
                    limit,
                    prime,
                    coordinatesModel,
                    cytaTor
                )
                parameters.appendAll(locationParam.buildQueryParams())
            })
        }
        return when (val result = geoClient.executeForResult<SerializableRecommendedCache>(request)) {
            is ApiResult.Success -> {
                val resultBody = result.value
                // An empty recommendation list is turned into NotFound. A Success from this method
                // therefore always holds at least one item, and callers need only one path for
                // "nothing to show".
                if (resultBody.data.isEmpty()) {
                    ApiResult.Failure(NetworkFailure.NotFound)
                } else {
                    ApiResult.Success(resultBody.data.map { it.toGeocacheListItem() })
                }
            }
            is ApiResult.Failure -> result
        }
    }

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
            headers {
                // The consumer key is set as a header on this request only, not on the shared
                // client.
                append(Headers.ConsumerKey, consumerKey)
            }
            buildUrl(path = "/mobile/v1/_users/$userId/validations/$validateId")
        }
        // The body must still decode as ValidationProfileResponse for this to count as success,
        // but its contents are dropped. Callers only learn whether validation succeeded.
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
            buildUrl(path = "/mobile/v1/geocaches/$referenceCode/images", block = queryParameters {
                // The reference code appears both in the path and in the query parameters built
                // from it.
                val referenceCodeParam = ReferenceCodeParamsBuilder(referenceCode)
                parameters.appendAll(referenceCodeParam.buildQueryParams())
            })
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
            // Latitude and longitude are copied into Coordinate in that order, then sent as the
            // JSON body.
            val requestBody = Coordinate(finalCoords.latitude, finalCoords.longitude)
            setBody(geoClient.json.encodeToString(requestBody))
        }
        val response = geoClient.executeForResult<Any>(request)
        return response
    }

    companion object {
        /**
         * Types marked as contextual in the serializable models are resolved through this module.
         * A type used that way but missing here cannot be serialized at runtime by
         * kotlinx.serialization.
         */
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
     * Maps each item to an Int and joins the results with commas, adding no trailing comma. For
     * example, values 3, 1, 7 give "3,1,7", one item gives just its number, and an empty list
     * gives an empty builder.
     */
    private fun <T> List<T>.joinValues(title: (T) -> Int): StringBuilder {
        val joinedValues = StringBuilder()
        forEachIndexed { index, item ->
            joinedValues.append(title(item).toString())
            if (index + 1 < size) {
                joinedValues.append(",")
            }
        }
        return joinedValues
    }

}
