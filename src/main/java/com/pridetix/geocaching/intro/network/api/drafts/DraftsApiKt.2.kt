package com.pridetix.geocaching.intro.network.api.drafts

import com.pridetix.geocaching.intro.network.buildParams
import com.pridetix.geocaching.intro.network.buildUrl
import com.pridetix.geocaching.intro.network.geoClient
import com.pridetix.geocaching.intro.network.api.oauth.ErrorResponse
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

/**
 * Fetches the images of a draft from the server, retrying on I/O errors and mapping each
 * failure to a [NetworkFailure].
 */
suspend fun getDraftImageFromServer(
    draftSerializers: DraftSerializers,
    draftId: String
): ApiResult<List<DraftImage>, NetworkFailure> {
    val geoClient = geoClient
    var retryCounter = 0
    val maxRetryTimes = 3
    // When set, unexpected failures are reported and the request is tried again instead of returned
    val retryOnUnexpectedFailure = true
    // Only the IOException branch advances retryCounter, so up to three attempts are made for I/O
    // errors.
    while (retryCounter < maxRetryTimes) {
        val result = runCatching {
            if (retryCounter > 0) {
                // Integer division sets the base and retryCounter the power: retry 1 waits 500^1 =
                // 500 ms, retry 2 waits 1000^2 ms. The first attempt has no delay.
                delay((500.0 * (retryCounter / 2 + 1)).pow(retryCounter).toLong())
            }
            geoClient.httpClient.prepareGet {
                buildUrl(
                    apiPath = "/mobile/v1/logdrafts/${draftId}/images",
                    queryParams = buildParams { }
                )
            }.execute()
        }

        // Branches that do not return fall through to the next loop pass, because result.isSuccess
        // is false.
        result.exceptionOrNull()?.let { e ->
            when (e) {
                is ServerResponseException -> return ApiResult.Failure(NetworkFailure.ServerError)
                is ClientRequestException -> {
                    // Handle short hand server error responses from Ktor
                    val errorBody = String(e.response.call.receive<ByteArray>())
                    val failure = when (val code = e.response.status.value) {
                        400 -> NetworkFailure.BadRequest
                        401 -> NetworkFailure.Unauthorized
                        403 -> NetworkFailure.Forbidden.fromCode(
                            geoClient.json.decodeFromString<ErrorResponse>(errorBody).errorCode
                        )
                        404 -> NetworkFailure.NotFound
                        409 -> NetworkFailure.Conflict.fromCode(
                            geoClient.json.decodeFromString<ErrorResponse>(errorBody).errorCode
                        )
                        413 -> NetworkFailure.ServerError
                        422 -> NetworkFailure.UnprocessableEntity
                        429 -> NetworkFailure.TooManyRequests
                        in 500..507 -> NetworkFailure.ServerError
                        else -> NetworkFailure.Critical.reportAndGet(geoClient.httpFailure(code))
                    }
                    return ApiResult.Failure(failure)
                }
                is SocketTimeoutException, is HttpRequestTimeoutException, is TimeoutCancellationException ->
                    return ApiResult.Failure(NetworkFailure.Timeout)
                // this exception is thrown when there is no internet and the attempt to
                // connect to the web server fails.
                is UnknownHostException, is UnresolvedAddressException, is ConnectException ->
                    return ApiResult.Failure(NetworkFailure.NoConnection)
                is IOException -> {
                    if (retryCounter == maxRetryTimes) return ApiResult.Failure(NetworkFailure.RetryLimitExceeded)
                    retryCounter++
                }
                else -> {
                    if (!retryOnUnexpectedFailure) return ApiResult.Failure(NetworkFailure.Critical.reportAndGet(e))
                    NetworkFailure.Critical.report(e)
                }
            }
        }

        if (result.isSuccess) {
            val response = result.getOrThrow()
            // The auth token is updated from this header for every status, before the status is
            // checked.
            response.headers[HttpHeaders.r.n()]?.let { geoClient.updateAuthToken(it) }
            // The body is read once, then used both for the success payload and for 403/409 error
            // codes.
            val responseBody = String(response.readBytes())

            // Non-2xx responses that arrive without an exception are mapped the same way as in the
            // ClientRequestException branch.
            return when (response.status.value) {
                in 200..207 -> {
                    // An empty 2xx body is not passed to the JSON decoder; EmptyResponse is used
                    // in its place.
                    val imagesResponse = if (responseBody.isEmpty()) {
                        EmptyResponse as DraftImagePagedResponse
                    } else {
                        geoClient.json.decodeFromString<DraftImagePagedResponse>(responseBody)
                    }
                    ApiResult.Success(imagesResponse.items)
                }
                // Error status codes
                400 -> ApiResult.Failure(NetworkFailure.BadRequest)
                401 -> ApiResult.Failure(NetworkFailure.Unauthorized)
                403 -> ApiResult.Failure(
                    NetworkFailure.Forbidden.fromCode(
                        geoClient.json.decodeFromString<ErrorResponse>(responseBody).errorCode
                    )
                )
                404 -> ApiResult.Failure(NetworkFailure.NotFound)
                409 -> ApiResult.Failure(
                    NetworkFailure.Conflict.fromCode(
                        (geoClient.json.decodeFromString<ErrorResponse>(responseBody).errorCode)
                    )
                )
                // 413 counts as a server error, like 500..507.
                413, in 500..507 -> ApiResult.Failure(NetworkFailure.ServerError)
                422 -> ApiResult.Failure(NetworkFailure.UnprocessableEntity)
                429 -> ApiResult.Failure(NetworkFailure.TooManyRequests)
                else -> {
                    if (!retryOnUnexpectedFailure) {
                        return ApiResult.Failure(
                            NetworkFailure.Critical.reportAndGet(geoClient.httpFailure(response.status.value))
                        )
                    }
                    // Unexpected statuses are reported, then the request is sent again.
                    NetworkFailure.Critical.report(geoClient.httpFailure(response.status.value))
                    continue
                }
            }
        }
    }
    // Reached when the loop ends without a result, for example after three I/O errors.
    return ApiResult.Failure(NetworkFailure.ServerError)
}
