/*
 * Sends a user context to the flags endpoint and turns the HTTP outcome into an ApiResult. A
 * contextual serializers module registers the request, response and user-attribute serializers,
 * while getFeatureFlags looks its serializers up by class in geoClient's own serializersModule.
 * Each attempt waits (after the first), posts the JSON body and then sorts the exception or status
 * code. SSL and connect errors and reported critical failures are tried again, up to three
 * attempts. Every other outcome maps straight to a fixed success or failure result.
 */
package com.welviro.ktor.launchdarkly

import com.pridetix.geocaching.intro.network.api.launchdarkly.LaunchDarklyResponse
import com.pridetix.geocaching.intro.network.api.launchdarkly.LaunchDarklyRequestBody
import com.pridetix.geocaching.intro.network.api.launchdarkly.LaunchDarklyRequestBody.UserAttributes

import com.welviro.ktor.ApiResult
import com.welviro.ktor.SuccessfulEmptyResponse
import com.welviro.ktor.geoUrl
import com.welviro.ktor.geoClient
import com.welviro.ktor.oauth.ErrorResponse
import io.ktor.client.request.setBody
import io.ktor.client.request.preparePost
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readBytes
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

/**
 * Defines the serialization module for contextual serialization.
 *
 * This module is used to handle serialization/deserialization of [LaunchDarklyResponse],
 * [LaunchDarklyRequestBody], and [UserAttributes].
 */
private val serializersModule = SerializersModule {
    // Each contextual entry lets a lookup by class, such as
    // getContextual(LaunchDarklyResponse::class), find the generated serializer for that type.
    contextual(LaunchDarklyResponse::class, LaunchDarklyResponse.serializer())
    contextual(LaunchDarklyRequestBody::class, LaunchDarklyRequestBody.serializer())
    contextual(UserAttributes::class, UserAttributes.serializer())
}

/**
 * Returns the [serializersModule] to be used for serialization/deserialization.
 */
fun getSerializersModule() = serializersModule

/**
 * Fetches the feature flags from LaunchDarkly.
 *
 * @param config LaunchDarkly configuration.
 * @param body Request body containing the user context.
 * @return ApiResult of [LaunchDarklyResponse] or failure.
 */
@Suppress("ThrowsCount", "LongMethod", "UNCHECKED_CAST", "UNUSED_PARAMETER")
suspend fun getFeatureFlags(
    config: LaunchDarklyConfig,
    body: LaunchDarklyRequestBody
): ApiResult<LaunchDarklyResponse, ApiResult.Failure> {
    // Captured once, so every request, token update and failure report in the loop goes through
    // the same client reference.
    val geoClientCall = geoClient
    // Counts attempts that may be tried again; with retries at 3, the loop runs at most three
    // attempts.
    var retry = 0
    val retries = 3
    // Critical failures are reported and the request is tried again instead of returning them.
    val retryOnCriticalFailure = true

    // SSL and connection failures advance retry, as reported critical failures do, and every
    // other outcome returns.
    while (retry < retries) {
        // runCatching wraps both the wait and the request, so an exception from either is handled
        // by onFailure below.
        val result = runCatching {
            if (retry > 0) {
                val delay = 500.0
                // Integer division keeps retry / 2 at 0 for retry 1, so the waits are 500 ms, then
                // 500 * 2 = 1000 ms before the third attempt.
                delay((delay * (1 + (retry / 2))).toLong())
            }
            // execute() runs the prepared statement and yields the response that onSuccess reads.
            geoClientCall.httpClient.preparePost {
                geoUrl(path = "/mobile/v1/user/flags")
                val requestClient = geoClient
                // If no contextual serializer is registered for the class, the lookup yields null
                // and the cast throws. That exception reaches the else branch below as a critical
                // failure.
                val requestSerializer = requestClient.serializersModule
                    .getContextual(LaunchDarklyRequestBody::class) as KSerializer<LaunchDarklyRequestBody>
                setBody(requestClient.json.encodeToString(requestSerializer, body))
            }.execute()
        }
        // Branch order matters because SocketTimeoutException is itself an IOException. Checking
        // it first keeps timeouts from falling into the general IOException branch.
        result.onFailure { e ->
            when (e) {
                is CancellationException -> throw e
                is SocketTimeoutException -> {
                    return ApiResult.Failure.TimeoutFailure
                }
                is UnknownHostException -> {
                    return ApiResult.Failure.NoConnectionFailure
                }
                is IOException -> when (e) {
                    is SSLHandshakeException,
                    is SSLException,
                    is ConnectException -> {
                        // On the third SSL or connect failure (retry is 2), RetryLimitFailure is
                        // returned instead of leaving the loop.
                        if (retry == retries - 1) {
                            return ApiResult.Failure.RetryLimitFailure
                        }
                        retry = retry.inc()
                    }
                    else -> return ApiResult.Failure.ServerErrorFailure
                }
                else -> {
                    if (!retryOnCriticalFailure) {
                        return geoClientCall.criticalFailure.withCause(e)
                    }
                    // The failure is reported, and the attempt still counts toward the limit.
                    // After three such failures the loop ends at the final ServerErrorFailure.
                    geoClientCall.criticalFailure.handle(e)
                    retry = retry.inc()
                }
            }
        }
        // Any Set-Cookie header is handed to setAuthToken before the status is checked, so even
        // error responses can update the token.
        result.onSuccess { response ->
            response.headers["Set-Cookie"]?.let { geoClientCall.setAuthToken(it) }
            // The whole body is read before dispatching on status, so the 2xx, 403 and 409
            // branches can parse the same text.
            val text = response.readBytes().decodeToString()
            when (response.status.value) {
                in 200..207 -> {
                    // A 2xx response with an empty body returns SuccessfulEmptyResponse, cast to
                    // the response type, instead of being parsed as JSON.
                    if (text.isEmpty()) {
                        return ApiResult.Success(SuccessfulEmptyResponse as LaunchDarklyResponse)
                    }
                    val responseSerializer = geoClientCall.serializersModule
                        .getContextual(LaunchDarklyResponse::class) as KSerializer<LaunchDarklyResponse>
                    val flagsResponse: LaunchDarklyResponse = geoClientCall.json
                        .decodeFromString(responseSerializer, text)
                    return ApiResult.Success(flagsResponse)
                }
                400 -> return ApiResult.Failure.BadRequestFailure
                401 -> return ApiResult.Failure.UnauthorizedFailure
                // An error body that does not parse is returned as a critical failure.
                403 -> {
                    val errorSerializer = geoClientCall.serializersModule
                        .getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>
                    // A parsed error body selects a ForbiddenFailure from its errorCode.
                    return runCatching { geoClientCall.json.decodeFromString(errorSerializer, text) }.fold(
                        { ApiResult.Failure.ForbiddenFailure.fromCode(it.errorCode) }, { geoClientCall.criticalFailure.withCause(it) }
                    )
                }
                404 -> return ApiResult.Failure.NotFoundFailure
                409 -> {
                    val errorSerializer = geoClientCall.serializersModule
                        .getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>
                    // Handled like 403: a parsed errorCode selects the ConflictFailure, and an
                    // unparsable body becomes a critical failure.
                    return runCatching { geoClientCall.json.decodeFromString(errorSerializer, text) }.fold(
                        { ApiResult.Failure.ConflictFailure.fromCode(it.errorCode) }, { geoClientCall.criticalFailure.withCause(it) }
                    )
                }
                422 -> return ApiResult.Failure.UnprocessableEntityFailure
                429 -> return ApiResult.Failure.TooManyRequestsFailure
                in 500..507 -> return ApiResult.Failure.ServerErrorFailure
                else -> {
                    // Statuses not listed above, for example 302 or 418, are reported as HTTP
                    // failures built from the status text and then tried again.
                    if (!retryOnCriticalFailure) {
                        return geoClientCall.criticalFailure.withCause(
                            geoClientCall.httpFailure(response.status.toString())
                        )
                    }
                    geoClientCall.criticalFailure.handle(
                        geoClientCall.httpFailure(response.status.toString())
                    )
                    retry = retry.inc()
                }
            }
        }
    }
    // Reached once reported critical failures have used up the retries.
    return ApiResult.Failure.ServerErrorFailure
}
