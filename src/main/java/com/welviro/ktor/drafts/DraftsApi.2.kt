package com.welviro.ktor.drafts

import com.welviro.ktor.ApiResult
import com.welviro.ktor.SuccessfulEmptyResponse
import com.pridetix.geocaching.intro.network.Param
import com.welviro.ktor.geoUrl
import com.welviro.ktor.geoClient
import com.welviro.ktor.oauth.ErrorResponse

import io.ktor.client.request.prepareGet
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readBytes

import kotlinx.coroutines.delay
import kotlinx.serialization.KSerializer

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

/**
 * Fetches at most one image of the draft (skip 0, take 1) and returns the page's data list, or the
 * failure that ended the request.
 */
suspend fun DraftsApi.getDraftImageFromServer(
    draftId: String
): ApiResult<List<DraftImage>, ApiResult.Failure> {
    val client = geoClient
    var attempt = 0
    val maxAttempts = 3
    val retryOnError = true
    var result: ApiResult<DraftImagePagedResponse, ApiResult.Failure>
    // Requests the first image of the draft, retrying connection failures with a growing back-off
    loop@ while (true) {
        // After three counted attempts, the result is ServerError whatever error came last.
        if (attempt >= maxAttempts) {
            result = ApiResult.Failure.ServerErrorFailure
            break
        }
        val responseResult = runCatching {
            if (attempt > 0) {
                // There is no wait on the first try. Before attempt 1 it waits 500^1 = 500 ms.
                delay(Math.pow(500.0 * (attempt / 2 + 1), attempt.toDouble()).toLong())
            }
            client.httpClient.prepareGet {
                geoUrl(
                    path = "/mobile/v1/logdrafts/$draftId/images",
                    queryParameters = listOf(Param("skip", "0"), Param("take", "1"))
                )
            }.execute()
        }
        val error = responseResult.exceptionOrNull()
        if (error != null) {
            // Timeouts and unknown hosts end at once without a retry. Any other IOException that
            // is not an SSL or connect error becomes ServerError.
            when (error) {
                is SocketTimeoutException -> {
                    result = ApiResult.Failure.TimeoutFailure
                    break@loop
                }
                is UnknownHostException -> {
                    result = ApiResult.Failure.NoConnectionFailure
                    break@loop
                }
                is IOException -> {
                    if (error is SSLHandshakeException || error is SSLException || error is ConnectException) {
                        if (attempt == maxAttempts) {
                            result = ApiResult.Failure.ConnectionFailure
                            break@loop
                        }
                    } else {
                        result = ApiResult.Failure.ServerErrorFailure
                        break@loop
                    }
                    // Only SSL and connect errors count toward maxAttempts.
                    attempt++
                }
                else -> {
                    // Since retryOnError is true, the error is reported and the request is sent
                    // again.
                    if (!retryOnError) {
                        result = client.criticalFailure.withCause(error)
                        break@loop
                    }
                    client.criticalFailure.handle(error)
                }
            }
        }
        if (responseResult.isSuccess) {
            val response = responseResult.getOrThrow()
            // The cookie is stored before the status is checked, so error responses also update
            // it.
            response.headers["Set-Cookie"]?.let { client.setAuthToken(it) }
            val body = response.readBytes().decodeToString()
            result = when (response.status.value) {
                in 200..207 -> {
                    if (body.isEmpty()) {
                        ApiResult.Success(SuccessfulEmptyResponse as DraftImagePagedResponse)
                    } else {
                        ApiResult.Success(
                            client.json.decodeFromString(
                                client.serializersModule.getContextual(DraftImagePagedResponse::class) as KSerializer<DraftImagePagedResponse>,
                                body
                            )
                        )
                    }
                }
                400 -> ApiResult.Failure.BadRequestFailure
                401 -> ApiResult.Failure.UnauthorizedFailure
                // The 403 and 409 bodies are parsed as ErrorResponse outside runCatching, so a
                // body that fails to parse throws out of this function.
                403 -> ApiResult.Failure.ForbiddenFailure.fromMessage(
                    client.json.decodeFromString(
                        client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                        body
                    ).message
                )
                404 -> ApiResult.Failure.NotFoundFailure
                409 -> ApiResult.Failure.ConflictFailure.fromMessage(
                    client.json.decodeFromString(
                        client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                        body
                    ).message
                )
                422 -> ApiResult.Failure.UnprocessableEntityFailure
                429 -> ApiResult.Failure.TooManyRequestsFailure
                in 500..507 -> ApiResult.Failure.ServerErrorFailure
                else -> {
                    // Any status not listed above is reported and the request is sent again.
                    if (retryOnError) {
                        client.criticalFailure.handle(client.httpFailure(response.status.toString()))
                        continue@loop
                    }
                    client.criticalFailure.withCause(client.httpFailure(response.status.toString()))
                }
            }
            break
        }
    }
    // The paged response is unwrapped to its data, and failures pass through unchanged.
    return when (result) {
        is ApiResult.Success -> ApiResult.Success(result.value.data)
        is ApiResult.Failure -> result
    }
}
