/*
 * Two suspend extension functions on GeocacheApi fetch geocaches from the mobile API and turn each
 * outcome into a GeoResult. Both follow the same path: a suspend lambda wrapped in runCatching
 * builds and executes a GET with query parameters, and a while loop retries it after SSL or
 * connect failures with a growing delay. Once a response arrives, any Set-Cookie header goes to
 * the client's token store and the body is decoded as text. A 2xx body is parsed through a
 * contextual serializer, and other status codes map to specific failure variants.
 */
package app.geocache

import app.geo.client.GeoResult
import app.geo.client.Param
import app.geo.client.SuccessfulEmptyResponse
import app.geo.client.geoUrl
import app.geo.client.getGeoClient
import app.oauth.ErrorBody
import io.ktor.client.request.get
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpHeaders
import io.ktor.util.toByteArray
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.SerializationException
import kotlinx.serialization.modules.SerializersModule

/**
 * The module's contents come from registerSerializers(). The parsing below looks serializers up
 * through geoClient.serializationContext.getContextual and throws SerializationException when none
 * is registered.
 */
val geocacheModule = SerializersModule { registerSerializers() }

/**
 * Yields only the first recommended cache, even when take asks for more, and returns NotFound when
 * the server sends an empty item list.
 */
suspend fun GeocacheApi.getRecommendedCache(
    coordinates: Coordinate,
    maxDifficulty: Double = 2.0,
    maxTerrain: Double = 2.0,
    excludedGeocaches: List<String>? = null,
    skip: Int = 0,
    take: Int = 1
): GeoResult<GeocacheListItem, GeoResult.Failure> {
    val geoClient = getGeoClient()
    // The lambda below and the retry loop share this counter. The lambda reads it to decide
    // whether to wait before sending, and the loop increments it after each retryable failure.
    var retryAttempts = 0
    val result = suspend {
        runCatching {
            if (retryAttempts > 0) {
                // Integer division keeps the step coarse. Retry 1 gives 1/2 = 0, so 500 ms. Retry
                // 2 gives 2/2 = 1, so 1000 ms. A third attempt count never reaches this line,
                // because the loop returns as soon as the count hits 3.
                val backOffTime: Double = 500.0 * (1.0 + (retryAttempts / 2))
                delay(backOffTime.toLong())
            }

            val httpClient = geoClient.httpClient
            val response = httpClient.get<HttpStatement> {
                geoUrl(
                    path = "/mobile/v1/geocaches/recommended",
                    params = mutableListOf(
                        Param("take", take.toString()),
                        Param("skip", skip.toString()),
                        Param("latitude", coordinates.latitude.toString()),
                        Param("longitude", coordinates.longitude.toString()),
                        Param("maxDifficulty", maxDifficulty.toString()),
                        Param("maxTerrain", maxTerrain.toString())
                    ).apply {
                        // A null list omits the parameter. An empty list still sends it with an
                        // empty value. Codes are joined with joinToString's default ", "
                        // separator.
                        excludedGeocaches?.let { add(Param("excludedGeocaches", it.joinToString { code -> code })) }
                    }
                )
            }.execute()

            return@runCatching response
        }
    }

    // At most three requests are sent. Each pass either returns a result or, after a retryable
    // failure, bumps the counter and loops.
    while (retryAttempts < 3) {
        val attempt = result()
        val failure = attempt.exceptionOrNull()
        if (failure != null) {
            // SocketTimeoutException and UnknownHostException are IOException subclasses, so they
            // must be matched before the IOException branch. runCatching also catches
            // CancellationException, which is rethrown here so coroutine cancellation still
            // propagates.
            when (failure) {
                is CancellationException -> throw failure
                is SocketTimeoutException -> return GeoResult.Failure.Timeout
                is UnknownHostException -> return GeoResult.Failure.NoConnection
                is IOException -> when (failure) {
                    is SSLHandshakeException, is SSLException, is ConnectException -> {
                        // Failure 1 sets the count to 1, failure 2 sets it to 2, and both loop
                        // again with the delays above. Failure 3 ends the call with
                        // RetryLimitExceeded.
                        retryAttempts++
                        if (retryAttempts == 3) return GeoResult.Failure.RetryLimitExceeded
                    }
                    else -> return GeoResult.Failure.ServerError
                }
                else -> return geoClient.criticalFailure.withCause(failure)
            }
            // Re-invokes the lambda, which now sees the raised counter and waits before resending.
            continue
        }
        // No exception was captured, so getOrThrow yields the executed response.
        val response = attempt.getOrThrow()

        // The token is stored before the status is checked, so error responses that set a cookie
        // also update it. Only the first Set-Cookie value is read.
        response.headers[HttpHeaders.SetCookie]?.let(geoClient::storeToken)

        // The body is read before branching because both the success parse and the 403/409 error
        // parse need it. This read sits outside runCatching, so an exception here reaches the
        // caller instead of becoming a GeoResult.
        val body = response.content.toByteArray()
        val plain = body.decodeToString()

        // Only 200 through 207 count as success. Other 2xx codes fall through to the status
        // mapping below.
        if (response.status.value in 200..207) {

            // An empty 2xx body carries no recommendation, so it is a server error.
            val recommendations = if (plain.isEmpty()) {
                return GeoResult.Failure.ServerError
            } else {
                // A missing contextual serializer or malformed JSON throws here uncaught, and the
                // exception leaves the function.
                geoClient.json.parse(
                    geoClient.serializationContext.getContextual(SerializableRecommendedCache::class)
                        ?: throw SerializationException("No contextual serializer found for type " + (SerializableRecommendedCache::class.simpleName + ".\nDid you add the serializer to the appropriate module?")),
                    plain
                )
            }

            // When take is above 1, only the first item is converted and the rest are dropped.
            return if (recommendations.items.isEmpty()) {
                GeoResult.Failure.NotFound
            } else {
                GeoResult.Success(recommendations.items.first().toGeocacheListItem())
            }
        }

        // Any status not listed, such as 3xx, 208 or an unlisted 4xx, becomes the client's
        // critical failure, with a throwable built from the status text.
        return when (response.status.value) {
            400 -> GeoResult.Failure.BadRequest
            401 -> GeoResult.Failure.Unauthorized
            // For 403 and 409 the body is expected to be an ErrorBody, and its code selects the
            // failure variant. A parse error is returned as a critical failure.
            403 -> runCatching {
                // The parsed ErrorBody's code picks the Forbidden variant through fromCode.
                geoClient.json.parse<ErrorBody>(
                    geoClient.serializationContext.getContextual(ErrorBody::class)
                        ?: throw SerializationException("No contextual serializer found for type " + (ErrorBody::class.simpleName + ".\nDid you add the serializer to the appropriate module?")),
                    plain
                )
            }.fold({ GeoResult.Failure.Forbidden.fromCode(it.code) }, { geoClient.criticalFailure.withCause(it) })
            404 -> GeoResult.Failure.NotFound
            409 -> runCatching {
                geoClient.json.parse<ErrorBody>(
                    geoClient.serializationContext.getContextual(ErrorBody::class)
                        ?: throw SerializationException("No contextual serializer found for type " + (ErrorBody::class.simpleName + ".\nDid you add the serializer to the appropriate module?")),
                    plain
                )
            }.fold({ GeoResult.Failure.Conflict.fromCode(it.code) }, { geoClient.criticalFailure.withCause(it) })
            422 -> GeoResult.Failure.UnprocessableEntity
            429 -> GeoResult.Failure.TooManyRequests
            in 500..507 -> GeoResult.Failure.ServerError
            else -> geoClient.criticalFailure
                .withCause(geoClient.createHttpThrowable(response.status.toString()))
        }
    }

    // All attempts failed with a retryable error
    return GeoResult.Failure.ServerError
}

/**
 * Returns every item of one page, converted to list items. Difficulty and terrain ranges are sent
 * as min/max pairs from their lower and upper bounds.
 */
suspend fun GeocacheApi.searchForGeocaches(
    coordinates: Coordinate,
    cacheTypes: List<CacheType>? = null,
    treasureTypes: List<Int>? = null,
    /**
     * Should be set by `Difficulty{1, 5}`
     */
    difficulty: Difficulty = Difficulty(1.0, 5.0),
    /**
     * Should be set by `Terrain{1, 5}`
     */
    terrain: Terrain = Terrain(1.0, 5.0),
    cacheSizes: List<CacheSize>? = null,
    hideMyFinds: Boolean = false,
    hideMyCaches: Boolean = false,
    includeOwnedDisabledCaches: Boolean = false,
    radius: Int = 1000,
    sort: CacheSort = CacheSort.CACHE_NAME,
    take: Int = 50,
    skip: Int = 0
): GeoResult<List<GeocacheListItem>, GeoResult.Failure> {
    // The request, retry and response handling match getRecommendedCache. Only the endpoint, the
    // parameters and the success mapping differ.
    val geoClient = getGeoClient()

    // Shared by the lambda's back-off check and the retry loop, as in getRecommendedCache.
    var retryAttempts = 0
    val result = suspend {
        runCatching {
            if (retryAttempts > 0) {
                // Waits 500 ms before the second request and 1000 ms before the third.
                val backOffTime: Double = 500.0 * (1.0 + (retryAttempts / 2))
                delay(backOffTime.toLong())
            }

            val httpClient = geoClient.httpClient
            val response = httpClient.get<HttpStatement> {
                geoUrl(
                    path = "/mobile/v1/geocaches/search",
                    params = mutableListOf(
                        Param("take", take.toString()),
                        Param("skip", skip.toString()),
                        Param("latitude", coordinates.latitude.toString()),
                        Param("longitude", coordinates.longitude.toString()),
                        Param("minDifficulty", difficulty.lower.toString()),
                        Param("maxDifficulty", difficulty.upper.toString()),
                        Param("minTerrain", terrain.lower.toString()),
                        Param("maxTerrain", terrain.upper.toString()),
                        Param("hideMyFinds", hideMyFinds.toString()),
                        Param("hideMyCaches", hideMyCaches.toString()),
                        Param("includeOwnedDisabledCaches", includeOwnedDisabledCaches.toString()),
                        Param("radius", radius.toString()),
                        Param("sort", sort.key)
                    ).apply {
                        // Each optional filter is left out when null. Cache types are sent by id,
                        // and all lists are joined with ", ".
                        cacheTypes?.let { add(Param("cacheTypes", it.joinToString { type -> type.id.toString() })) }
                        treasureTypes?.let { add(Param("treasureTypes", it.joinToString { type -> type.toString() })) }
                        // Cache sizes are sent by their numeric value, not by name.
                        cacheSizes?.let { add(Param("cacheSizes", it.joinToString { size -> size.value.toString() })) }
                    }
                )
            }.execute()

            return@runCatching response
        }
    }

    // Sends up to three requests. SSL and connect failures retry, and every other outcome returns
    // at once.
    while (retryAttempts < 3) {
        val attempt = result()
        val failure = attempt.exceptionOrNull()
        if (failure != null) {
            when (failure) {
                is CancellationException -> throw failure
                is SocketTimeoutException -> return GeoResult.Failure.Timeout
                is UnknownHostException -> return GeoResult.Failure.NoConnection
                is IOException -> when (failure) {
                    is SSLHandshakeException, is SSLException, is ConnectException -> {
                        retryAttempts++
                        if (retryAttempts == 3) return GeoResult.Failure.RetryLimitExceeded
                    }
                    else -> return GeoResult.Failure.ServerError
                }
                else -> return geoClient.criticalFailure.withCause(failure)
            }
            continue
        }
        val response = attempt.getOrThrow()

        // Runs for every status, so a cookie on an error response is still stored.
        response.headers[HttpHeaders.SetCookie]?.let(geoClient::storeToken)

        // Read ahead of the status check because the 403/409 branches parse the same text.
        val body = response.content.toByteArray()
        val plain = body.decodeToString()

        // Only 200–207 are treated as success. Every other code goes to the mapping below.
        if (response.status.value in 200..207) {

            // An empty 2xx body carries no search result, so it is a server error.
            val recommendations = if (plain.isEmpty()) {
                return GeoResult.Failure.ServerError
            } else {
                // Any parse or serializer-lookup exception propagates out of the function
                // uncaught.
                geoClient.json.parse(
                    geoClient.serializationContext.getContextual(SerializableGeocodeResult::class)
                        ?: throw SerializationException("No contextual serializer found for type " + (SerializableGeocodeResult::class.simpleName + ".\nDid you add the serializer to the appropriate module?")),
                    plain
                )
            }

            // Unlike getRecommendedCache, an empty item list is a Success holding an empty list,
            // not NotFound.
            return GeoResult.Success(recommendations.items.map { it.toGeocacheListItem() })
        }

        // Unlisted codes become a critical failure carrying the status text.
        return when (response.status.value) {
            400 -> GeoResult.Failure.BadRequest
            401 -> GeoResult.Failure.Unauthorized
            // ErrorBody parse failures on 403 and 409 are returned as a critical failure.
            403 -> runCatching {
                // The ErrorBody code selects the Forbidden variant, and a parse failure becomes a
                // critical failure.
                geoClient.json.parse<ErrorBody>(
                    geoClient.serializationContext.getContextual(ErrorBody::class)
                        ?: throw SerializationException("No contextual serializer found for type " + (ErrorBody::class.simpleName + ".\nDid you add the serializer to the appropriate module?")),
                    plain
                )
            }.fold({ GeoResult.Failure.Forbidden.fromCode(it.code) }, { geoClient.criticalFailure.withCause(it) })
            404 -> GeoResult.Failure.NotFound
            409 -> runCatching {
                // The ErrorBody code selects the Conflict variant through fromCode.
                geoClient.json.parse<ErrorBody>(
                    geoClient.serializationContext.getContextual(ErrorBody::class)
                        ?: throw SerializationException("No contextual serializer found for type " + (ErrorBody::class.simpleName + ".\nDid you add the serializer to the appropriate module?")),
                    plain
                )
            }.fold({ GeoResult.Failure.Conflict.fromCode(it.code) }, { geoClient.criticalFailure.withCause(it) })
            422 -> GeoResult.Failure.UnprocessableEntity
            429 -> GeoResult.Failure.TooManyRequests
            in 500..507 -> GeoResult.Failure.ServerError
            else -> geoClient.criticalFailure
                .withCause(geoClient.createHttpThrowable(response.status.toString()))
        }
    }

    // All attempts failed with a retryable error
    return GeoResult.Failure.ServerError
}
