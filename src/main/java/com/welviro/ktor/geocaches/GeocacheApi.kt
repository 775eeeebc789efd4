package com.welviro.ktor.geocaches

import com.welviro.ktor.ApiResult
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheOwner
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheState
import com.pridetix.geocaching.intro.network.api.geocaches.SerializableGeocacheCallerSpecificData
import com.pridetix.geocaching.intro.network.api.geocaches.SerializableGeocacheListItem
import com.pridetix.geocaching.intro.network.api.geocaches.SerializableGeocacheNote
import com.pridetix.geocaching.intro.network.api.geocaches.SerializableRecommendedCache
import com.pridetix.geocaching.intro.network.Param
import com.welviro.ktor.geoClient
import com.welviro.ktor.geoUrl
import com.welviro.ktor.oauth.ErrorResponse
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readBytes
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.contextual
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

/**
 * Registers the types the request functions look up with getContextual; a type missing here yields
 * a null serializer there, and the cast to KSerializer then throws.
 */
val serializersModule = SerializersModule {
    contextual(SerializableGeocodeResult.serializer())
    contextual(SerializableGeocacheListItem.serializer())
    contextual(GeoTourSummary.serializer())
    contextual(GeocacheState.serializer())
    contextual(GeocacheOwner.serializer())
    contextual(Coordinate.serializer())
    contextual(SerializableGeocacheCallerSpecificData.serializer())
    contextual(SerializableGeocacheNote.serializer())
    contextual(SerializableRecommendedCache.serializer())
}

/**
 * Asks the server for a recommended cache based on [coordinate].
 *
 * @param maxDifficulty Maximum difficulty
 * @param maxTerrain Maximum terrain
 * @param excludedGeocaches Codes of the geocaches that should be excluded
 * @param skip Result offset
 * @param take Results to take
 *
 * Returns [ApiResult.Failure.NoConnectionFailure] if the host could not be resolved (perhaps because there is no connection to the internet)
 * Returns [ApiResult.Failure.TimeoutFailure] if the server didn't reply in time
 * Returns [ApiResult.Failure.RetryLimitFailure] if the server couldn't be reached even after a few retries
 * Returns [ApiResult.Failure.NotFoundFailure] if no cache was recommended
 */
suspend fun Bootstrap.getRecommendedCache(
    coordinate: Coordinate,
    maxDifficulty: Double = 2.0,
    maxTerrain: Double = 2.0,
    excludedGeocaches: List<String>? = null,
    skip: Int = 0,
    take: Int = 1
): ApiResult<GeocacheListItem2, ApiResult.Failure> {
    val client = geoClient
    val maxRetries = 3
    var retries = 0

    val response: ApiResult<SerializableRecommendedCache, ApiResult.Failure> = run {
        while (retries < maxRetries) {
            val result = runCatching {
                // The first attempt runs without delay; for retries = 1 the wait is 500 * (1 / 2 +
                // 1) = 500 ms.
                if (retries > 0) {
                    val backoffTime =
                        500.toDouble() *
                                ((retries / 2) + 1) // ensure increasing brackets, each bracket containing two retries
                                    .toDouble()
                    delay(backoffTime.toLong())
                }
                client.httpClient.prepareGet {
                    val params = mutableListOf(
                        Param("take", take.toString()),
                        Param("skip", skip.toString()),
                        Param("latitude", coordinate.latitude.toString()),
                        Param("longitude", coordinate.longitude.toString()),
                        Param("maxDifficulty", maxDifficulty.toString()),
                        Param("maxTerrain", maxTerrain.toString())
                    )
                    // Null omits the filter; the codes are joined with ", ", so ["GC1", "GC2"] is
                    // sent as "GC1, GC2", and an empty list still sends the parameter with an
                    // empty value.
                    if (excludedGeocaches != null) {
                        params.add(Param("excludedGeocaches", excludedGeocaches.joinToString { it }))
                    }
                    geoUrl(path = "/mobile/v1/geocaches/recommended", queryParameters = params)
                }.execute()
            }

            // SocketTimeoutException and UnknownHostException are IOException subclasses, so they
            // must stay above the IOException branch or they would be handled as retries or server
            // errors.
            result.onFailure { e ->
                when (e) {
                    is CancellationException -> throw e
                    is SocketTimeoutException -> return@run ApiResult.Failure.TimeoutFailure
                    is UnknownHostException -> return@run ApiResult.Failure.NoConnectionFailure // handle most of the internet not being available
                    is IOException -> {
                        // Only TLS and connection failures are retried; any other IOException ends
                        // the call at once. retries is raised only here, so a timeout, a missing
                        // host or any HTTP status never causes a retry.
                        if (!(e is SSLHandshakeException || e is SSLException || e is ConnectException)) {
                            return@run ApiResult.Failure.ServerErrorFailure
                        }
                        // server most likely not reachable, either because it doesn't exist or it is down
                        if (retries == maxRetries - 1) return@run ApiResult.Failure.RetryLimitFailure
                        // With maxRetries = 3 the third failed attempt returns RetryLimitFailure
                        // above, so at most three requests are sent.
                        retries++
                    }
                    else -> return@run client.criticalFailure.withCause(e)
                }
            }

            // The cookie is stored as the auth token before the status is checked, so error
            // responses also replace it.
            result.onSuccess { httpResponse ->
                httpResponse.headers["Set-Cookie"]?.let { client.setAuthToken(it) }
                // The body is read before the status switch so that 403 and 409 can decode an
                // ErrorResponse from it.
                val responseText = httpResponse.readBytes().decodeToString()
                when (httpResponse.status.value) {
                    in 200..207 -> {
                        // An empty 2xx body carries no recommendation, so it is a server error.
                        val obj =
                            if (responseText.isEmpty()) {
                                return@run ApiResult.Failure.ServerErrorFailure
                            }
                            else {
                                client.json.decodeFromString(
                                    client.serializersModule.getContextual(SerializableRecommendedCache::class) as KSerializer<SerializableRecommendedCache>,
                                    responseText
                                )
                            }
                        return@run ApiResult.Success(obj)
                    }

                    401 -> return@run ApiResult.Failure.UnauthorizedFailure
                    404 -> return@run ApiResult.Failure.NotFoundFailure
                    429 -> return@run ApiResult.Failure.TooManyRequestsFailure
                    422 -> return@run ApiResult.Failure.UnprocessableEntityFailure
                    // A 403 or 409 body that is not an ErrorResponse becomes a critical failure.
                    403 -> return@run runCatching {
                        client.json.decodeFromString(
                            client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                            responseText
                        )
                    }.fold({ ApiResult.Failure.ForbiddenFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })
                    409 -> return@run runCatching {
                        client.json.decodeFromString(
                            client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                            responseText
                        )
                    }.fold({ ApiResult.Failure.ConflictFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })
                    // Statuses outside the listed ones, such as 3xx or 508, go to the critical
                    // failure handler.
                    400 -> return@run ApiResult.Failure.BadRequestFailure
                    in 500..507 -> return@run ApiResult.Failure.ServerErrorFailure
                    else -> return@run client.criticalFailure.withCause(client.httpFailure(httpResponse.status.toString()))
                }
            }
        }
        // Needed so run has a value after the loop; every path inside the loop returns before
        // retries reaches maxRetries.
        ApiResult.Failure.ServerErrorFailure
    }

    // Only the first recommended cache is returned even when take is above 1, and an empty result
    // is reported as NotFoundFailure.
    return when (response) {
        is ApiResult.Success ->
            if (response.value.data.isEmpty()) ApiResult.Failure.NotFoundFailure
            else ApiResult.Success(response.value.data.first().toGeocacheListItem())
        else -> response as ApiResult.Failure
    }
}

/**
 * Asks the server to return a list of geocaches based on some params.
 *
 * @param cacheTypes If null, then no cache type filter is sent
 * @param treasureTypes If null, then no treasure type filter is sent
 * @param cacheSizes If null, then no cache size filter is sent
 *
 * Returns [ApiResult.Failure.NoConnectionFailure] if the host could not be resolved (perhaps because there is no connection to the internet)
 * Returns [ApiResult.Failure.TimeoutFailure] if the server didn't reply in time
 * Returns [ApiResult.Failure.RetryLimitFailure] if the server couldn't be reached even after a few retries
 */
suspend fun Bootstrap.searchForGeocaches(
    coordinate: Coordinate,
    cacheTypes: List<CacheType>? = null,
    treasureTypes: List<Int>? = null,
    difficulty: Difficulty = Difficulty(1.0, 5.0),
    terrain: Terrain = Terrain(1.0, 5.0),
    cacheSizes: List<CacheSize>? = null,
    hideMyFinds: Boolean = false,
    hideMyCaches: Boolean = false,
    includeOwnedDisabledCaches: Boolean = false,
    radius: Int = 1000,
    sort: CacheSort = CacheSort.CACHE_NAME,
    take: Int = 50,
    skip: Int = 0
): ApiResult<List<GeocacheListItem2>, ApiResult.Failure> {
    val client = geoClient
    val maxRetries = 3
    var retries = 0

    // Same attempt, retry and status handling as getRecommendedCache.
    val response: ApiResult<SerializableGeocodeResult, ApiResult.Failure> = run {
        while (retries < maxRetries) {
            val result = runCatching {
                if (retries > 0) {
                    val backoffTime =
                        500.toDouble() *
                                ((retries / 2) + 1) // ensure increasing brackets, each bracket containing two retries
                                    .toDouble()

                    delay(backoffTime.toLong())
                }
                client.httpClient.prepareGet {
                    val params = mutableListOf(
                        Param("take", take.toString()),
                        Param("skip", skip.toString()),
                        Param("latitude", coordinate.latitude.toString()),
                        Param("longitude", coordinate.longitude.toString()),
                        Param("minDifficulty", difficulty.min.toString()),
                        Param("maxDifficulty", difficulty.max.toString()),
                        Param("minTerrain", terrain.min.toString()),
                        Param("maxTerrain", terrain.max.toString()),
                        Param("hideMyFinds", hideMyFinds.toString()),
                        Param("hideMyCaches", hideMyCaches.toString()),
                        Param("includeOwnedDisabledCaches", includeOwnedDisabledCaches.toString()),
                        Param("radius", radius.toString()),
                        Param("sort", sort.apiName)
                    )
                    // Each filter is sent only when its list is not null; enum constant names and
                    // treasure type numbers are joined with ", ".
                    if (cacheTypes != null) {
                        params.add(Param("cacheTypes", cacheTypes.joinToString { it.name.toByteArray().decodeToString() }))
                    }
                    if (treasureTypes != null) {
                        params.add(Param("treasureTypes", treasureTypes.joinToString { it.toString() }))
                    }
                    if (cacheSizes != null) {
                        params.add(Param("cacheSizes", cacheSizes.joinToString { it.name.toByteArray().decodeToString() }))
                    }
                    geoUrl(path = "/mobile/v1/geocaches/search", queryParameters = params)
                }.execute()
            }

            result.onFailure { e ->
                when (e) {
                    is CancellationException -> throw e
                    is SocketTimeoutException -> return@run ApiResult.Failure.TimeoutFailure
                    is UnknownHostException -> return@run ApiResult.Failure.NoConnectionFailure // handle most of the internet not being available
                    is IOException -> {
                        if (!(e is SSLHandshakeException || e is SSLException || e is ConnectException)) {
                            return@run ApiResult.Failure.ServerErrorFailure
                        }
                        // server most likely not reachable, either because it doesn't exist or it is down
                        if (retries == maxRetries - 1) return@run ApiResult.Failure.RetryLimitFailure
                        retries++
                    }
                    else -> return@run client.criticalFailure.withCause(e)
                }
            }

            result.onSuccess { httpResponse ->
                httpResponse.headers["Set-Cookie"]?.let { client.setAuthToken(it) }
                val responseText = httpResponse.readBytes().decodeToString()
                when (httpResponse.status.value) {
                    in 200..207 -> {
                        // An empty 2xx body carries no search result, so it is a server error.
                        val obj =
                            if (responseText.isEmpty()) {
                                return@run ApiResult.Failure.ServerErrorFailure
                            }
                            else {
                                client.json.decodeFromString(
                                    client.serializersModule.getContextual(SerializableGeocodeResult::class) as KSerializer<SerializableGeocodeResult>,
                                    responseText
                                )
                            }
                        return@run ApiResult.Success(obj)
                    }

                    401 -> return@run ApiResult.Failure.UnauthorizedFailure
                    404 -> return@run ApiResult.Failure.NotFoundFailure
                    429 -> return@run ApiResult.Failure.TooManyRequestsFailure
                    422 -> return@run ApiResult.Failure.UnprocessableEntityFailure
                    403 -> return@run runCatching {
                        client.json.decodeFromString(
                            client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                            responseText
                        )
                    }.fold({ ApiResult.Failure.ForbiddenFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })
                    409 -> return@run runCatching {
                        client.json.decodeFromString(
                            client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                            responseText
                        )
                    }.fold({ ApiResult.Failure.ConflictFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })
                    400 -> return@run ApiResult.Failure.BadRequestFailure
                    in 500..507 -> return@run ApiResult.Failure.ServerErrorFailure
                    else -> return@run client.criticalFailure.withCause(client.httpFailure(httpResponse.status.toString()))
                }
            }
        }
        ApiResult.Failure.ServerErrorFailure
    }

    // Unlike getRecommendedCache, an empty result stays a Success holding an empty list.
    return when (response) {
        is ApiResult.Success -> ApiResult.Success(response.value.data.map { it.toGeocacheListItem() })
        else -> response as ApiResult.Failure
    }
}
