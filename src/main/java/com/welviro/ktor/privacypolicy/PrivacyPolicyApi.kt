/*
 * Three suspend extensions on PrivacyPolicyApi handle terms-of-use state: one reads the current
 * ETag of a public terms document with a HEAD request, one GETs the etag the user last accepted,
 * and one PATCHes the user's acceptance. Each makes at most three attempts in a loop. Each maps
 * thrown exceptions and HTTP status codes to ApiResult failures, retrying only on SSL or connect
 * errors, unlisted statuses or unexpected throwables. The two user calls build their URL with
 * geoUrl, pass any Set-Cookie header to setAuthToken, and decode JSON with geoClient.json and
 * contextual serializers from geoClient.serializersModule.
 */
package com.welviro.ktor.privacypolicy

import com.pridetix.geocaching.intro.network.api.settings.EtagResponse
import com.pridetix.geocaching.intro.network.api.settings.UserTOUBody
import app.privacy.PrivacyPolicyApi

import com.welviro.ktor.ApiResult
import com.welviro.ktor.ApiResult.Failure
import com.welviro.ktor.ApiResult.Failure.BadRequestFailure
import com.welviro.ktor.ApiResult.Failure.ConflictFailure
import com.welviro.ktor.ApiResult.Failure.ForbiddenFailure
import com.welviro.ktor.ApiResult.Failure.NoConnectionFailure
import com.welviro.ktor.ApiResult.Failure.NotFoundFailure
import com.welviro.ktor.ApiResult.Failure.RetryLimitFailure
import com.welviro.ktor.ApiResult.Failure.ServerErrorFailure
import com.welviro.ktor.ApiResult.Failure.TimeoutFailure
import com.welviro.ktor.ApiResult.Failure.TooManyRequestsFailure
import com.welviro.ktor.ApiResult.Failure.UnauthorizedFailure
import com.welviro.ktor.ApiResult.Failure.UnprocessableEntityFailure
import com.welviro.ktor.SuccessfulEmptyResponse
import com.welviro.ktor.geoClient
import com.welviro.ktor.geoUrl
import com.welviro.ktor.oauth.ErrorResponse
import io.ktor.client.request.setBody
import io.ktor.client.request.prepareGet
import io.ktor.client.request.prepareHead
import io.ktor.client.request.preparePatch
import io.ktor.client.statement.HttpStatement
import io.ktor.http.URLProtocol
import io.ktor.http.etag
import io.ktor.http.path
import io.ktor.client.statement.readBytes
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.modules.SerializersModule

/**
 * Registers contextual serializers for EtagResponse and UserTOUBody so they can be looked up by
 * class; the functions below read their serializers from geoClient.serializersModule, not from
 * this value.
 */
val serializersModule = SerializersModule {
    contextual(EtagResponse::class, EtagResponse.serializer())
    contextual(UserTOUBody::class, UserTOUBody.serializer())
}

/**
 * Returns the ETag header of the terms document; no body is read, no cookie is stored, and there
 * is no delay between attempts.
 */
suspend fun PrivacyPolicyApi.getLatestEtagFromWebsite(): ApiResult<String, Failure> {
    var retryCount = 0
    while (retryCount < 3) {
        val result = runCatching {
            // The URL is built here rather than with geoUrl, so this request goes to the fixed
            // HTTPS host with the query simple=true&culture=en.
            geoClient.httpClient.prepareHead {
                url {
                    protocol = URLProtocol.HTTPS
                    host = "www.policy.example"
                    path("account", "documents", "termsofuse")
                    parameters.append("simple", "true")
                    parameters.append("culture", "en")
                }
            }.execute()
        }
        val httpResponse = result.getOrNull()
        if (httpResponse != null) {
            val etag = httpResponse.etag()
            when (httpResponse.status.value) {
                in 200..207 -> {
                    // A 2xx reply without an ETag header leaves nothing to return, so it becomes
                    // ServerErrorFailure.
                    return etag?.let { ApiResult.Success(it) } ?: ServerErrorFailure
                }
                401 -> {
                    return UnauthorizedFailure
                }
                403 -> {
                    // No body is read for this request, so there is no error code to pass and
                    // fromCode receives null.
                    return ForbiddenFailure.fromCode(null)
                }
                404 -> {
                    return NotFoundFailure
                }
                in 500..507 -> {
                    return ServerErrorFailure
                }
                else -> {
                    // Any other status, such as 302, is reported and the request is tried again;
                    // if the third attempt also ends here, the loop exits and ServerErrorFailure
                    // is returned, not RetryLimitFailure.
                    geoClient.criticalFailure.handle(geoClient.httpFailure(httpResponse.status.toString()))
                    retryCount++
                }
            }
        }
        val x = result.exceptionOrNull()
        // runCatching also catches coroutine cancellation, so CancellationException is rethrown
        // first to keep cancellation working. Branch order matters: SocketTimeoutException,
        // UnknownHostException, SSLHandshakeException, SSLException and ConnectException are all
        // IOException subclasses, so the IOException branch has to stay after them.
        if (x != null) {
            // Connection-level and unexpected failures count towards the retry limit
            when (x) {
                is CancellationException -> throw x
                is SocketTimeoutException -> {
                    return TimeoutFailure
                }
                is UnknownHostException -> {
                    return NoConnectionFailure
                }
                is SSLHandshakeException -> {
                    // retryCount counts earlier failed attempts, so this fires on the third
                    // failure: 0 becomes 1, 1 becomes 2, then at 2 RetryLimitFailure is returned
                    // instead of a fourth attempt.
                    if (retryCount == 2) return RetryLimitFailure
                    retryCount++
                }
                is SSLException -> {
                    if (retryCount == 2) return RetryLimitFailure
                    retryCount++
                }
                is ConnectException -> {
                    if (retryCount == 2) return RetryLimitFailure
                    retryCount++
                }
                is IOException -> {
                    // Any other IOException ends the call at once, without a retry.
                    return ServerErrorFailure
                }
                else -> {
                    // Throwables outside the IO family are reported to criticalFailure and then
                    // retried like an unlisted status.
                    geoClient.criticalFailure.handle(x)
                    retryCount++
                }
            }
        }
    }
    // Reached only when the third attempt ended in an unlisted status or an unexpected throwable.
    return ServerErrorFailure
}

/**
 * Fetches the etag of the terms the user last accepted, decoded as EtagResponse from the JSON
 * body.
 */
suspend fun PrivacyPolicyApi.getUserLatestEtag(): ApiResult<EtagResponse, Failure> {
    val geoClient = geoClient
    var retryCount = 0
    while (retryCount < 3) {
        val result = runCatching {
            // The delay runs inside runCatching, so a cancellation during the wait is caught and
            // then rethrown by the CancellationException branch below.
            if (retryCount > 0)
                // Backoff before each retry, using integer division: retryCount 1 waits 500 * 1 =
                // 500 ms, and retryCount 2 waits 500 * 2 = 1000 ms.
                delay((500.0 * ((retryCount / 2) + 1)).toLong())
            geoClient.httpClient.prepareGet {
                geoUrl(path = "/mobile/v1/user/settings/communication/touEtag")
            }.execute()
        }
        val x = result.exceptionOrNull()
        // Exceptions are mapped exactly as in getLatestEtagFromWebsite: cancellation is rethrown,
        // timeouts and unknown hosts return at once, SSL and connect errors retry up to the limit,
        // and other IOExceptions give ServerErrorFailure.
        if (x != null) {
            // Connection-level and unexpected failures count towards the retry limit
            when (x) {
                is CancellationException -> throw x
                is SocketTimeoutException -> {
                    return TimeoutFailure
                }
                is UnknownHostException -> {
                    return NoConnectionFailure
                }
                is SSLHandshakeException -> {
                    if (retryCount == 2) return RetryLimitFailure
                    retryCount++
                }
                is SSLException -> {
                    if (retryCount == 2) return RetryLimitFailure
                    retryCount++
                }
                is ConnectException -> {
                    if (retryCount == 2) return RetryLimitFailure
                    retryCount++
                }
                is IOException -> {
                    return ServerErrorFailure
                }
                else -> {
                    geoClient.criticalFailure.handle(x)
                    retryCount++
                }
            }
        }
        // A failed attempt leaves no response; retryCount was already raised above, so continue
        // starts the next attempt, or ends the loop once it reaches 3.
        val httpResponse = result.getOrNull() ?: continue
        // The cookie is passed on before the status is checked, so it is stored even for error
        // replies; headers[] gives only the first Set-Cookie value.
        httpResponse.headers["Set-Cookie"]?.let { geoClient.setAuthToken(it) }
        // The whole body is read as UTF-8 text before branching, because the success, 403 and 409
        // branches each decode it.
        val response = httpResponse.readBytes().decodeToString()
        return when (httpResponse.status.value) {
            in 200..207 -> {
                // An empty 2xx body carries no EtagResponse, so it is a server error.
                if (response.isEmpty()) {
                    ServerErrorFailure
                } else {
                    // getContextual returns null for a class the module doesn't register, and the
                    // !! then throws.
                    ApiResult.Success(geoClient.json.decodeFromString(geoClient.serializersModule.getContextual(EtagResponse::class)!!, response))
                }
            }
            400 -> {
                BadRequestFailure
            }
            401 -> {
                UnauthorizedFailure
            }
            403 -> {
                // For 403 the body is decoded as an ErrorResponse, and its errorCode chooses the
                // ForbiddenFailure variant; a body that isn't one is returned as a critical failure.
                runCatching { geoClient.json.decodeFromString(geoClient.serializersModule.getContextual(ErrorResponse::class)!!, response) }
                    .fold({ ForbiddenFailure.fromCode(it.errorCode) }, { geoClient.criticalFailure.withCause(it) })
            }
            404 -> {
                NotFoundFailure
            }
            409 -> {
                // Same handling as 403, but the error code selects the ConflictFailure variant.
                runCatching { geoClient.json.decodeFromString(geoClient.serializersModule.getContextual(ErrorResponse::class)!!, response) }
                    .fold({ ConflictFailure.fromCode(it.errorCode) }, { geoClient.criticalFailure.withCause(it) })
            }
            422 -> {
                UnprocessableEntityFailure
            }
            429 -> {
                TooManyRequestsFailure
            }
            in 500..507 -> {
                ServerErrorFailure
            }
            else -> {
                // Statuses not listed above are reported and retried; continue skips the return of
                // this when, so the next attempt runs after its backoff delay.
                val error = geoClient.httpFailure(httpResponse.status.toString())
                geoClient.criticalFailure.handle(error)
                retryCount++
                continue
            }
        }
    }
    // Reached only when the third attempt ended in an unlisted status or an unexpected throwable.
    return ServerErrorFailure
}

/**
 * Records that the user accepted a terms version by sending a PATCH whose body is the JSON form of
 * UserTOUBody(etag, versionId).
 */
suspend fun PrivacyPolicyApi.sendUserTOUToServer(
    etag: String, versionId: String
): ApiResult<SuccessfulEmptyResponse, Failure> {
    val geoClient = geoClient
    var retryCount = 0
    while (retryCount < 3) {
        val result = runCatching {
            if (retryCount > 0)
                // Same backoff as the touEtag request: 500 ms before the second attempt, then 500 *
                // 2 = 1000 ms before the third.
                delay((500.0 * ((retryCount / 2) + 1)).toLong())
            geoClient.httpClient.preparePatch {
                geoUrl(path = "/mobile/v1/user/settings/communication")
                // The body is encoded again on each attempt, so a retry sends the same JSON.
                setBody(geoClient.json.encodeToString(geoClient.serializersModule.getContextual(UserTOUBody::class)!!, UserTOUBody(etag, versionId)))
            }.execute()
        }
        val x = result.exceptionOrNull()
        if (x != null) {
            // Connection-level and unexpected failures count towards the retry limit
            when (x) {
                is CancellationException -> throw x
                is SocketTimeoutException -> {
                    return TimeoutFailure
                }
                is UnknownHostException -> {
                    return NoConnectionFailure
                }
                is SSLHandshakeException -> {
                    if (retryCount == 2) return RetryLimitFailure
                    retryCount++
                }
                is SSLException -> {
                    if (retryCount == 2) return RetryLimitFailure
                    retryCount++
                }
                is ConnectException -> {
                    if (retryCount == 2) return RetryLimitFailure
                    retryCount++
                }
                is IOException -> {
                    return ServerErrorFailure
                }
                else -> {
                    geoClient.criticalFailure.handle(x)
                    retryCount++
                }
            }
        }
        // As in getUserLatestEtag, a thrown attempt has already raised retryCount, so this moves
        // on to the next try.
        val httpResponse = result.getOrNull() ?: continue
        // Cookie handling matches getUserLatestEtag: only the first Set-Cookie value is stored,
        // whatever the status.
        httpResponse.headers["Set-Cookie"]?.let { geoClient.setAuthToken(it) }
        val response = httpResponse.readBytes().decodeToString()
        return when (httpResponse.status.value) {
            in 200..207 -> {
                // An empty 2xx body is returned as SuccessfulEmptyResponse directly, without going through
                // the decoder.
                if (response.isEmpty()) {
                    ApiResult.Success(SuccessfulEmptyResponse)
                } else {
                    // A non-empty 2xx body is still decoded, with the contextual serializer
                    // registered for SuccessfulEmptyResponse.
                    ApiResult.Success(geoClient.json.decodeFromString(geoClient.serializersModule.getContextual(SuccessfulEmptyResponse::class)!!, response))
                }
            }
            400 -> {
                BadRequestFailure
            }
            401 -> {
                UnauthorizedFailure
            }
            403 -> {
                // The 403 body is decoded as an ErrorResponse whose errorCode selects the
                // ForbiddenFailure variant; a body that doesn't decode becomes a critical failure.
                runCatching { geoClient.json.decodeFromString(geoClient.serializersModule.getContextual(ErrorResponse::class)!!, response) }
                    .fold({ ForbiddenFailure.fromCode(it.errorCode) }, { geoClient.criticalFailure.withCause(it) })
            }
            404 -> {
                NotFoundFailure
            }
            409 -> {
                runCatching { geoClient.json.decodeFromString(geoClient.serializersModule.getContextual(ErrorResponse::class)!!, response) }
                    .fold({ ConflictFailure.fromCode(it.errorCode) }, { geoClient.criticalFailure.withCause(it) })
            }
            422 -> {
                UnprocessableEntityFailure
            }
            429 -> {
                TooManyRequestsFailure
            }
            in 500..507 -> {
                ServerErrorFailure
            }
            else -> {
                // Unlisted statuses are reported and retried after the backoff delay, up to three
                // attempts in total.
                val error = geoClient.httpFailure(httpResponse.status.toString())
                geoClient.criticalFailure.handle(error)
                retryCount++
                continue
            }
        }
    }
    // Reached only when the third attempt ended in an unlisted status or an unexpected throwable.
    return ServerErrorFailure
}
