package com.pridetix.geocaching.intro.network.api.settings

import com.pridetix.geocaching.intro.network.api.oauth.ErrorResponse
import com.pridetix.geocaching.intro.network.buildUrl
import com.pridetix.geocaching.intro.network.geoClient
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import io.ktor.client.call.receive
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpHeaders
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

// Fetches the user's email preferences, retrying on I/O errors and mapping
// HTTP status codes and exceptions to network failures.
suspend fun getEmailPreferences(): ApiResult<List<EmailPreference>, NetworkFailure> {
    val client = geoClient
    val maxAttempts = 3
    // When set, unhandled errors are reported and the request is tried again
    val reportUnhandled = true
    // Only the IOException branch increments this; once it reaches maxAttempts (3), the loop
    // returns ServerError before sending another request.
    var attempts = 0
    while (true) {
        if (attempts >= maxAttempts) {
            return ApiResult.Failure(NetworkFailure.ServerError)
        }
        // runCatching covers both the back-off delay and the request, so an exception from either
        // one is classified below.
        val result = runCatching {
            // After a failed attempt, waits (500 * (attempts / 2 + 1)) ^ attempts ms; for example,
            // attempts = 1 gives 500 ms.
            if (attempts > 0) {
                // Back off before the next attempt
                delay(Math.pow(500.0 * (attempts / 2 + 1), attempts.toDouble()).toLong())
            }
            client.httpClient.prepareGet {
                headers.append("Consumer-Key", geoClient.credentials.consumerKey)
                buildUrl(path = "/mobile/v1/user/emailpreferences")
            }.execute()
        }
        // Branch order matters: several of the timeout and connection exceptions below are
        // IOException subclasses, so they must be matched before the general IOException retry
        // branch.
        result.exceptionOrNull()?.let { error ->
            when (error) {
                is ServerResponseException -> return ApiResult.Failure(NetworkFailure.ServerError)
                is ClientRequestException -> {
                    // The body is read before the status is mapped because the 403 and 409
                    // branches decode an ErrorResponse message from it.
                    val body = error.response.receive<ByteArray>().decodeToString()
                    val failure = when (val status = error.response.status.value) {
                        400 -> NetworkFailure.BadRequest
                        401 -> NetworkFailure.Unauthorized
                        403 -> NetworkFailure.Forbidden.fromMessage(
                            client.json.decodeFromString<ErrorResponse>(body).message
                        )
                        404 -> NetworkFailure.NotFound
                        409 -> NetworkFailure.Conflict.fromMessage(
                            client.json.decodeFromString<ErrorResponse>(body).message
                        )
                        // 413 maps to ServerError, not to a client-side failure.
                        413 -> NetworkFailure.ServerError
                        422 -> NetworkFailure.UnprocessableEntity
                        429 -> NetworkFailure.TooManyRequests
                        in 500..507 -> NetworkFailure.ServerError
                        else -> NetworkFailure.Critical.from(client.unexpectedStatusError(status))
                    }
                    return ApiResult.Failure(failure)
                }
                is SocketTimeoutException, is HttpRequestTimeoutException, is TimeoutCancellationException ->
                    return ApiResult.Failure(NetworkFailure.Timeout)
                is UnknownHostException, is UnresolvedAddressException, is ConnectException ->
                    return ApiResult.Failure(NetworkFailure.NoConnection)
                is IOException -> {
                    if (attempts == maxAttempts) {
                        return ApiResult.Failure(NetworkFailure.RetryLimitExceeded)
                    }
                    // This is the only place the attempt counter advances.
                    attempts++
                }
                else -> {
                    if (!reportUnhandled) {
                        return ApiResult.Failure(NetworkFailure.Critical.from(error))
                    }
                    NetworkFailure.Critical.report(error)
                }
            }
        }
        if (result.isSuccess) {
            val response = result.getOrThrow()
            // The response header is passed to the client only on the non-throwing path, before
            // the body is read.
            response.headers[HttpHeaders.n()]?.let { client.handleResponseHeader(it) }
            val body = response.readBytes().decodeToString()
            // This status table matches the ClientRequestException table above; keep the two in
            // step so a status gives the same failure either way.
            when (val status = response.status.value) {
                in 200..207 -> {
                    if (body.isEmpty()) {
                        return ApiResult.Success(EmptyResponse as List<EmailPreference>)
                    }
                    return ApiResult.Success(client.json.decodeFromString<List<EmailPreference>>(body))
                }
                400 -> return ApiResult.Failure(NetworkFailure.BadRequest)
                401 -> return ApiResult.Failure(NetworkFailure.Unauthorized)
                403 -> return ApiResult.Failure(
                    NetworkFailure.Forbidden.fromMessage(client.json.decodeFromString<ErrorResponse>(body).message)
                )
                404 -> return ApiResult.Failure(NetworkFailure.NotFound)
                409 -> return ApiResult.Failure(
                    NetworkFailure.Conflict.fromMessage(client.json.decodeFromString<ErrorResponse>(body).message)
                )
                413 -> return ApiResult.Failure(NetworkFailure.ServerError)
                422 -> return ApiResult.Failure(NetworkFailure.UnprocessableEntity)
                429 -> return ApiResult.Failure(NetworkFailure.TooManyRequests)
                in 500..507 -> return ApiResult.Failure(NetworkFailure.ServerError)
                else -> {
                    if (!reportUnhandled) {
                        return ApiResult.Failure(
                            NetworkFailure.Critical.from(client.unexpectedStatusError(response.status.value))
                        )
                    }
                    NetworkFailure.Critical.report(client.unexpectedStatusError(response.status.value))
                }
            }
        }
    }
}
