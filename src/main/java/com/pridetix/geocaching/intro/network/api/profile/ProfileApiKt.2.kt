package com.pridetix.geocaching.intro.network.api.profile

import com.pridetix.geocaching.intro.network.api.oauth.ErrorResponse
import com.pridetix.geocaching.intro.network.buildUrl
import com.pridetix.geocaching.intro.network.geoClient
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.network.utils.NetworkFailure.BadRequest
import com.pridetix.geocaching.intro.network.utils.NetworkFailure.Conflict
import com.pridetix.geocaching.intro.network.utils.NetworkFailure.Critical
import com.pridetix.geocaching.intro.network.utils.NetworkFailure.Forbidden
import com.pridetix.geocaching.intro.network.utils.NetworkFailure.NoConnection
import com.pridetix.geocaching.intro.network.utils.NetworkFailure.NotFound
import com.pridetix.geocaching.intro.network.utils.NetworkFailure.RetryLimitExceeded
import com.pridetix.geocaching.intro.network.utils.NetworkFailure.ServerError
import com.pridetix.geocaching.intro.network.utils.NetworkFailure.Timeout
import com.pridetix.geocaching.intro.network.utils.NetworkFailure.TooManyRequests
import com.pridetix.geocaching.intro.network.utils.NetworkFailure.Unauthorized
import com.pridetix.geocaching.intro.network.utils.NetworkFailure.UnprocessableEntity
import com.pridetix.geocaching.intro.util.ApiResult

import io.ktor.client.call.receive
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpHeaders
import io.ktor.client.statement.readBytes

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.channels.UnresolvedAddressException

import kotlin.math.pow

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.decodeFromString

import v4.EmptyResponse

const val PROFILE_API_VERSION = "/v1"
const val PROFILE_BASE_URL = "/mobile$PROFILE_API_VERSION"

/**
 * Requests password recovery for handle with a GET to /mobile/v1/_users/{handle}/password, sending
 * the consumer key. Known HTTP statuses and network errors become NetworkFailure values.
 */
suspend fun recoverUserPassword(
    serializers: ProfileSerializers,
    handle: String
): ApiResult<EmptyResponse, NetworkFailure> {
    val geoClient = geoClient
    return geoClient.run {
        var retry = 0
        val maxRetries = 3
        // Unrecognised failures are reported and the request is attempted again
        val retryOnUnknownFailure = true
        while (retry < maxRetries) {
            val response = try {
                // Back off before each retry
                if (retry > 0) {
                    // The multiplier is applied before the power, and retry / 2 is integer
                    // division; retry 1 waits (500 * 1)^1 = 500 ms.
                    delay(500.0.times(1 + retry / 2).pow(retry.toDouble()).toLong())
                }
                getHttpClient().prepareGet {
                    headers.append("Consumer-Key", geoClient.prefsStore.consumerKey)
                    buildUrl(path = "$PROFILE_BASE_URL/_users/$handle/password")
                }.execute()
            } catch (e: ServerResponseException) {
                return ApiResult.Failure(ServerError)
            } catch (e: ClientRequestException) {
                // The body is read before mapping because the 403 and 409 cases take their
                // errorCode from it.
                val bodyText = e.response.receive<ByteArray>().decodeToString()
                val status = e.response.status.value
                val failure: NetworkFailure = when (status) {
                    400 -> BadRequest
                    401 -> Unauthorized
                    // If the body is not ErrorResponse JSON, the decode throws out of the
                    // function, because later catches do not cover this handler.
                    403 -> Forbidden
                        .fromCode(json.decodeFromString<ErrorResponse>(bodyText).errorCode)
                    404 -> NotFound
                    409 -> Conflict
                        .fromCode(json.decodeFromString<ErrorResponse>(bodyText).errorCode)
                    // 413 is reported as ServerError, not as a client failure.
                    413 -> ServerError
                    422 -> UnprocessableEntity
                    429 -> TooManyRequests
                    in 500..507 -> ServerError
                    else -> Critical.create(httpFailure(status))
                }
                return ApiResult.Failure(failure)
            } catch (e: SocketTimeoutException) {
                return ApiResult.Failure(Timeout)
            } catch (e: HttpRequestTimeoutException) {
                return ApiResult.Failure(Timeout)
            } catch (e: TimeoutCancellationException) {
                return ApiResult.Failure(Timeout)
            } catch (e: UnknownHostException) {
                return ApiResult.Failure(NoConnection)
            } catch (e: UnresolvedAddressException) {
                return ApiResult.Failure(NoConnection)
            } catch (e: ConnectException) {
                return ApiResult.Failure(NoConnection)
            } catch (e: IOException) {
                if (maxRetries == retry) {
                    return ApiResult.Failure(RetryLimitExceeded)
                }
                retry++
                continue
            } catch (e: Throwable) {
                if (!retryOnUnknownFailure) {
                    return ApiResult.Failure(Critical.create(e))
                }
                Critical.report(e)
                continue
            }
            // The header is stored before the status is checked, so error responses still update
            // it.
            response.headers[HttpHeaders.n]?.let { storeHeaderValue(it) }
            val responseText = response.readBytes().decodeToString()
            when (response.status.value) {
                in 200..207 -> {
                    // A 2xx with an empty body yields EmptyResponse directly, since decoding an
                    // empty string would fail.
                    return if (responseText.isEmpty()) ApiResult.Success(EmptyResponse) else {
                        ApiResult.Success(json.decodeFromString<EmptyResponse>(responseText))
                    }
                }
                400 -> return ApiResult.Failure(BadRequest)
                401 -> return ApiResult.Failure(Unauthorized)
                403 ->
                    return ApiResult.Failure(Forbidden
                        .fromCode(json.decodeFromString<ErrorResponse>(responseText).errorCode))
                404 -> return ApiResult.Failure(NotFound)
                409 -> return ApiResult.Failure(Conflict
                    .fromCode(json.decodeFromString<ErrorResponse>(responseText).errorCode))
                413 -> return ApiResult.Failure(ServerError)
                422 -> return ApiResult.Failure(UnprocessableEntity)
                429 -> return ApiResult.Failure(TooManyRequests)
                in 500..507 -> return ApiResult.Failure(ServerError)
                else -> {
                    if (!retryOnUnknownFailure) {
                        return ApiResult.Failure(Critical.create(httpFailure(response.status.value)))
                    }
                    Critical.report(httpFailure(response.status.value))
                }
            }
        }
        // Reached once three attempts, with retry at 0, 1 and 2, have all ended in I/O errors.
        ApiResult.Failure(ServerError)
    }
}
