package com.welviro.ktor.drafts

import com.welviro.ktor.ApiResult
import com.welviro.ktor.ApiResult.Failure
import com.welviro.ktor.SuccessfulEmptyResponse
import com.welviro.ktor.geoUrl
import com.welviro.ktor.geoClient
import com.welviro.ktor.oauth.ErrorResponse
import io.ktor.client.request.setBody
import io.ktor.client.request.preparePost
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
import kotlin.math.pow

// Uploads an image to a draft. Failed attempts are retried with growing delays,
// and each response or error is mapped to an ApiResult.
suspend fun postDraftImage(marker: DraftMarker, draftId: String, body: ImagePostBody): ApiResult<DraftImage, Failure> {
    val client = geoClient
    var retries = 0
    val maxRetries = 3
    // When set, unexpected errors are reported and the request is sent again instead of returned.
    val retryOnError = true

    while (retries < maxRetries) {
        val result = runCatching {
            if (retries > 0) {
                // Backoff before a retry is (500 * (retries / 2 + 1)) ^ retries ms: 500 ms when
                // retries is 1, and 1000^2 = 1,000,000 ms when retries is 2.
                delay((500 * (((retries) / 2) + 1).toDouble()).pow(retries).toLong())
            }

            client.httpClient.preparePost {
                geoUrl(path = "/mobile/v1/logdrafts/$draftId/images")
                val geoClient = geoClient
                setBody(geoClient.json.encodeToString(
                    geoClient.serializersModule.getContextual(ImagePostBody::class) as KSerializer<ImagePostBody>,
                    body
                ))
            }.execute()
        }

        val error = result.exceptionOrNull()
        if (error != null) {
            // Branch order matters: timeout, unknown-host, connect and SSL exceptions are all
            // IOException subclasses, so they must be matched before the IOException branch.
            when (error) {
                is SocketTimeoutException -> return Failure.TimeoutFailure
                is UnknownHostException -> return Failure.NoConnectionFailure
                is ConnectException, is SSLException, is SSLHandshakeException -> {
                    // Only connection and SSL errors advance retries; with maxRetries at 3, the
                    // third such failure returns RetryLimitFailure.
                    if (retries == maxRetries - 1) {
                        return Failure.RetryLimitFailure
                    }
                    retries++
                }
                is IOException -> return Failure.ServerErrorFailure
                else -> {
                    if (!retryOnError) {
                        return client.criticalFailure.withCause(error)
                    }
                    // Reporting leaves retries unchanged, so these errors do not count toward
                    // maxRetries.
                    client.criticalFailure.handle(error)
                }
            }
        }

        if (result.isSuccess) {
            val response = result.getOrThrow()
            // The token from Set-Cookie is stored before the status is checked, so error responses
            // also update it.
            response.headers["Set-Cookie"]?.let { client.setAuthToken(it) }

            // The body is read once as text because the success, 403 and 409 branches all decode
            // it.
            val responseBodyText = response.readBytes().decodeToString()

            val statusCode = response.status.value

            when (statusCode) {
                in 200..207 -> return if (responseBodyText.isEmpty()) {
                    ApiResult.Success(SuccessfulEmptyResponse as DraftImage)
                } else {
                    ApiResult.Success(
                        client.json.decodeFromString(
                            client.serializersModule.getContextual(DraftImage::class) as KSerializer<DraftImage>,
                            responseBodyText
                        )
                    )
                }
                400 -> return Failure.BadRequestFailure
                401 -> return Failure.UnauthorizedFailure
                // For 403 and 409 the body is parsed as ErrorResponse, and its errorCode picks the
                // failure variant.
                403 -> return Failure.ForbiddenFailure.fromCode(
                    client.json.decodeFromString(
                        client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                        responseBodyText
                    ).errorCode
                )
                404 -> return Failure.NotFoundFailure
                409 -> return Failure.ConflictFailure.fromCode(
                    client.json.decodeFromString(
                        client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                        responseBodyText
                    ).errorCode
                )
                422 -> return Failure.UnprocessableEntityFailure
                429 -> return Failure.TooManyRequestsFailure
                in 500..507 -> return Failure.ServerErrorFailure
                else -> {
                    if (!retryOnError) {
                        return client.criticalFailure.withCause(client.httpFailure(response.status.toString()))
                    }
                    // As with reported exceptions, retries is not advanced for an unlisted status.
                    client.criticalFailure.handle(client.httpFailure(response.status.toString()))
                }
            }
        }
    }
    return Failure.ServerErrorFailure
}
