package com.pridetix.geocaching.intro.network.api.profile

import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.addParam
import com.pridetix.geocaching.intro.network.geoClient
import com.pridetix.geocaching.intro.network.buildUrl
import com.pridetix.geocaching.intro.network.buildParams
import com.pridetix.geocaching.intro.network.api.oauth.ErrorResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import io.ktor.client.call.receive
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.statement.HttpStatement
import io.ktor.http.l_2
import io.ktor.client.statement.readBytes
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.decodeFromString
import v4.EmptyResponse
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.channels.UnresolvedAddressException
import kotlin.math.pow

// Requests the own profile for the given account GUID, retrying transient failures and
// mapping responses and errors onto the shared ApiResult type.
suspend fun requestOwnProfileByGuid(
    profileSerializers: ProfileSerializers,
    guid: String
): ApiResult<OwnProfileResponse, NetworkFailure> {
    val client: GeoClient = geoClient()
    var attempts = 0
    val maxAttempts = 3
    val logErrors = true
    while (attempts < maxAttempts) {
        val result = runCatching {
            // The first attempt runs without delay; attempt 1 waits (500 × 1)^1 = 500 ms and
            // attempt 2 waits (500 × 2)^2 = 1,000,000 ms.
            if (attempts > 0) {
                // Back off before retrying
                delay((500.0 * (attempts / 2 + 1)).pow(attempts.toDouble()).toLong())
            }
            client.httpClient.prepareGet {
                buildUrl(
                    path = "/mobile/v1/profileview",
                    queryParameters = buildParams {
                        addParam("accountGuid", guid)
                    }
                )
            }.execute()
        }

        val exception = result.exceptionOrNull()
        if (exception != null) {
            // Branch order matters: SocketTimeoutException and ConnectException are IOException
            // subclasses, so they must be matched before the IOException branch, or they would be
            // retried instead of returned.
            when (exception) {
                is ServerResponseException -> return ApiResult.Failure(NetworkFailure.ServerError)
                is ClientRequestException -> {
                    // The error body is read once up front because 403 and 409 need its
                    // ErrorResponse errorCode to choose a specific failure.
                    val errorBody = exception.response.call.receive<ByteArray>().decodeToString()
                    val failure: NetworkFailure = when (val status = exception.response.status.value) {
                        400 -> NetworkFailure.BadRequest
                        401 -> NetworkFailure.Unauthorized
                        403 -> NetworkFailure.Forbidden.fromCode(
                            client.json.decodeFromString<ErrorResponse>(errorBody).errorCode
                        )
                        404 -> NetworkFailure.NotFound
                        409 -> NetworkFailure.Conflict.fromCode(
                            client.json.decodeFromString<ErrorResponse>(errorBody).errorCode
                        )
                        // 413 is grouped with server errors rather than given its own failure.
                        413 -> NetworkFailure.ServerError
                        422 -> NetworkFailure.UnprocessableEntity
                        429 -> NetworkFailure.TooManyRequests
                        in 500..507 -> NetworkFailure.ServerError
                        else -> NetworkFailure.Unexpected.reportAndGet(client.httpException(status))
                    }
                    return ApiResult.Failure(failure)
                }
                is SocketTimeoutException, is HttpRequestTimeoutException, is TimeoutCancellationException ->
                    return ApiResult.Failure(NetworkFailure.Timeout)
                is UnknownHostException, is UnresolvedAddressException, is ConnectException ->
                    return ApiResult.Failure(NetworkFailure.NoConnection)
                is IOException -> {
                    if (attempts == maxAttempts) {
                        return ApiResult.Failure(NetworkFailure.NetworkError)
                    }
                    // Only this branch advances the counter, so just plain IOExceptions are
                    // retried; three of them end the loop.
                    attempts++
                }
                else -> {
                    if (!logErrors) {
                        return ApiResult.Failure(NetworkFailure.Unexpected.reportAndGet(exception))
                    }
                    NetworkFailure.Unexpected.report(exception)
                }
            }
        }

        if (result.isSuccess) {
            val response = result.getOrThrow()
            // When this header is present, the client gets its value before the body is decoded.
            val headerValue = response.headers[l_2.r.n()]
            if (headerValue != null) {
                client.handleResponseHeader(headerValue)
            }
            val responseBody = response.readBytes().decodeToString()
            // This maps statuses the same way as the ClientRequestException branch, so a status
            // gives the same failure whichever path it arrives by.
            when (val status = response.status.value) {
                in 200..207 -> {
                    // An empty 2xx body is not valid JSON, so it is not handed to the decoder.
                    if (responseBody.isEmpty()) {
                        return ApiResult.Success(EmptyResponse as OwnProfileResponse)
                    }
                    return ApiResult.Success(client.json.decodeFromString<OwnProfileResponse>(responseBody))
                }
                400 -> return ApiResult.Failure(NetworkFailure.BadRequest)
                401 -> return ApiResult.Failure(NetworkFailure.Unauthorized)
                403 -> return ApiResult.Failure(
                    NetworkFailure.Forbidden.fromCode(
                        client.json.decodeFromString<ErrorResponse>(responseBody).errorCode
                    )
                )
                404 -> return ApiResult.Failure(NetworkFailure.NotFound)
                409 -> return ApiResult.Failure(
                    NetworkFailure.Conflict.fromCode(
                        client.json.decodeFromString<ErrorResponse>(responseBody).errorCode
                    )
                )
                413 -> return ApiResult.Failure(NetworkFailure.ServerError)
                422 -> return ApiResult.Failure(NetworkFailure.UnprocessableEntity)
                429 -> return ApiResult.Failure(NetworkFailure.TooManyRequests)
                in 500..507 -> return ApiResult.Failure(NetworkFailure.ServerError)
                else -> {
                    if (!logErrors) {
                        return ApiResult.Failure(
                            NetworkFailure.Unexpected.reportAndGet(client.httpException(status))
                        )
                    }
                    NetworkFailure.Unexpected.report(client.httpException(status))
                }
            }
        }
    }
    // Reached after the retry budget is spent on IOExceptions, which callers see as ServerError
    // rather than NetworkError.
    return ApiResult.Failure(NetworkFailure.ServerError)
}
