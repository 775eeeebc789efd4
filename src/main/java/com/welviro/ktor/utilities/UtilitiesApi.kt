/*
 * Sends four account utility requests through the shared geoClient, each as a suspend extension on
 * UtilitiesApi, and registers a contextual serializer for UserEmail. All four run the same loop:
 * up to three attempts, a delay before each repeat, exceptions sorted into immediate failures or
 * retries, then the HTTP status mapped to a Failure or a Success. The client is shared state: any
 * Set-Cookie header is passed to setAuthToken, and retried errors go to
 * client.criticalFailure.handle. A caller gets Success(SuccessfulEmptyResponse) or one Failure,
 * while cancellation is rethrown rather than returned.
 */
package com.welviro.ktor.utilities

import com.pridetix.geocaching.intro.network.api.utilities.UserEmail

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
import com.pridetix.geocaching.intro.network.Param
import com.welviro.ktor.geoClient
import com.welviro.ktor.geoUrl
import com.welviro.ktor.oauth.ErrorResponse
import com.welviro.ktor.oauth.OAuthProvider
import io.ktor.client.request.setBody
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.prepareDelete
import io.ktor.client.request.preparePost
import io.ktor.client.statement.HttpStatement
import io.ktor.http.URLProtocol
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
 * Registers the generated UserEmail serializer for contextual lookup, so
 * getContextual(UserEmail::class) on this module finds a serializer.
 */
val serializersModule: SerializersModule = SerializersModule {
    contextual(UserEmail::class, UserEmail.serializer())
}

/**
 * Sends a DELETE for one awarded souvenir of a user to the staging souvenirs host. It retries SSL
 * and connect failures up to three attempts and maps HTTP statuses to Failure types.
 */
suspend fun UtilitiesApi.resetSouvenirId(
    userId: String,
    souvenirId: Int
): ApiResult<SuccessfulEmptyResponse, Failure> {
    // Read once per call, so every attempt in the loop uses the same httpClient, json and
    // criticalFailure of this client.
    val client = geoClient
    // Counts finished attempts. It drives the backoff, and at maxRetries - 1 it marks the last
    // attempt for SSL and connect errors.
    var retryCount = 0
    val maxRetries = 3
    val retryOnFailure = true
    val delayMs = 500.0
    while (retryCount < maxRetries) {
        // runCatching wraps both the delay and the request, so a CancellationException thrown by
        // delay is caught too and must be rethrown below to keep cancellation working.
        val result = runCatching {
            if (retryCount > 0) {
                // With integer division, retryCount 1 gives 500 * 1 = 500 ms. Retry 2 gives 500 * 2
                // = 1000 ms. The wait happens inside runCatching, so it comes
                // before each repeated request, never the first.
                val backoffMs = (delayMs * (retryCount / 2 + 1)).toLong()
                delay(backoffMs)
            }
            client.httpClient.prepareDelete {
                addAdminHeader()
                // The protocol and staging host are given explicitly, and userId is put into the
                // path string as this function receives it.
                geoUrl(
                    URLProtocol.HTTPS,
                    "souvenirsapi-staging.example",
                    "/v1/users/$userId/awardedsouvenirs/$souvenirId"
                )
            }.execute()
        }

        // Order in the when matters: SocketTimeoutException and UnknownHostException are
        // IOException subtypes, so they are tested first or they would fall into the IOException
        // branch.
        val exception = result.exceptionOrNull()
        if (exception != null) {
            // Worked case: a ConnectException on attempts one and two raises retryCount to 2. On
            // attempt three retryCount equals maxRetries - 1, so RetryLimitFailure is returned
            // instead of another increment.
            when (exception) {
                is CancellationException -> throw exception
                is SocketTimeoutException -> return TimeoutFailure
                is UnknownHostException -> return NoConnectionFailure
                is IOException -> {
                    // Connection and SSL errors are retried, other I/O errors are not
                    when (exception) {
                        is SSLHandshakeException -> if (retryCount == maxRetries - 1) return RetryLimitFailure
                        is SSLException -> if (retryCount == maxRetries - 1) return RetryLimitFailure
                        is ConnectException -> if (retryCount == maxRetries - 1) return RetryLimitFailure
                        else -> return ServerErrorFailure
                    }
                    // Only SSL and connect failures get here. They advance retryCount toward
                    // maxRetries, as recorded failures do.
                    retryCount++
                }
                else -> {
                    // retryOnFailure is always true here, so this never returns. The exception is
                    // recorded and the loop starts another attempt, counting this one.
                    if (!retryOnFailure) return client.criticalFailure.withCause(exception)
                    // handle receives the exception once for each retried non-I/O failure, so it
                    // can run up to three times in one call.
                    client.criticalFailure.handle(exception)
                    retryCount++
                }
            }
        }

        // A failed attempt leaves isSuccess false and skips this block, so the loop goes on to the
        // next pass. Only a received response reaches here.
        if (result.isSuccess) {
            val response = result.getOrThrow()

            // The cookie is stored before the status is checked, so error responses such as 401 or
            // 500 still update the client's auth token.
            response.headers["Set-Cookie"]?.let { client.setAuthToken(it) }

            // The whole body is read as text first because the 403, 409 and success paths each
            // decode it.
            val body = response.readBytes().decodeToString()
            val code = response.status.value

            // 204 falls inside 200..207, and its empty body is handled by the isEmpty check
            // further down.
            if (code !in 200..207) {
                when (code) {
                    400 -> return BadRequestFailure
                    401 -> return UnauthorizedFailure
                    // A body that does not parse as ErrorResponse is returned as a critical failure.
                    403 -> return runCatching { client.json.decodeFromString(client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>, body) }.fold({ ForbiddenFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })
                    404 -> return NotFoundFailure
                    // 409 decodes the same ErrorResponse body as 403 and builds its failure from
                    // errorCode with ConflictFailure.fromCode. A parse error returns the critical
                    // failure and does not retry.
                    409 -> return runCatching { client.json.decodeFromString(client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>, body) }.fold({ ConflictFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })
                    422 -> return UnprocessableEntityFailure
                    // 429 ends the call at once. It does not go through the backoff loop.
                    429 -> return TooManyRequestsFailure
                    in 500..507 -> return ServerErrorFailure
                }

                // Statuses outside 200..207 that are not mapped above, such as 3xx or 410, are
                // recorded and retried, counting toward maxRetries.
                val e = client.httpFailure(response.status.toString())
                if (!retryOnFailure) return client.criticalFailure.withCause(e)
                client.criticalFailure.handle(e)
                // After continue, the next pass waits per the backoff. For example, a 302 on all
                // three attempts ends with the ServerErrorFailure after the loop.
                retryCount++
                continue
            }

            // An empty body returns the object directly without asking the serializer.
            if (body.isEmpty()) return ApiResult.Success(SuccessfulEmptyResponse)
            // This decode sits outside runCatching, so an exception from it propagates to the
            // caller instead of becoming a Failure or a retry.
            return ApiResult.Success(client.json.decodeFromString(client.serializersModule.getContextual(SuccessfulEmptyResponse::class) as KSerializer<SuccessfulEmptyResponse>, body))
        }
    }

    // Reached once three attempts have each ended in a retried failure.
    return ServerErrorFailure
}

/**
 * Resets a campaign's treasures for one account on the staging treasure host. It uses the same
 * retry, backoff and status handling as resetSouvenirId.
 */
suspend fun UtilitiesApi.resetUserTreasures(
    accountId: Int,
    campaignId: Int
): ApiResult<SuccessfulEmptyResponse, Failure> {
    val client = geoClient
    var retryCount = 0
    val maxRetries = 3
    // Fixed at true, so the early returns guarded by !retryOnFailure below never fire in this
    // function.
    val retryOnFailure = true
    val delayMs = 500.0
    while (retryCount < maxRetries) {
        val result = runCatching {
            if (retryCount > 0) {
                // Same schedule as resetSouvenirId: 500 ms before the second attempt, 1000 ms
                // before the third.
                val backoffMs = (delayMs * (retryCount / 2 + 1)).toLong()
                delay(backoffMs)
            }
            client.httpClient.prepareDelete {
                // Only this request and resetSouvenirId send the isadmin header. The unlink and
                // primary email requests do not.
                addAdminHeader()
                // accountId and campaignId are Ints, so these path segments hold only digits and
                // an optional minus sign.
                geoUrl(
                    URLProtocol.HTTPS,
                    "digitaltreasure-staging.example",
                    "/treasures/accounts/$accountId/campaigns/$campaignId/reset"
                )
            }.execute()
        }

        val exception = result.exceptionOrNull()
        if (exception != null) {
            when (exception) {
                is CancellationException -> throw exception
                is SocketTimeoutException -> return TimeoutFailure
                is UnknownHostException -> return NoConnectionFailure
                is IOException -> {
                    // Connection and SSL errors are retried, other I/O errors are not
                    when (exception) {
                        is SSLHandshakeException -> if (retryCount == maxRetries - 1) return RetryLimitFailure
                        is SSLException -> if (retryCount == maxRetries - 1) return RetryLimitFailure
                        is ConnectException -> if (retryCount == maxRetries - 1) return RetryLimitFailure
                        else -> return ServerErrorFailure
                    }
                    // Reached only after an SSL or connect error on attempt one or two. The next
                    // pass delays before it retries.
                    retryCount++
                }
                else -> {
                    if (!retryOnFailure) return client.criticalFailure.withCause(exception)
                    client.criticalFailure.handle(exception)
                    retryCount++
                }
            }
        }

        if (result.isSuccess) {
            val response = result.getOrThrow()

            response.headers["Set-Cookie"]?.let { client.setAuthToken(it) }

            val body = response.readBytes().decodeToString()
            val code = response.status.value

            if (code !in 200..207) {
                when (code) {
                    400 -> return BadRequestFailure
                    401 -> return UnauthorizedFailure
                    403 -> return runCatching { client.json.decodeFromString(client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>, body) }.fold({ ForbiddenFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })
                    404 -> return NotFoundFailure
                    409 -> return runCatching { client.json.decodeFromString(client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>, body) }.fold({ ConflictFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })
                    422 -> return UnprocessableEntityFailure
                    429 -> return TooManyRequestsFailure
                    in 500..507 -> return ServerErrorFailure
                }

                // httpFailure receives the status text, such as "410 Gone", and that failure is
                // what criticalFailure.handle records.
                val e = client.httpFailure(response.status.toString())
                if (!retryOnFailure) return client.criticalFailure.withCause(e)
                client.criticalFailure.handle(e)
                retryCount++
                continue
            }

            if (body.isEmpty()) return ApiResult.Success(SuccessfulEmptyResponse)
            return ApiResult.Success(client.json.decodeFromString(client.serializersModule.getContextual(SuccessfulEmptyResponse::class) as KSerializer<SuccessfulEmptyResponse>, body))
        }
    }
    // Also returned when the third attempt fails with a non-I/O exception, not only after unmapped
    // statuses.
    return ServerErrorFailure
}

/**
 * Appends rather than sets, so calling it twice on one builder would add a second isadmin value.
 * Each request here calls it once.
 */
private fun HttpRequestBuilder.addAdminHeader() {
    headers.append("isadmin", "true")
}

/**
 * Sends a DELETE to the unlinkaccount path with provider.code as the providerTypeId query
 * parameter and no admin header. Its retries, backoff and status mapping match the other requests.
 */
suspend fun UtilitiesApi.unlinkOAuthAccount(
    provider: OAuthProvider
): ApiResult<SuccessfulEmptyResponse, Failure> {
    val client = geoClient
    var retryCount = 0
    val maxRetries = 3
    val retryOnFailure = true
    // Gives waits of 500 ms and 1000 ms before the second and third attempts, as in the other
    // requests.
    val delayMs = 500.0
    while (retryCount < maxRetries) {
        val result = runCatching {
            if (retryCount > 0) {
                // Same schedule as resetSouvenirId: 500 ms before the second attempt, 1000 ms
                // before the third.
                val backoffMs = (delayMs * (retryCount / 2 + 1)).toLong()
                delay(backoffMs)
            }
            client.httpClient.prepareDelete {
                // Only path and query are given, so protocol and host are whatever geoUrl uses
                // when they are omitted, not a staging host.
                geoUrl(
                    path = "/mobile/v1/utilities/oauth/unlinkaccount",
                    queryParameters = listOf(Param("providerTypeId", provider.code.toString()))
                )
            }.execute()
        }

        val exception = result.exceptionOrNull()
        if (exception != null) {
            when (exception) {
                is CancellationException -> throw exception
                is SocketTimeoutException -> return TimeoutFailure
                is UnknownHostException -> return NoConnectionFailure
                is IOException -> {
                    // Connection and SSL errors are retried, other I/O errors are not
                    when (exception) {
                        is SSLHandshakeException -> if (retryCount == maxRetries - 1) return RetryLimitFailure
                        is SSLException -> if (retryCount == maxRetries - 1) return RetryLimitFailure
                        is ConnectException -> if (retryCount == maxRetries - 1) return RetryLimitFailure
                        else -> return ServerErrorFailure
                    }
                    // Only SSL and connect errors on attempt one or two reach this increment.
                    // Every other I/O error has already returned.
                    retryCount++
                }
                else -> {
                    if (!retryOnFailure) return client.criticalFailure.withCause(exception)
                    client.criticalFailure.handle(exception)
                    retryCount++
                }
            }
        }

        if (result.isSuccess) {
            val response = result.getOrThrow()

            // A Set-Cookie on the unlink response is handed to setAuthToken and so affects later
            // calls from the same client.
            response.headers["Set-Cookie"]?.let { client.setAuthToken(it) }

            val body = response.readBytes().decodeToString()
            val code = response.status.value

            if (code !in 200..207) {
                when (code) {
                    400 -> return BadRequestFailure
                    401 -> return UnauthorizedFailure
                    403 -> return runCatching { client.json.decodeFromString(client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>, body) }.fold({ ForbiddenFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })
                    404 -> return NotFoundFailure
                    // The errorCode from the parsed body picks the ConflictFailure. A body that
                    // does not parse yields the critical failure instead.
                    409 -> return runCatching { client.json.decodeFromString(client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>, body) }.fold({ ConflictFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })
                    422 -> return UnprocessableEntityFailure
                    429 -> return TooManyRequestsFailure
                    in 500..507 -> return ServerErrorFailure
                }

                val e = client.httpFailure(response.status.toString())
                if (!retryOnFailure) return client.criticalFailure.withCause(e)
                client.criticalFailure.handle(e)
                retryCount++
                continue
            }

            if (body.isEmpty()) return ApiResult.Success(SuccessfulEmptyResponse)
            return ApiResult.Success(client.json.decodeFromString(client.serializersModule.getContextual(SuccessfulEmptyResponse::class) as KSerializer<SuccessfulEmptyResponse>, body))
        }
    }
    return ServerErrorFailure
}

/**
 * POSTs the address, wrapped in UserEmail and encoded with the client's contextual serializer, to
 * the primaryEmail path. Success needs a status in 200..207, and the same three-attempt loop
 * applies, so the body can be sent up to three times.
 */
suspend fun UtilitiesApi.upsertPrimaryEmail(
    email: String
): ApiResult<SuccessfulEmptyResponse, Failure> {
    val client = geoClient
    var retryCount = 0
    val maxRetries = 3
    val retryOnFailure = true
    val delayMs = 500.0
    while (retryCount < maxRetries) {
        val result = runCatching {
            if (retryCount > 0) {
                // Same schedule as resetSouvenirId: 500 ms before the second attempt, 1000 ms
                // before the third.
                val backoffMs = (delayMs * (retryCount / 2 + 1)).toLong()
                delay(backoffMs)
            }
            client.httpClient.preparePost {
                geoUrl(path = "/mobile/v1/utilities/users/primaryEmail")
                // geoClient is read again inside the builder, and the body uses this instance's
                // json and serializersModule.
                val jsonClient = geoClient
                // The body is encoded again on every attempt, because the builder lambda runs each
                // time the loop calls preparePost.
                setBody(jsonClient.json.encodeToString(jsonClient.serializersModule.getContextual(UserEmail::class) as KSerializer<UserEmail>, UserEmail(email)))
            }.execute()
        }

        val exception = result.exceptionOrNull()
        if (exception != null) {
            when (exception) {
                is CancellationException -> throw exception
                is SocketTimeoutException -> return TimeoutFailure
                is UnknownHostException -> return NoConnectionFailure
                is IOException -> {
                    // Connection and SSL errors are retried, other I/O errors are not
                    when (exception) {
                        is SSLHandshakeException -> if (retryCount == maxRetries - 1) return RetryLimitFailure
                        is SSLException -> if (retryCount == maxRetries - 1) return RetryLimitFailure
                        is ConnectException -> if (retryCount == maxRetries - 1) return RetryLimitFailure
                        else -> return ServerErrorFailure
                    }
                    retryCount++
                }
                else -> {
                    if (!retryOnFailure) return client.criticalFailure.withCause(exception)
                    client.criticalFailure.handle(exception)
                    // An unexpected exception from encoding or sending is recorded here and counts
                    // as one of the three attempts.
                    retryCount++
                }
            }
        }

        if (result.isSuccess) {
            val response = result.getOrThrow()

            response.headers["Set-Cookie"]?.let { client.setAuthToken(it) }

            val body = response.readBytes().decodeToString()
            val code = response.status.value

            // Same success range as the other requests: for example, a 201 with a non-empty body
            // is decoded as SuccessfulEmptyResponse below.
            if (code !in 200..207) {
                when (code) {
                    400 -> return BadRequestFailure
                    401 -> return UnauthorizedFailure
                    403 -> return runCatching { client.json.decodeFromString(client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>, body) }.fold({ ForbiddenFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })
                    404 -> return NotFoundFailure
                    409 -> return runCatching { client.json.decodeFromString(client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>, body) }.fold({ ConflictFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })
                    422 -> return UnprocessableEntityFailure
                    429 -> return TooManyRequestsFailure
                    in 500..507 -> return ServerErrorFailure
                }

                val e = client.httpFailure(response.status.toString())
                if (!retryOnFailure) return client.criticalFailure.withCause(e)
                client.criticalFailure.handle(e)
                retryCount++
                continue
            }

            // An empty body on any status from 200 to 207 counts as success without decoding.
            if (body.isEmpty()) return ApiResult.Success(SuccessfulEmptyResponse)
            return ApiResult.Success(client.json.decodeFromString(client.serializersModule.getContextual(SuccessfulEmptyResponse::class) as KSerializer<SuccessfulEmptyResponse>, body))
        }
    }
    // For example, three responses with status 302 each use one attempt and end here, after the
    // server has received the POST each time.
    return ServerErrorFailure
}

/**
 * The utility requests are extensions on this type; a class that implements it may call them.
 */
interface UtilitiesApi
