/*
 * Sends a membership-grant request to the payments endpoint and turns the HTTP outcome into an
 * ApiResult. grantMembership encodes the body with a serializer looked up contextually on the
 * client and posts it. It retries within a fixed attempt budget: some transport errors and
 * unexpected failures loop back after a growing delay, while other errors and most status codes
 * return at once. A successful body is decoded and its numeric ids are mapped onto enum values to
 * build a MembershipResponse.
 */
package com.welviro.ktor.payments

import com.pridetix.geocaching.intro.network.api.payments.GrantMembershipBody
import com.pridetix.geocaching.intro.network.api.payments.MembershipResponse
import com.pridetix.geocaching.intro.network.api.payments.MembershipResponseSerializable
import com.pridetix.geocaching.intro.network.api.payments.PaymentStatusCode
import com.pridetix.geocaching.intro.network.api.payments.PaymentDetailInfoCode

import com.welviro.ktor.ApiResult
import com.welviro.ktor.ApiResult.Failure
import com.welviro.ktor.SuccessfulEmptyResponse
import com.welviro.ktor.geoUrl
import com.welviro.ktor.geoClient
import com.welviro.ktor.oauth.ErrorResponse
import com.pridetix.geocaching.intro.network.api.oauth.MembershipType
import io.ktor.client.request.setBody
import io.ktor.client.request.preparePost
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.readBytes
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.contextual
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

/**
 * Registers the request and response serializers so they can be found by contextual lookup by
 * class.
 */
val paymentsModule = SerializersModule {
    contextual(GrantMembershipBody.serializer())
    contextual(MembershipResponseSerializable.serializer())
}

/**
 * Use for grant GC membership.
 *
 * @param marker payment marker
 * @param request membership request body
 */
suspend fun grantMembership(
    marker: PaymentMarker,
    request: GrantMembershipBody
): ApiResult<MembershipResponse, Failure> {
    // Counts attempts including the first, so at most three requests are sent.
    val retryTimes = 3
    // When set, unexpected failures are reported and retried instead of being returned
    val retryOnUnexpectedFailure = true
    // Number of attempts already used; it rises only on the retry paths, just before continue.
    var tried = 0
    // Reads the top-level client once so every attempt and every lambda below uses the same
    // instance.
    val geoClient = geoClient

    while (tried < retryTimes) {
        val outcome = runCatching {
            // Integer division sets the wait: 500 ms before the second attempt (tried 1 gives
            // 1/2+1 = 1) and 1000 ms before the third (2/2+1 = 2).
            if (tried > 0) {
                // Back off before retrying
                delay((500.0 * (tried / 2 + 1)).toLong())
            }

            val httpClient = geoClient.httpClient
            httpClient.preparePost {
                geoUrl(hostEndpoint = geoClient.environment.paymentsEndpoint, path = "/grant-membership/google")
                setBody(geoClient.let { client ->
                    client.json.encodeToString(
                        client.serializersModule.getContextual(GrantMembershipBody::class) as KSerializer<GrantMembershipBody>,
                        request
                    )
                })
            }.execute()
        }

        // Coroutine cancellation is rethrown so runCatching does not swallow it.
        // SocketTimeoutException and UnknownHostException are IOException subtypes, so they must
        // be matched before the IOException branch or they would fall into it.
        val e = outcome.exceptionOrNull()
        if (e != null) {
            when (e) {
                is CancellationException -> throw e
                is SocketTimeoutException -> {
                    return Failure.TimeoutFailure
                }
                is UnknownHostException -> {
                    return Failure.NoConnectionFailure
                }
                is IOException -> {
                    when (e) {
                        is SSLHandshakeException, is SSLException, is ConnectException -> {
                            // Handshake, SSL and connection errors are retried; only on the third
                            // attempt (tried 2) do they end as RetryLimitFailure.
                            if (tried == retryTimes - 1) {
                                return Failure.RetryLimitFailure
                            }
                        }
                        else -> {
                            return Failure.ServerErrorFailure
                        }
                    }
                }
                else -> {
                    if (!retryOnUnexpectedFailure) {
                        return geoClient.criticalFailure.withCause(e)
                    }
                    // Reports the exception, then falls through to the next attempt.
                    geoClient.criticalFailure.handle(e)
                }
            }
            tried++
            continue
        }

        val response = outcome.getOrThrow()

        // Any Set-Cookie value is handed to the client as the auth token, whatever the status,
        // before the body is read.
        response.headers["Set-Cookie"]?.let { geoClient.setAuthToken(it) }

        val responseBody = response.readBytes().decodeToString()

        val result: ApiResult<MembershipResponseSerializable, Failure> = when (response.status.value) {
            in 200..207 -> {
                // An empty 2xx body yields the shared SuccessfulEmptyResponse instead of being
                // decoded.
                if (responseBody.isEmpty()) {
                    ApiResult.Success(SuccessfulEmptyResponse as MembershipResponseSerializable)
                } else {
                    ApiResult.Success(
                        geoClient.json.decodeFromString(
                            geoClient.serializersModule.getContextual(MembershipResponseSerializable::class) as KSerializer<MembershipResponseSerializable>,
                            responseBody
                        )
                    )
                }
            }
            400 -> Failure.BadRequestFailure
            401 -> Failure.UnauthorizedFailure
            // 403 and 409 bodies are decoded as ErrorResponse to get the error code; a body that
            // doesn't decode is returned as a critical failure.
            403 -> runCatching {
                geoClient.json.decodeFromString(
                    geoClient.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                    responseBody
                )
            }.fold({ Failure.ForbiddenFailure.fromCode(it.errorCode) }, { geoClient.criticalFailure.withCause(it) })
            404 -> Failure.NotFoundFailure
            409 -> runCatching {
                geoClient.json.decodeFromString(
                    geoClient.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                    responseBody
                )
            }.fold({ Failure.ConflictFailure.fromCode(it.errorCode) }, { geoClient.criticalFailure.withCause(it) })
            422 -> Failure.UnprocessableEntityFailure
            429 -> Failure.TooManyRequestsFailure
            in 500..507 -> Failure.ServerErrorFailure
            else -> {
                // Unlisted statuses, such as 302 or 208, are reported and retried like unexpected
                // exceptions.
                if (!retryOnUnexpectedFailure) {
                    return geoClient.criticalFailure.withCause(geoClient.httpFailure(response.status.toString()))
                }
                geoClient.criticalFailure.handle(geoClient.httpFailure(response.status.toString()))
                tried++
                continue
            }
        }

        return when (result) {
            is ApiResult.Success -> {
                val body = result.value

                // Each id must match an enum entry; otherwise first throws NoSuchElementException,
                // which is not caught here.
                ApiResult.Success(
                    MembershipResponse(
                        memberTypeId = MembershipType.values().first { it.id == body.memberTypeId },
                        status = PaymentStatusCode.values().first { it.id == body.status },
                        detailInfo = PaymentDetailInfoCode.values().first { it.id == body.detailInfo }
                    )
                )
            }
            // A value of this type that is not a Success is one of the Failure objects.
            else -> {
                result as ApiResult.Failure
            }
        }
    }

    // Reached only after all three attempts ended on a retry path, for example three unexpected
    // exceptions or three unlisted statuses.
    return Failure.ServerErrorFailure
}
