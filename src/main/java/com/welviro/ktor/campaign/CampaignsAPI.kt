/*
 * Fetches the campaign list over HTTP and turns the outcome into an ApiResult. One loop sends the
 * GET, maps thrown exceptions and HTTP statuses to failures, and resends the request for
 * connection errors, SSL errors, unexpected throwables and unmapped statuses. All of these share
 * one retry counter, capped at three attempts. A Set-Cookie header on any response is stored as
 * the auth token before the status is checked, and successful bodies are decoded with a contextual
 * serializer.
 */
package com.welviro.ktor.campaign

import com.pridetix.geocaching.intro.network.api.campaigns.GetCampaignsResponse

import com.welviro.ktor.ApiResult
import com.welviro.ktor.SuccessfulEmptyResponse
import com.welviro.ktor.geoUrl
import com.welviro.ktor.geoClient
import com.welviro.ktor.oauth.ErrorResponse
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readBytes
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.contextual

/**
 * Registers GetCampaignsResponse contextually, so getContextual(GetCampaignsResponse::class) on
 * this module finds its serializer.
 */
private val serializersModule = SerializersModule {
    contextual(GetCampaignsResponse.serializer())
}

fun getSerializersModule(): SerializersModule {
    return serializersModule
}

/**
 * Fetches the campaigns from the server, retrying connection and SSL errors with a growing delay.
 */
@Suppress("ReturnCount", "detekt:CyclomaticComplexMethod", "detekt:NestedBlockDepth")
internal suspend fun CampaignsApi.getCampaignsFromServer(): ApiResult<GetCampaignsResponse, ApiResult.Failure> {
    val geoClient = geoClient
    // Bounds both the top-of-loop check and the RetryLimitFailure test, which fires at retryCount
    // 2, so either path allows three attempts in total.
    val maxRetries = 3
    // unexpected errors are logged and the request is sent again instead of being returned
    val retryOnUnexpectedError = true
    // One counter covers thrown errors and unmapped statuses, so a mix of them still stops after
    // three attempts.
    var retryCount = 0

    @Suppress("LoopWithTooManyJumpStatements")
    while (true) {
        // Reached when unexpected errors or statuses have used up the retries.
        if (retryCount >= maxRetries) {
            return ApiResult.Failure.ServerErrorFailure
        }

        // The delay is inside runCatching, so a cancellation while waiting also reaches onFailure
        // and is rethrown.
        val response = runCatching {
            // backoff
            if (retryCount > 0) {
                // The first retry waits 500 * 1 = 500 ms and the second waits 500 * 2 = 1000 ms.
                val delayTime = 500.0 * (retryCount / 2 + 1).toDouble()
                delay(delayTime.toLong())
            }

            geoClient.httpClient.prepareGet {
                geoUrl(path = "/mobile/v1/campaigns")
            }.execute()
        }

        // SocketTimeoutException and UnknownHostException are IOException subclasses, so they must
        // be matched before the IOException branch to get their own results; neither is retried.
        response.onFailure { throwable ->
            when (throwable) {
                is CancellationException -> throw throwable
                is SocketTimeoutException -> return ApiResult.Failure.TimeoutFailure
                is UnknownHostException -> return ApiResult.Failure.NoConnectionFailure
                is IOException -> {
                    when (throwable) {
                        is SSLHandshakeException -> {
                            // For repeated SSL or connect errors, the attempts at retryCount 0 and
                            // 1 fail and raise the count, and the third attempt at 2 returns
                            // RetryLimitFailure instead of retrying.
                            if (retryCount == maxRetries - 1) {
                                return ApiResult.Failure.RetryLimitFailure
                            }
                        }
                        is SSLException -> {
                            if (retryCount == maxRetries - 1) {
                                return ApiResult.Failure.RetryLimitFailure
                            }
                        }
                        is ConnectException -> {
                            if (retryCount == maxRetries - 1) {
                                return ApiResult.Failure.RetryLimitFailure
                            }
                        }
                        else -> return ApiResult.Failure.ServerErrorFailure
                    }
                    // SSL and connect errors raise the count, as unexpected throwables do.
                    ++retryCount
                }
                else -> {
                    // With retryOnUnexpectedError true, the throwable is handled and the loop
                    // tries again; after three such failures the top check returns
                    // ServerErrorFailure.
                    when (retryOnUnexpectedError) {
                        true -> geoClient.criticalFailure.handle(throwable)
                        false -> return geoClient.criticalFailure.withCause(throwable)
                    }
                    ++retryCount
                }
            }
        }

        // A failed attempt only gets here when its branch has raised retryCount, so continue leads
        // to the top check and then the backoff.
        val httpResponse: HttpResponse = response.getOrNull() ?: continue

        // Ktor's header lookup returns the first value, so only the first Set-Cookie is stored,
        // and this also runs for error statuses.
        httpResponse.headers["Set-Cookie"]?.let { cookie: String ->
            geoClient.setAuthToken(authToken = cookie)
        }
        // The body is read once as text and serves as the error payload for 403 and 409 and as the
        // success payload.
        val possibleError = httpResponse.readBytes().decodeToString()

        // Any status from 200 to 207, including 204, counts as success and skips the mapping
        // below.
        if (httpResponse.status.value !in 200..207) {
            return when (httpResponse.status.value) {
                400 -> ApiResult.Failure.BadRequestFailure
                401 -> ApiResult.Failure.UnauthorizedFailure
                // A 403 or 409 body that isn't an ErrorResponse is returned as a critical failure.
                403 -> runCatching { geoClient.json.decodeFromString<ErrorResponse>(
                        deserializer = geoClient.serializersModule.getContextual(ErrorResponse::class)
                            as KSerializer<ErrorResponse>,
                        string = possibleError,
                    ) }.fold({ ApiResult.Failure.ForbiddenFailure.fromCode(it.errorCode) }, { geoClient.criticalFailure.withCause(it) })
                404 -> ApiResult.Failure.NotFoundFailure
                409 -> runCatching { geoClient.json.decodeFromString<ErrorResponse>(
                        deserializer = geoClient.serializersModule.getContextual(ErrorResponse::class)
                            as KSerializer<ErrorResponse>,
                        string = possibleError,
                    ) }.fold({ ApiResult.Failure.ConflictFailure.fromCode(it.errorCode) }, { geoClient.criticalFailure.withCause(it) })
                422 -> ApiResult.Failure.UnprocessableEntityFailure
                // Statuses 500 to 507 then fail at once without retry, while an unmapped status
                // such as 408 or 508 falls to the else branch.
                429 -> ApiResult.Failure.TooManyRequestsFailure
                in 500..507 -> ApiResult.Failure.ServerErrorFailure
                else -> when (retryOnUnexpectedError) {
                    true -> {
                        // Unmapped statuses are logged and the request is sent again, raising
                        // retryCount.
                        geoClient.criticalFailure.handle(geoClient.httpFailure(httpResponse.status.toString()))
                        ++retryCount
                        continue
                    }
                    false -> return geoClient.criticalFailure.withCause(
                        geoClient.httpFailure(httpResponse.status.toString()))
                }
            }
        }

        // An empty successful body, as with 204, is returned as SuccessfulEmptyResponse without
        // decoding.
        if (possibleError.isEmpty()) {
            val data = SuccessfulEmptyResponse as GetCampaignsResponse
            return ApiResult.Success(data)
        }

        // Decoding errors here are not caught, so malformed JSON in a successful response is
        // thrown to the caller rather than returned as a Failure.
        return geoClient.json.decodeFromString<GetCampaignsResponse>(
            deserializer = geoClient.serializersModule.getContextual(GetCampaignsResponse::class)
                as KSerializer<GetCampaignsResponse>,
            string = possibleError,
        ).let { data -> ApiResult.Success(data) }
    }
}
