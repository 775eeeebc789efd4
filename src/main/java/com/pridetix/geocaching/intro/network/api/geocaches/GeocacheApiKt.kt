/*
 * Asks the geocaching mobile API for recommended caches near a coordinate and returns either the
 * first listed cache or a NetworkFailure, wrapped in an ApiResult. Each pass of a loop of at most
 * three attempts sends one GET inside runCatching. It then maps either the thrown exception or the
 * received status code. Thrown client and server errors, timeouts and lost connections end the
 * call at once, while other I/O errors, unknown exceptions and unlisted statuses are retried after
 * a short delay. A token found in the Authorization header of any received response is saved
 * through the shared client.
 */
package com.pridetix.geocaching.intro.network.api.geocaches

import com.pridetix.geocaching.intro.network.api.oauth.ErrorResponse
import com.pridetix.geocaching.intro.network.buildUrl
import com.pridetix.geocaching.intro.network.geoClient
import com.pridetix.geocaching.intro.network.buildParams
import com.pridetix.geocaching.intro.network.buildParams
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import io.ktor.client.call.receive
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.timeout
import io.ktor.client.request.get
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpHeaders
import io.ktor.client.statement.readBytes
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.decodeFromString
import v4.EmptyBody
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.channels.UnresolvedAddressException

suspend fun GeocachesApi.getRecommendedCache(
    coordinate: Coordinate,
    maxDifficulty: Float = 2f,
    maxTerrain: Float = 2f,
    excludedGeocaches: List<String>? = null,
    skip: Int = 0,
    take: Int = 1
): ApiResult<GeocacheListItem, NetworkFailure> {
    // Shared client that supplies the HttpClient, the Json decoder, token storage and the status
    // errors used below.
    val authedClient = geoClient
    // Counts finished attempts; it sets the backoff delay and decides when an I/O failure is the
    // last one allowed.
    var retryCount = 0
    val maxRetries = 3
    // unexpected statuses and errors are reported and the request is tried again
    val reportAndRetry = true

    // Runs at most three requests, since every retry path increments retryCount and every other
    // path returns.
    while (retryCount < maxRetries) {
        // runCatching also catches coroutine cancellation, which is why the CancellationException
        // branch below rethrows it instead of mapping it.
        val result = runCatching {
            // Retry 1 waits 500 ms and retry 2 waits 500*2 = 1000 ms, since the
            // multiplier grows with integer division.
            if (retryCount > 0) {
                // do a little backoff
                delay((500.0 * (retryCount / 2 + 1)).toLong())
            }

            authedClient.httpClient.prepareGet {
                timeout { }
                buildUrl(
                    path = "/mobile/v1/geocaches/recommended",
                    queryParameters = buildParams {
                        param("take", take)
                        param("skip", skip)
                        param("latitude", coordinate.lat)
                        param("longitude", coordinate.lon)
                        param("maxDifficulty", maxDifficulty)
                        param("maxTerrain", maxTerrain)
                        if (excludedGeocaches != null) {
                            // joinToString uses its default separator, so a list of "A" and "B" is
                            // sent as "A, B".
                            param("excludedGeocaches", excludedGeocaches.joinToString { it })
                        }
                    }
                )
            }.execute()
        }

        val error = result.exceptionOrNull()
        if (error != null) {
            when (error) {
                is ServerResponseException -> return ApiResult.Failure(NetworkFailure.ServerError)
                is ClientRequestException -> {
                    // The error body is read up front because the 403 and 409 cases parse it as an
                    // ErrorResponse to pick a more specific failure from its code.
                    val errorBody = error.response.call.receive<ByteArray>().decodeToString()
                    val failure: NetworkFailure = when (val status = error.response.status.value) {
                        400 -> NetworkFailure.BadRequest
                        401 -> NetworkFailure.Unauthorized
                        // A body that cannot be decoded is reported and turned into a Critical
                        // failure instead of a Forbidden one.
                        403 -> runCatching { authedClient.json.decodeFromString<ErrorResponse>(errorBody) }.fold(
                            { NetworkFailure.Forbidden.fromCode(it.code) },
                            { NetworkFailure.Critical.reportAndGet(it) }
                        )
                        404 -> NetworkFailure.NotFound
                        409 -> runCatching { authedClient.json.decodeFromString<ErrorResponse>(errorBody) }.fold(
                            { NetworkFailure.Conflict.fromCode(it.code) },
                            { NetworkFailure.Critical.reportAndGet(it) }
                        )
                        413 -> NetworkFailure.ServerError
                        422 -> NetworkFailure.UnprocessableEntity
                        429 -> NetworkFailure.TooManyRequests
                        in 500..507 -> NetworkFailure.ServerError
                        else -> NetworkFailure.Critical.reportAndGet(authedClient.statusError(status))
                    }
                    return ApiResult.Failure(failure)
                }
                is SocketTimeoutException,
                is HttpRequestTimeoutException,
                is TimeoutCancellationException -> return ApiResult.Failure(NetworkFailure.Timeout)
                is UnknownHostException,
                is UnresolvedAddressException,
                is ConnectException -> return ApiResult.Failure(NetworkFailure.NoConnection)
                is IOException -> {
                    // Branch order matters: timeout and connection exceptions that are IOException
                    // subclasses are caught by the earlier branches and never retried. Only other
                    // I/O errors get here. With maxRetries 3 they retry at counts 0 and 1, and a
                    // third failure at count 2 returns RetryLimitExceeded.
                    if (retryCount == maxRetries - 1) return ApiResult.Failure(NetworkFailure.RetryLimitExceeded)
                    retryCount++
                }
                is CancellationException -> throw error
                else -> {
                    // reportAndRetry is fixed at true, so unknown exceptions are reported and the
                    // loop goes on to the next attempt.
                    if (!reportAndRetry) {
                        return ApiResult.Failure(NetworkFailure.Critical.reportAndGet(error))
                    }
                    NetworkFailure.Critical.report(error)
                    retryCount++
                }
            }
        }

        val recommendedResponse = result.getOrNull()
        if (recommendedResponse != null) {
            // Any received response, success or error, may carry a fresh token, so it is saved
            // before the status is examined.
            val tokenStr = recommendedResponse.headers[HttpHeaders.Authorization]
            tokenStr?.let {
                authedClient.saveToken(it)
            }

            // The body is read once here and shared by the success decoding and the 403 and 409
            // error parsing.
            val reply = recommendedResponse.readBytes().decodeToString()

            when (val status = recommendedResponse.status.value) {
                in 200..207 -> {
                    // An empty body falls back to EmptyBody instead of being decoded.
                    val recommendedCache = if (reply.isEmpty()) {
                        EmptyBody as SerializableRecommendedCache
                    } else {
                        authedClient.json.decodeFromString<SerializableRecommendedCache>(reply)
                    }

                    // The request asks for take caches but only the first is returned, and an
                    // empty list counts as NotFound.
                    if (recommendedCache.geocaches.isEmpty()) {
                        return ApiResult.Failure(NetworkFailure.NotFound)
                    }
                    return ApiResult.Success(recommendedCache.geocaches.first().geocache)
                }
                400 -> return ApiResult.Failure(NetworkFailure.BadRequest)
                401 -> return ApiResult.Failure(NetworkFailure.Unauthorized)
                403 -> return ApiResult.Failure(
                    runCatching { authedClient.json.decodeFromString<ErrorResponse>(reply) }.fold(
                        { NetworkFailure.Forbidden.fromCode(it.code) },
                        { NetworkFailure.Critical.reportAndGet(it) }
                    )
                )
                404 -> return ApiResult.Failure(NetworkFailure.NotFound)
                409 -> return ApiResult.Failure(
                    runCatching { authedClient.json.decodeFromString<ErrorResponse>(reply) }.fold(
                        { NetworkFailure.Conflict.fromCode(it.code) },
                        { NetworkFailure.Critical.reportAndGet(it) }
                    )
                )
                413 -> return ApiResult.Failure(NetworkFailure.ServerError)
                422 -> return ApiResult.Failure(NetworkFailure.UnprocessableEntity)
                429 -> return ApiResult.Failure(NetworkFailure.TooManyRequests)
                in 500..507 -> return ApiResult.Failure(NetworkFailure.ServerError)
                else -> {
                    // Unlike the ClientRequestException branch, which returns a Critical failure,
                    // statuses not listed here are reported and retried.
                    if (!reportAndRetry) {
                        return ApiResult.Failure(
                            NetworkFailure.Critical.reportAndGet(authedClient.statusError(status))
                        )
                    }
                    NetworkFailure.Critical.report(authedClient.statusError(status))
                    retryCount++
                }
            }
        }
    }

    // Reached only after three attempts each ended in a reported unexpected exception or status,
    // and that outcome is returned as ServerError.
    return ApiResult.Failure(NetworkFailure.ServerError)
}
