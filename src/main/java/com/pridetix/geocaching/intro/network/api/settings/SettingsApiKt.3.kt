package com.pridetix.geocaching.intro.network.api.settings

import com.pridetix.geocaching.intro.network.api.oauth.ErrorResponse
import com.pridetix.geocaching.intro.network.buildUrl
import com.pridetix.geocaching.intro.network.geoClient
import com.pridetix.geocaching.intro.network.utils.EmptyResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import io.ktor.client.request.setBody
import io.ktor.client.call.receive
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpHeaders
import io.ktor.client.statement.readBytes
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.channels.UnresolvedAddressException
import kotlin.math.pow

suspend fun updateLanguagePreference(locale: NewsletterLocale): ApiResult<EmptyResponse, NetworkFailure> {
    val client = geoClient
    val retries = 3
    val enableCritical = true
    var attempt = 0
    while (attempt < retries) {
        val result = runCatching {
            // Back off before every retry
            if (attempt > 0) {
                // The wait grows as (500 * (attempt / 2 + 1)) ^ attempt ms: attempt 1 waits 500
                // ms, and attempt 2 waits (500 * 2) ^ 2 = 1,000,000 ms.
                delay((500.0 * (attempt / 2 + 1)).pow(attempt).toLong())
            }
            client.httpClient.preparePost {
                buildUrl(path = "/mobile/v1/user/settings/communication")
                setBody(geoClient.json.encodeToString(locale))
            }.execute()
        }

        val error = result.exceptionOrNull()
        if (error != null) {
            when (error) {
                is ServerResponseException -> return ApiResult.Failure(NetworkFailure.ServerError)
                is ClientRequestException -> {
                    // The body is read before mapping the status so that 403 and 409 can decode
                    // the errorCode from ErrorResponse.
                    val payload = error.response.receive<ByteArray>().decodeToString()
                    val failure: NetworkFailure = when (val status = error.response.status.value) {
                        400 -> NetworkFailure.BadRequest
                        401 -> NetworkFailure.Unauthorized
                        403 -> NetworkFailure.Forbidden.fromCode(
                            client.json.decodeFromString<ErrorResponse>(payload).errorCode
                        )

                        404 -> NetworkFailure.NotFound
                        409 -> NetworkFailure.Conflict.fromCode(
                            client.json.decodeFromString<ErrorResponse>(payload).errorCode
                        )

                        // 413 is grouped with the 5xx codes as a server error.
                        413, in 500..507 -> NetworkFailure.ServerError
                        422 -> NetworkFailure.UnprocessableEntity
                        429 -> NetworkFailure.TooManyRequests
                        else -> NetworkFailure.Unknown.from(client.getErrorFromStatus(status))
                    }
                    return ApiResult.Failure(failure)
                }

                is SocketTimeoutException, is HttpRequestTimeoutException, is TimeoutCancellationException ->
                    return ApiResult.Failure(NetworkFailure.Timeout)

                is UnknownHostException, is UnresolvedAddressException, is ConnectException ->
                    return ApiResult.Failure(NetworkFailure.NoConnection)

                is IOException -> {
                    // Only IOExceptions not matched above reach this branch, because the timeout
                    // and connection exceptions are IOException subclasses handled earlier. Keep
                    // those branches above this one.
                    if (attempt == retries) {
                        return ApiResult.Failure(NetworkFailure.RetriesExhausted)
                    }
                    // Only this branch and the backoff count toward the three attempts.
                    attempt++
                }

                else -> {
                    if (!enableCritical) {
                        return ApiResult.Failure(NetworkFailure.Unknown.from(error))
                    }
                    // Critical calls report the error and try again
                    NetworkFailure.Unknown.report(error)
                }
            }
        }

        val response = result.getOrNull()
        if (response != null) {
            // The ETag is saved for every response, whatever its status.
            response.headers[HttpHeaders.ETag]?.let { client.saveEtag(it) }
            val payload = response.readBytes().decodeToString()

            when (val status = response.status.value) {
                in 200..207 -> {
                    // An empty 2xx body skips JSON decoding and succeeds with EmptyResponse.
                    return if (payload.isEmpty()) ApiResult.Success(EmptyResponse)
                    else ApiResult.Success(client.json.decodeFromString<EmptyResponse>(payload))
                }

                400 -> return ApiResult.Failure(NetworkFailure.BadRequest)
                401 -> return ApiResult.Failure(NetworkFailure.Unauthorized)
                403 -> return ApiResult.Failure(
                    NetworkFailure.Forbidden.fromCode(
                        client.json.decodeFromString<ErrorResponse>(payload).errorCode
                    )
                )

                404 -> return ApiResult.Failure(NetworkFailure.NotFound)
                409 -> return ApiResult.Failure(
                    NetworkFailure.Conflict.fromCode(
                        client.json.decodeFromString<ErrorResponse>(payload).errorCode
                    )
                )

                413, in 500..507 -> return ApiResult.Failure(NetworkFailure.ServerError)
                422 -> return ApiResult.Failure(NetworkFailure.UnprocessableEntity)
                429 -> return ApiResult.Failure(NetworkFailure.TooManyRequests)
                else -> {
                    if (!enableCritical) {
                        return ApiResult.Failure(NetworkFailure.Unknown.from(client.getErrorFromStatus(status)))
                    }
                    // Critical calls report the unexpected status and try again
                    NetworkFailure.Unknown.report(client.getErrorFromStatus(status))
                }
            }
        }
    }
    // The loop ends once the attempts run out. That outcome is reported as ServerError, not
    // RetriesExhausted.
    return ApiResult.Failure(NetworkFailure.ServerError)
}
