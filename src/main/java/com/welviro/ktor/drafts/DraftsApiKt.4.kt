package com.welviro.ktor.drafts

import com.welviro.ktor.ApiResult
import com.welviro.ktor.SuccessfulEmptyResponse
import com.welviro.ktor.geoClient
import com.welviro.ktor.geoUrl
import com.welviro.ktor.oauth.ErrorResponse

import io.ktor.client.request.setBody
import io.ktor.client.request.preparePut
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readBytes

import kotlinx.coroutines.delay
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

import kotlin.math.pow

private val serializersModule = SerializersModule {
    include(logDraftResultModule)
}

/**
 * Sends a PUT for one draft and maps the outcome to an ApiResult. On success the caller gets the
 * draft's reference code, not the server's response body.
 */
suspend fun DraftsApi.updateDraft(draft: SerializableDraft): ApiResult<String, ApiResult.Failure> {
    val client = geoClient
    val maxAttempts = 3
    val criticalErrorMode = true

    // A null value means another pass is needed. Any branch that sets it ends the loop.
    var finished: ApiResult<SerializableDraftResponse, ApiResult.Failure>? = null
    var attempt = 0
    while (finished == null) {
        if (attempt >= maxAttempts) {
            // Only attempts 0, 1 and 2 send a request. Reaching the limit counts as a server
            // error.
            finished = ApiResult.Failure.ServerErrorFailure
            continue
        }

        val response = runCatching {
            // Wait before every retry, longer with each attempt
            if (attempt > 0) delay((500.0 * (attempt / 2 + 1)).pow(attempt.toDouble()).toLong())
            client.httpClient.preparePut {
                geoUrl(path = "/mobile/v1/logdrafts/${draft.referenceCode}")
                val bodyClient = geoClient
                setBody(bodyClient.json.encodeToString(
                    bodyClient.serializersModule.getContextual(SerializableDraft::class) as KSerializer<SerializableDraft>,
                    draft
                ))
            }.execute()
        }

        // Exactly one of the exception and the response is present, so only one of the two blocks
        // below runs per pass.
        val throwable = response.exceptionOrNull()
        if (throwable != null) {
            when (throwable) {
                is SocketTimeoutException -> finished = ApiResult.Failure.TimeoutFailure
                is UnknownHostException -> finished = ApiResult.Failure.NoConnectionFailure
                is IOException -> {
                    // Only secure-connection and connect failures are retried
                    if (throwable !is SSLHandshakeException && throwable !is SSLException && throwable !is ConnectException) {
                        finished = ApiResult.Failure.ServerErrorFailure
                    } else if (attempt == maxAttempts) {
                        finished = ApiResult.Failure.RetryLimitFailure
                    } else {
                        attempt++
                    }
                }
                // In critical error mode the error is reported and the request is sent again
                else -> if (!criticalErrorMode) {
                    finished = client.criticalFailure.handle(throwable)
                } else {
                    client.criticalFailure.handle(throwable)
                }
            }
        }

        val content = response.getOrNull()
        if (content != null) {
            // The cookie is stored before the status is checked, so error responses still update
            // the session.
            content.headers["Set-Cookie"]?.let { client.setAuthToken(it) }
            val bodyString = content.readBytes().decodeToString()
            when (content.status.value) {
                in 200..207 -> if (bodyString.isEmpty()) finished = ApiResult.Success(SuccessfulEmptyResponse as SerializableDraftResponse) else {
                    finished = ApiResult.Success(
                        client.json.decodeFromString(
                            client.serializersModule.getContextual(SerializableDraftResponse::class) as KSerializer<SerializableDraftResponse>,
                            bodyString
                        )
                    )
                }
                400 -> finished = ApiResult.Failure.BadRequestFailure
                401 -> finished = ApiResult.Failure.UnauthorizedFailure
                // The error body's errorCode selects the specific failure. A body that is not an
                // ErrorResponse makes decoding throw out of this function, since it runs outside
                // runCatching.
                403 -> finished = ApiResult.Failure.ForbiddenFailure.fromCode(
                    client.json.decodeFromString(
                        client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                        bodyString
                    ).errorCode
                )
                404 -> finished = ApiResult.Failure.NotFoundFailure
                409 -> finished = ApiResult.Failure.ConflictFailure.fromCode(
                    client.json.decodeFromString(
                        client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                        bodyString
                    ).errorCode
                )
                422 -> finished = ApiResult.Failure.UnprocessableEntityFailure
                429 -> finished = ApiResult.Failure.TooManyRequestsFailure
                in 500..507 -> finished = ApiResult.Failure.ServerErrorFailure
                else -> when {
                    !criticalErrorMode -> finished = client.criticalFailure.handle(client.httpFailure(content.status.toString()))
                    else -> client.criticalFailure.handle(client.httpFailure(content.status.toString()))
                }
            }
        }
    }

    // The decoded response is discarded once success is known.
    return when (finished) {
        is ApiResult.Success -> ApiResult.Success(draft.referenceCode)
        is ApiResult.Failure -> finished
    }
}
