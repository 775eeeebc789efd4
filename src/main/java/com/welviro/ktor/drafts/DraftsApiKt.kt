package com.welviro.ktor.drafts

import com.welviro.ktor.ApiResult
import com.welviro.ktor.SuccessfulEmptyResponse
import com.welviro.ktor.geoUrl
import com.welviro.ktor.geoClient
import com.welviro.ktor.oauth.ErrorResponse

import io.ktor.client.request.setBody
import io.ktor.client.request.preparePost
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readBytes

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

import kotlin.math.pow

import kotlinx.coroutines.delay
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule

val serializersModule = SerializersModule {
    contextual(ImagePostBody::class, ImagePostBody.serializer())
    contextual(DraftImage::class, DraftImage.serializer())
    contextual(DraftUpdateBody::class, DraftUpdateBody.serializer())
    contextual(DraftCreateBody::class, DraftCreateBody.serializer())
    contextual(GeocacheReference::class, GeocacheReference.serializer())
}

/**
 * Covers the KSerializer casts of getContextual lookups.
 */
@Suppress("UNCHECKED_CAST")
suspend fun DraftsApi.createDraft(
    body: DraftCreateBody
): ApiResult<Draft, ApiResult.Failure> {
    val client = geoClient
    var attempt = 0
    val maxAttempts = 3
    val retryOnFailure = true
    var result: ApiResult<SerializableDraftResponse, ApiResult.Failure>

    // Retries connection failures (and, when enabled, unexpected errors) until the attempts run out
    while (true) {
        // Connection errors and reported unexpected errors that use up every attempt also end here
        // as ServerFailure.
        if (attempt >= maxAttempts) {
            result = ApiResult.Failure.ServerErrorFailure
            break
        }

        // runCatching covers both the back-off delay and the request, so errors from either are
        // classified below.
        val response = runCatching {
            if (attempt > 0) {
                // Back off before repeating the request
                delay((500.0 * (attempt / 2 + 1)).pow(attempt).toLong())
            }
            client.httpClient.preparePost {
                geoUrl(path = "/mobile/v1/logdrafts")
                val geoClient = geoClient
                val serializer = geoClient.serializersModule
                    .getContextual(DraftCreateBody::class) as KSerializer<DraftCreateBody>
                setBody(geoClient.json.encodeToString(serializer, body))
            }.execute()
        }

        val error = response.exceptionOrNull()
        if (error != null) {
            when (error) {
                is SocketTimeoutException -> {
                    result = ApiResult.Failure.TimeoutFailure
                    break
                }
                is UnknownHostException -> {
                    result = ApiResult.Failure.UnknownHostFailure
                    break
                }
                is IOException -> when (error) {
                    is SSLHandshakeException, is SSLException, is ConnectException -> {
                        if (attempt == maxAttempts) {
                            result = ApiResult.Failure.ConnectionFailure
                            break
                        }
                        attempt++
                    }
                    else -> {
                        result = ApiResult.Failure.ServerErrorFailure
                        break
                    }
                }
                else -> {
                    if (!retryOnFailure) {
                        result = client.criticalFailure.withCause(error)
                        break
                    }
                    client.criticalFailure.handle(error)
                }
            }
            // Every caught error that did not break goes round again. Only connection errors count
            // toward maxAttempts.
            continue
        }

        val httpResponse = response.getOrThrow()
        // The cookie is stored before the status is checked, so error responses still update the
        // session.
        httpResponse.headers["Set-Cookie"]?.let { client.setAuthToken(it) }

        val textResponse = httpResponse.readBytes().decodeToString()

        result = when (httpResponse.status.value) {
            in 200..207 -> {
                // A 2xx with an empty body becomes SuccessfulEmptyResponse instead of being
                // decoded.
                if (textResponse.isEmpty()) {
                    ApiResult.Success(SuccessfulEmptyResponse as SerializableDraftResponse)
                } else {
                    val serializer = client.serializersModule
                        .getContextual(SerializableDraftResponse::class) as KSerializer<SerializableDraftResponse>
                    ApiResult.Success(client.json.decodeFromString(serializer, textResponse))
                }
            }
            400 -> ApiResult.Failure.BadRequestFailure
            401 -> ApiResult.Failure.UnauthorizedFailure
            // The 403 and 409 branches decode an ErrorResponse body for its errorCode. A decode
            // error here is outside runCatching and reaches the caller.
            403 -> {
                val serializer = client.serializersModule
                    .getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>
                ApiResult.Failure.ForbiddenFailure.fromCode(
                    client.json.decodeFromString(serializer, textResponse).errorCode
                )
            }
            404 -> ApiResult.Failure.NotFoundFailure
            409 -> {
                val serializer = client.serializersModule
                    .getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>
                ApiResult.Failure.ConflictFailure.fromCode(
                    client.json.decodeFromString(serializer, textResponse).errorCode
                )
            }
            422 -> ApiResult.Failure.UnprocessableEntityFailure
            429 -> ApiResult.Failure.TooManyRequestsFailure
            in 500..507 -> ApiResult.Failure.ServerErrorFailure
            else -> {
                if (retryOnFailure) {
                    client.criticalFailure.handle(client.httpFailure(httpResponse.status.toString()))
                    continue
                }
                client.criticalFailure.withCause(client.httpFailure(httpResponse.status.toString()))
            }
        }
        // Any mapped status ends the loop, so 4xx and 5xx are never retried.
        break
    }

    // Only the success payload is converted to Draft. Failures pass through unchanged.
    return when (result) {
        is ApiResult.Success -> ApiResult.Success(result.value.toDraft())
        is ApiResult.Failure -> result
    }
}
