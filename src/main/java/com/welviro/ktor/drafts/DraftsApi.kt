package com.welviro.ktor.drafts

import com.welviro.ktor.ApiResult
import com.welviro.ktor.ApiResult.Forbidden
import com.welviro.ktor.SuccessfulEmptyResponse
import com.welviro.ktor.GeoClient
import com.welviro.ktor.geoClient
import com.welviro.ktor.geoUrl
import com.welviro.ktor.oauth.ErrorResponse

import io.ktor.client.request.prepareDelete
import io.ktor.client.statement.HttpResponse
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

/**
 * On success this returns externalId; failures from handleRequest pass through unchanged.
 */
public suspend fun DraftMarker.deleteDraft(
    externalId: String,
): ApiResult<String, Forbidden> =
    when (val result = geoClient.handleRequest<SuccessfulEmptyResponse> {
        httpClient.prepareDelete {
            geoUrl(path = "/mobile/v1/logdrafts/$externalId")
        }.execute()
    }) {
        // A successful delete reports the id of the removed draft
        is ApiResult.Success -> ApiResult.Success(externalId)
        is Forbidden -> result
    }

/**
 * The suppression covers the KSerializer casts of getContextual results.
 */
@Suppress("UNCHECKED_CAST")
private suspend inline fun <reified T : Any> GeoClient.handleRequest(
    request: GeoClient.() -> HttpResponse,
): ApiResult<T, Forbidden> {
    val maxRetries = 3
    val reportErrors = true
    var retryCount = 0
    while (retryCount < maxRetries) {
        val result = runCatching {
            // Growing back-off before every retry
            if (retryCount > 0) {
                // Retry 1 waits 500^1 = 500 ms; retry 2 waits (500 * 2)^2 ms, because retryCount /
                // 2 + 1 is 1 then 2.
                delay((500.0 * (retryCount / 2 + 1)).pow(retryCount).toLong())
            }
            request()
        }

        val error = result.exceptionOrNull()
        if (error != null) {
            // SocketTimeoutException and UnknownHostException are IOException subclasses, so they
            // must be matched before the IOException branch.
            when (error) {
                is SocketTimeoutException -> return Forbidden.TimeoutFailure
                is UnknownHostException -> return Forbidden.NoConnectionFailure
                is IOException -> {
                    when (error) {
                        is SSLHandshakeException, is SSLException, is ConnectException ->
                            if (retryCount == maxRetries) return Forbidden.ConnectionFailure
                        else -> return Forbidden.ServerErrorHeaderFailure
                    }
                    // Only SSL and connect failures advance retryCount toward maxRetries.
                    retryCount++
                }
                else -> {
                    if (!reportErrors) return criticalFailure.withCause(error)
                    criticalFailure.handle(error)
                }
            }
        }

        if (result.isSuccess) {
            val response = result.getOrThrow()
            // Cookies are stored before the status check, so error responses also update them.
            response.headers["Set-Cookie"]?.let { setAuthToken(it) }
            // The body is read for every status because 403 and 409 decode it as ErrorResponse.
            val body = response.readBytes().decodeToString()
            when (response.status.value) {
                in 200..207 -> return if (body.isEmpty()) {
                    // An empty 2xx body becomes SuccessfulEmptyResponse, so T must accept that value.
                    ApiResult.Success(SuccessfulEmptyResponse as T)
                } else {
                    ApiResult.Success(
                        json.decodeFromString(serializersModule.getContextual(T::class) as KSerializer<T>, body)
                    )
                }

                400 -> return Forbidden.BadRequestFailure
                401 -> return Forbidden.UnauthorizedFailure
                // An error body that does not decode throws here, outside runCatching, instead of
                // mapping to a failure.
                403 -> return Forbidden.ForbiddenHeaderFailure.fromCode(
                    json.decodeFromString(
                        serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                        body,
                    ).message
                )

                404 -> return Forbidden.NotFoundFailure
                409 -> return Forbidden.ConflictHeaderFailure.fromCode(
                    json.decodeFromString(
                        serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                        body,
                    ).message
                )

                422 -> return Forbidden.UnprocessableEntityFailure
                429 -> return Forbidden.TooManyRequestsFailure
                in 500..507 -> return Forbidden.ServerErrorHeaderFailure
                else -> {
                    if (!reportErrors) return criticalFailure.withCause(httpFailure(response.status.toString()))
                    criticalFailure.handle(httpFailure(response.status.toString()))
                }
            }
        }
    }
    // Reached only once three SSL or connect failures have been counted.
    return Forbidden.ServerErrorHeaderFailure
}
