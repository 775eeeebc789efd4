/*
 * Sends a feature flag request as JSON to the geo client's flags endpoint and maps the outcome to
 * a GeoResult. Connection and TLS failures are retried, with a wait between attempts. Timeouts,
 * unknown hosts and other I/O errors return a failure at once. Once a response arrives, its
 * Set-Cookie header is stored as a token. A 2xx body becomes Success, other statuses map to
 * Failure variants, and 403 and 409 bodies are parsed as ErrorBody to pick the variant.
 */
package app.launchdarkly

import app.geo.client.GeoResult
import app.geo.client.SuccessfulEmptyResponse
import app.geo.client.geoUrl
import app.geo.client.getGeoClient
import app.oauth.ErrorBody
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpHeaders
import io.ktor.util.toByteArray
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.SerializationException
import kotlinx.serialization.modules.SerialModule
import kotlinx.serialization.modules.SerializersModule
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

/**
 * Registers contextual serializers for the request, response and flag types; getFeatureFlags looks
 * serializers up by class through the geo client's serial module and throws SerializationException
 * when one is absent.
 */
public val launchDarklyModule: SerialModule = SerializersModule {
    contextual(LaunchDarklyResponse::class, LaunchDarklyResponse.serializer())
    contextual(LaunchDarklyRequestBody::class, LaunchDarklyRequestBody.serializer())
    contextual(LaunchDarklyFlag::class, LaunchDarklyFlag.serializer())
}

/**
 * Loops until it returns: each pass makes one POST, and only the connection and TLS failures in
 * the catch continue the loop.
 */
public suspend fun LaunchDarklyApi.getFeatureFlags(
    requestBody: LaunchDarklyRequestBody
): GeoResult<LaunchDarklyResponse, GeoResult.Failure> {
    val geoClient = getGeoClient()
    val maxDelayFactor: Int = 3
    val initialRetryBackoff: Double = 500.0
    var delayFactor = 0
    var rethrowable = true

    while (true) {
        val httpResponse: HttpResponse = try {
            // Allows at most three attempts (delayFactor 0, 1, 2). A retryable failure on the
            // third returns RetryLimitExceeded below, so this is not reached in practice.
            if (delayFactor >= maxDelayFactor) {
                return GeoResult.Failure.ServerError
            }
            // Wait before each retry, longer with every attempt
            if (delayFactor > 0) {
                // Integer division: delayFactor 1 gives 500 * 1 = 500 ms, and delayFactor 2 gives
                // 500 * (1 + 1) = 1000 ms.
                val exponentialDelay = initialRetryBackoff * (delayFactor / 2 + 1)
                delay(exponentialDelay.toLong())
            }

            geoClient.httpClient.post<HttpStatement> {
                geoUrl(path = "/mobile/v1/user/flags")
                val bodyClient = getGeoClient()
                // This lookup runs inside the try, so a missing request serializer lands in the
                // else branch and is reported and returned as the critical failure rather than
                // thrown.
                val bodySerializer = bodyClient.serialModule.getContextual(LaunchDarklyRequestBody::class)
                    ?: throw SerializationException(
                        "No contextual serializer found for type ${LaunchDarklyRequestBody::class.simpleName}.\n" +
                            "Did you add the serializer to the appropriate module?"
                    )
                body = bodyClient.json.stringify(bodySerializer, requestBody)
            }.execute()
        } catch (e: Throwable) {
            // SocketTimeoutException, UnknownHostException, the SSL types and ConnectException are
            // all IOExceptions, so they must be matched before the general IOException branch.
            // CancellationException is rethrown so that coroutine cancellation is not turned into
            // a result.
            when (e) {
                is CancellationException -> throw e
                is SocketTimeoutException -> return GeoResult.Failure.Timeout
                is UnknownHostException -> return GeoResult.Failure.NoConnection

                is SSLHandshakeException,
                is SSLException,
                is ConnectException -> {
                    if (delayFactor == maxDelayFactor - 1) {
                        return GeoResult.Failure.RetryLimitExceeded
                    }
                    delayFactor++
                    continue
                }

                is IOException -> return GeoResult.Failure.ServerError
                else -> {
                    // Throwables outside the IOException family are reported, then returned as the
                    // critical failure with the throwable as cause.
                    if (rethrowable) {
                        geoClient.criticalFailure.report(e)
                    }
                    return geoClient.criticalFailure.apply { withCause(e) }
                }
            }
        }

        val status = httpResponse.status.value

        // The cookie is stored for every status, before the body is read, so even error responses
        // refresh the token.
        httpResponse.headers[HttpHeaders.SetCookie]?.let { geoClient.storeToken(it) }

        // The whole body is read as text up front because the 403, 409 and success branches all
        // parse it.
        val body = httpResponse.content.toByteArray().decodeToString()
        return if (status !in 200..207) {
            when (status) {
                401 -> GeoResult.Failure.Unauthorized
                404 -> GeoResult.Failure.NotFound
                409 -> {
                    // A 409 body is parsed as ErrorBody, and its code picks the Conflict variant.
                    // A missing serializer throws; an unparsable body is returned as the critical
                    // failure.
                    val errorSerializer = geoClient.serialModule.getContextual(ErrorBody::class)
                        ?: throw SerializationException(
                            "No contextual serializer found for type ${ErrorBody::class.simpleName}.\n" +
                                "Did you add the serializer to the appropriate module?"
                        )
                    runCatching { geoClient.json.parse(errorSerializer, body) }
                        .fold({ GeoResult.Failure.Conflict.fromCode(it.code) }, { geoClient.criticalFailure.apply { withCause(it) } })
                }
                400 -> GeoResult.Failure.BadRequest
                403 -> {
                    // Same parsing as 409, but the ErrorBody code picks a Forbidden variant.
                    val errorSerializer = geoClient.serialModule.getContextual(ErrorBody::class)
                        ?: throw SerializationException(
                            "No contextual serializer found for type ${ErrorBody::class.simpleName}.\n" +
                                "Did you add the serializer to the appropriate module?"
                        )
                    runCatching { geoClient.json.parse(errorSerializer, body) }
                        .fold({ GeoResult.Failure.Forbidden.fromCode(it.code) }, { geoClient.criticalFailure.apply { withCause(it) } })
                }
                422 -> GeoResult.Failure.UnprocessableEntity
                429 -> GeoResult.Failure.TooManyRequests
                in 500..507 -> GeoResult.Failure.ServerError
                else -> {
                    // Any other status, such as 302 or 418, is reported as an HTTP throwable built
                    // from the status text and returned as the critical failure.
                    if (rethrowable) geoClient.criticalFailure.report(geoClient.createHttpThrowable(httpResponse.status.toString()))
                    geoClient.criticalFailure.apply { withCause(geoClient.createHttpThrowable(httpResponse.status.toString())) }
                }
            }
        } else {
            // An empty 2xx body, as a 204 usually has, skips parsing and yields
            // SuccessfulEmptyResponse.
            if (body.isEmpty()) {
                GeoResult.Success(SuccessfulEmptyResponse as LaunchDarklyResponse)
            } else {
                // Unlike the request serializer, this lookup is outside the try, so a missing
                // response serializer or a malformed body throws to the caller.
                val responseSerializer = geoClient.serialModule.getContextual(LaunchDarklyResponse::class)
                    ?: throw SerializationException(
                        "No contextual serializer found for type ${LaunchDarklyResponse::class.simpleName}.\n" +
                            "Did you add the serializer to the appropriate module?"
                    )
                GeoResult.Success(geoClient.json.parse(responseSerializer, body))
            }
        }
    }
}
