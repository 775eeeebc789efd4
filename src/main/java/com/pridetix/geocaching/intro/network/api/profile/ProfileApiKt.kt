/*
 * Four suspend functions call profile endpoints of the mobile API through the shared geoClient:
 * logging in, requesting password recovery, and fetching the own profile or another user's
 * profile. Each one runs a loop of at most three attempts, waits before every attempt after the
 * first, executes a prepared request, and turns either the thrown exception or the response status
 * into an ApiResult. Timeouts, unreachable hosts and most 4xx and 5xx statuses return at once, and
 * 403 and 409 bodies are decoded as ErrorResponse to choose a code-specific failure. Generic
 * IOExceptions and unrecognised statuses use up attempts instead. Before any body is read, a
 * header from the response is handed to the client.
 */
package com.pridetix.geocaching.intro.network.api.profile

import com.pridetix.geocaching.intro.network.api.oauth.ErrorResponse
import com.pridetix.geocaching.intro.network.buildUrl
import com.pridetix.geocaching.intro.network.geoClient
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import io.ktor.client.request.setBody
import io.ktor.client.call.receive
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.client.statement.readBytes
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import com.pridetix.geocaching.intro.network.utils.EmptyResponse
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.channels.UnresolvedAddressException
import com.pridetix.geocaching.intro.network.utils.NetworkFailure.BadRequest
import com.pridetix.geocaching.intro.network.utils.NetworkFailure.Conflict
import com.pridetix.geocaching.intro.network.utils.NetworkFailure.Critical
import com.pridetix.geocaching.intro.network.utils.NetworkFailure.Forbidden
import com.pridetix.geocaching.intro.network.utils.NetworkFailure.NoConnection
import com.pridetix.geocaching.intro.network.utils.NetworkFailure.NotFound
import com.pridetix.geocaching.intro.network.utils.NetworkFailure.RetryLimitExceeded
import com.pridetix.geocaching.intro.network.utils.NetworkFailure.ServerError
import com.pridetix.geocaching.intro.network.utils.NetworkFailure.Timeout
import com.pridetix.geocaching.intro.network.utils.NetworkFailure.TooManyRequests
import com.pridetix.geocaching.intro.network.utils.NetworkFailure.Unauthorized
import com.pridetix.geocaching.intro.network.utils.NetworkFailure.UnprocessableEntity
import io.ktor.client.request.get
import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.addParam
import com.pridetix.geocaching.intro.network.buildParams
import io.ktor.http.l_2

// Posts the user's credentials to the login endpoint, retries transient network failures
// with backoff, and maps HTTP status codes and exceptions onto NetworkFailure results.
suspend fun logUserIn(
    serializers: ProfileSerializers,
    logInRequestBody: UserLoginRequestBody
): ApiResult<UserLoginResponse, NetworkFailure> {
    // Reads geoClient once, so every attempt and all the status mapping below use the same client,
    // JSON instance and keys.
    val geoClient = geoClient
    val retryLimit = 3
    // When set, unexpected failures are recorded and the request is sent again
    val recordCritical = true
    // Counts the attempts that have already failed; it sets both the loop bound and the length of
    // the backoff delay.
    var retries = 0
    while (retries < retryLimit) {
        val response = try {
            // Back off before every retry
            if (retries > 0) {
                // Waits 500 × (retries / 2 + 1) ms; retry 1 waits 500 ms and retry 2
                // waits 1000 ms.
                delay((500.0 * (retries / 2 + 1)).toLong())
            }
            // The request carries the Consumer-Key header from apiKeys and the login body encoded
            // with the client's own Json instance. If the client throws for 4xx or 5xx statuses,
            // they reach the catch blocks below; if not, the same statuses are mapped after the
            // response returns.
            geoClient.getHttpClient().preparePost {
                headers.append("Consumer-Key", geoClient.apiKeys.consumerKey)
                buildUrl(path = "/mobile/v1/_users/login")
                setBody(with(geoClient.json) {
                    encodeToString(logInRequestBody)
                })
            }.execute()
        } catch (exception: SocketTimeoutException) {
            return ApiResult.Failure(NetworkFailure.Timeout)
        } catch (timeoutException: HttpRequestTimeoutException) {
            return ApiResult.Failure(NetworkFailure.Timeout)
        } catch (timeoutException: TimeoutCancellationException) {
            return ApiResult.Failure(NetworkFailure.Timeout)
        } catch (unknownHostException: UnknownHostException) {
            return ApiResult.Failure(NetworkFailure.NoConnection)
        } catch (unknownAddressException: UnresolvedAddressException) {
            return ApiResult.Failure(NetworkFailure.NoConnection)
        } catch (unknownConnectionException: ConnectException) {
            return ApiResult.Failure(NetworkFailure.NoConnection)
        } catch (serverResponseException: ServerResponseException) {
            return ApiResult.Failure(NetworkFailure.ServerError)
        } catch (clientResponseException: ClientRequestException) {
            // Reads the error body once, before the status is branched on, because only the 403
            // and 409 branches parse it as an ErrorResponse.
            val responseText = clientResponseException.response.receive<ByteArray>().decodeToString()
            // A status outside every listed case goes to the else branch: for example 508 lies
            // just outside 500..507, so it becomes Critical.report(unexpectedStatusException(508))
            // and returns without a retry.
            return when (val code = clientResponseException.response.status.value) {
                HttpStatusCode.BadRequest.value ->
                    ApiResult.Failure(NetworkFailure.BadRequest)
                HttpStatusCode.Unauthorized.value ->
                    ApiResult.Failure(NetworkFailure.Unauthorized)
                // A body that isn't an ErrorResponse is reported as a critical failure.
                HttpStatusCode.Forbidden.value ->
                    ApiResult.Failure(
                        runCatching { geoClient.json.decodeFromString<ErrorResponse>(responseText) }.fold(
                            { NetworkFailure.Forbidden.fromCode(errorCode = it.errorCode) },
                            { NetworkFailure.Critical.report(it) }
                        )
                    )
                HttpStatusCode.NotFound.value ->
                    ApiResult.Failure(NetworkFailure.NotFound)
                HttpStatusCode.Conflict.value ->
                    ApiResult.Failure(
                        runCatching { geoClient.json.decodeFromString<ErrorResponse>(responseText) }.fold(
                            { NetworkFailure.Conflict.fromCode(errorCode = it.errorCode) },
                            { NetworkFailure.Critical.report(it) }
                        )
                    )
                HttpStatusCode.UnprocessableEntity.value ->
                    ApiResult.Failure(NetworkFailure.UnprocessableEntity)
                HttpStatusCode.TooManyRequests.value ->
                    ApiResult.Failure(NetworkFailure.TooManyRequests)
                HttpStatusCode.PayloadTooLarge.value ->
                    ApiResult.Failure(NetworkFailure.ServerError)
                in 500..507 ->
                    ApiResult.Failure(NetworkFailure.ServerError)
                else -> ApiResult.Failure(
                    NetworkFailure.Critical.report(geoClient.unexpectedStatusException(code))
                )
            }
        } catch (exception: IOException) {
            // The response value is never assigned on this path, so continue must skip the
            // response handling below and go back to the delay at the top of the loop.
            if (retries + 1 == retryLimit)
                return ApiResult.Failure(NetworkFailure.RetryLimitExceeded)
            else {
                // IOExceptions count against the retry limit; the third one returns
                // RetryLimitExceeded.
                retries += 1
                continue
            }
        } catch (exception: Throwable) {
            // Rethrowing keeps coroutine cancellation from being recorded as a failure and
            // retried.
            if (exception is CancellationException) throw exception
            // recordCritical is a local constant set to true, so an unexpected exception is
            // recorded and uses up an attempt; the report-and-return line below runs only if the
            // flag is false.
            if (recordCritical) {
                NetworkFailure.Critical.record(exception)
                retries += 1
                continue
            }
            return ApiResult.Failure(NetworkFailure.Critical.report(exception))
        }

        // The header is handed to saveResponseHeader for every status, before the body is
        // consumed.
        response.headers[HttpHeaders.n]?.let { geoClient.saveResponseHeader(it) }
        // The whole body is read as bytes and decoded as UTF-8, so it is available both to the
        // success decode and to the 403 and 409 ErrorResponse parsing.
        val responseText = response.readBytes().decodeToString()
        val code = response.status.value
        // Decoding runs outside the try block, so a 2xx body that is not valid UserLoginResponse
        // JSON throws to the caller rather than becoming a NetworkFailure.
        return when (code) {
            // An empty 2xx body carries no UserLoginResponse, so it is a server error.
            in 200..207 -> if (responseText.isEmpty()) ApiResult.Failure(NetworkFailure.ServerError)
                else ApiResult.Success(geoClient.json.decodeFromString<UserLoginResponse>(responseText))
            HttpStatusCode.Unauthorized.value ->
                ApiResult.Failure(NetworkFailure.Unauthorized)
            HttpStatusCode.Forbidden.value ->
                ApiResult.Failure(
                    runCatching { geoClient.json.decodeFromString<ErrorResponse>(responseText) }.fold(
                        { NetworkFailure.Forbidden.fromCode(errorCode = it.errorCode) },
                        { NetworkFailure.Critical.report(it) }
                    )
                )
            HttpStatusCode.NotFound.value ->
                ApiResult.Failure(NetworkFailure.NotFound)
            HttpStatusCode.BadRequest.value ->
                ApiResult.Failure(NetworkFailure.BadRequest)
            HttpStatusCode.UnprocessableEntity.value ->
                ApiResult.Failure(NetworkFailure.UnprocessableEntity)
            HttpStatusCode.Conflict.value ->
                ApiResult.Failure(
                    runCatching { geoClient.json.decodeFromString<ErrorResponse>(responseText) }.fold(
                        { NetworkFailure.Conflict.fromCode(errorCode = it.errorCode) },
                        { NetworkFailure.Critical.report(it) }
                    )
                )
            HttpStatusCode.TooManyRequests.value ->
                ApiResult.Failure(NetworkFailure.TooManyRequests)
            HttpStatusCode.PayloadTooLarge.value ->
                ApiResult.Failure(NetworkFailure.ServerError)
            in 500..507 ->
                ApiResult.Failure(NetworkFailure.ServerError)
            else -> {
                // An unrecognised status such as 304 is recorded and retried like an unexpected
                // exception; three of them in a row end the loop and reach the ServerError return
                // at the bottom.
                if (recordCritical) {
                    NetworkFailure.Critical.record(geoClient.unexpectedStatusException(response.status.value))
                    retries += 1
                    continue
                }
                ApiResult.Failure(
                    NetworkFailure.Critical.report(geoClient.unexpectedStatusException(response.status.value))
                )
            }
        }
    }
    // Reached only after the retry budget is spent on unexpected failures.
    return ApiResult.Failure(NetworkFailure.ServerError)
}

/**
 * Combined with the constant below, this gives the base path "/mobile/v1"; for a handle "abc",
 * recoverUserPassword requests "/mobile/v1/_users/abc/password".
 */
const val PROFILE_API_VERSION = "/v1"
const val PROFILE_BASE_URL = "/mobile$PROFILE_API_VERSION"

/**
 * Sends a GET for the given handle's password path with the Consumer-Key taken from prefsStore.
 * Unlike the other calls, a 2xx response with an empty body counts as success and yields
 * EmptyResponse.
 */
suspend fun recoverUserPassword(
    serializers: ProfileSerializers,
    handle: String
): ApiResult<EmptyResponse, NetworkFailure> {
    val geoClient = geoClient
    // run is inline, so each return inside the block returns from recoverUserPassword itself; the
    // block's last expression is the value returned only when the loop runs out.
    return geoClient.run {
        // Counts failed attempts and drives both the delay length and the loop bound, in the same
        // way as in logUserIn.
        var retry = 0
        val maxRetries = 3
        // Unrecognised failures are reported and the request is attempted again
        val retryOnUnknownFailure = true
        while (retry < maxRetries) {
            val response = try {
                // Back off before each retry
                if (retry > 0) {
                    // retry / 2 is integer
                    // division; retry 1 waits 500 * 1 = 500 ms.
                    delay(500.0.times(1 + retry / 2).toLong())
                }
                // Inside run, getHttpClient, json, storeHeaderValue and httpFailure resolve
                // against geoClient as the receiver.
                getHttpClient().prepareGet {
                    headers.append("Consumer-Key", geoClient.prefsStore.consumerKey)
                    buildUrl(path = "$PROFILE_BASE_URL/_users/$handle/password")
                }.execute()
            } catch (e: ServerResponseException) {
                return ApiResult.Failure(ServerError)
            } catch (e: ClientRequestException) {
                // The body is read before the status check because the 403 and 409 branches decode
                // it as ErrorResponse.
                val bodyText = e.response.receive<ByteArray>().decodeToString()
                val status = e.response.status.value
                // The bare failure names come from the NetworkFailure member imports. Here 413
                // maps to ServerError, and any status outside the listed cases, such as 418,
                // becomes Critical.create(httpFailure(418)).
                val failure: NetworkFailure = when (status) {
                    400 -> BadRequest
                    401 -> Unauthorized
                    // A body that isn't ErrorResponse JSON is reported as a critical failure.
                    403 -> runCatching { json.decodeFromString<ErrorResponse>(bodyText) }
                        .fold({ Forbidden.fromCode(it.errorCode) }, { Critical.create(it) })
                    404 -> NotFound
                    409 -> runCatching { json.decodeFromString<ErrorResponse>(bodyText) }
                        .fold({ Conflict.fromCode(it.errorCode) }, { Critical.create(it) })
                    413 -> ServerError
                    422 -> UnprocessableEntity
                    429 -> TooManyRequests
                    in 500..507 -> ServerError
                    else -> Critical.create(httpFailure(status))
                }
                return ApiResult.Failure(failure)
            } catch (e: SocketTimeoutException) {
                return ApiResult.Failure(Timeout)
            } catch (e: HttpRequestTimeoutException) {
                return ApiResult.Failure(Timeout)
            } catch (e: TimeoutCancellationException) {
                return ApiResult.Failure(Timeout)
            } catch (e: UnknownHostException) {
                return ApiResult.Failure(NoConnection)
            } catch (e: UnresolvedAddressException) {
                return ApiResult.Failure(NoConnection)
            } catch (e: ConnectException) {
                return ApiResult.Failure(NoConnection)
            } catch (e: IOException) {
                // Plain IOExceptions use up attempts: with maxRetries 3, the failure at retry 2
                // meets 3 == 2 + 1 and returns RetryLimitExceeded.
                if (maxRetries == retry + 1) {
                    return ApiResult.Failure(RetryLimitExceeded)
                }
                retry++
                continue
            } catch (e: Throwable) {
                // Cancellation is rethrown rather than reported, so a cancelled caller stops the
                // loop.
                if (e is CancellationException) throw e
                // retryOnUnknownFailure is always true here, so an unknown exception is reported
                // and retried; the create-and-return path applies only if the flag changes.
                if (!retryOnUnknownFailure) {
                    return ApiResult.Failure(Critical.create(e))
                }
                Critical.report(e)
                retry++
                continue
            }
            // The header is stored for every status before the body is read.
            response.headers[HttpHeaders.n]?.let { storeHeaderValue(it) }
            val responseText = response.readBytes().decodeToString()
            // Used as a statement: every branch except else returns, so an unrecognised status
            // falls through to the next pass of the loop.
            when (response.status.value) {
                in 200..207 -> {
                    // An empty 2xx body is a normal outcome for this endpoint and gives the
                    // EmptyResponse object; a non-empty one is decoded, and malformed JSON throws
                    // to the caller.
                    return if (responseText.isEmpty()) ApiResult.Success(EmptyResponse) else {
                        ApiResult.Success(json.decodeFromString<EmptyResponse>(responseText))
                    }
                }
                400 -> return ApiResult.Failure(BadRequest)
                401 -> return ApiResult.Failure(Unauthorized)
                403 ->
                    return ApiResult.Failure(runCatching { json.decodeFromString<ErrorResponse>(responseText) }
                        .fold({ Forbidden.fromCode(it.errorCode) }, { Critical.create(it) }))
                404 -> return ApiResult.Failure(NotFound)
                409 -> return ApiResult.Failure(runCatching { json.decodeFromString<ErrorResponse>(responseText) }
                    .fold({ Conflict.fromCode(it.errorCode) }, { Critical.create(it) }))
                413 -> return ApiResult.Failure(ServerError)
                422 -> return ApiResult.Failure(UnprocessableEntity)
                429 -> return ApiResult.Failure(TooManyRequests)
                in 500..507 -> return ApiResult.Failure(ServerError)
                else -> {
                    if (!retryOnUnknownFailure) {
                        return ApiResult.Failure(Critical.create(httpFailure(response.status.value)))
                    }
                    // An unrecognised status is reported and counted; with no continue, control
                    // reaches the end of the loop body and the while condition is checked again.
                    Critical.report(httpFailure(response.status.value))
                    retry++
                }
            }
        }
        // Reached once the retry budget is spent on unrecognised failures.
        ApiResult.Failure(ServerError)
    }
}

// Requests the own profile for the given account GUID, retrying transient failures and
// mapping responses and errors onto the shared ApiResult type.
suspend fun requestOwnProfileByGuid(
    profileSerializers: ProfileSerializers,
    guid: String
): ApiResult<OwnProfileResponse, NetworkFailure> {
    // Here the client is obtained by calling geoClient() and kept for every attempt.
    val client: GeoClient = geoClient()
    var attempts = 0
    val maxAttempts = 3
    // logErrors is a local constant set to true, so unexpected exceptions and statuses are
    // reported and retried rather than returned.
    val logErrors = true
    while (attempts < maxAttempts) {
        // runCatching also wraps the delay, so a cancellation thrown while waiting lands in the
        // else branch below and is rethrown there.
        val result = runCatching {
            // The first attempt runs without delay; attempt 1 waits 500 × 1 = 500 ms and
            // attempt 2 waits 500 × 2 = 1000 ms.
            if (attempts > 0) {
                // Back off before retrying
                delay((500.0 * (attempts / 2 + 1)).toLong())
            }
            // Unlike login and password recovery, this request adds no Consumer-Key header; it
            // only sends the accountGuid query parameter.
            client.httpClient.prepareGet {
                buildUrl(
                    path = "/mobile/v1/profileview",
                    queryParameters = buildParams {
                        addParam("accountGuid", guid)
                    }
                )
            }.execute()
        }

        // Exception and response are handled in two separate blocks: the exception branches either
        // return or increment attempts, and after an increment result.isSuccess is false, so the
        // loop starts over.
        val exception = result.exceptionOrNull()
        if (exception != null) {
            // Branch order matters: the timeout and connection types are tested before the generic
            // IOException branch, and TimeoutCancellationException is tested before the else
            // branch that rethrows cancellation.
            when (exception) {
                is ServerResponseException -> return ApiResult.Failure(NetworkFailure.ServerError)
                is ClientRequestException -> {
                    // The error body is read through the response's call, before the status
                    // branch, for the ErrorResponse decoding in the 403 and 409 branches.
                    val errorBody = exception.response.call.receive<ByteArray>().decodeToString()
                    // For example, a 410 status matches no listed case and becomes
                    // Unexpected.reportAndGet(httpException(410)), returned without a retry.
                    val failure: NetworkFailure = when (val status = exception.response.status.value) {
                        400 -> NetworkFailure.BadRequest
                        401 -> NetworkFailure.Unauthorized
                        403 -> runCatching { client.json.decodeFromString<ErrorResponse>(errorBody) }.fold(
                            { NetworkFailure.Forbidden.fromCode(it.errorCode) },
                            { NetworkFailure.Unexpected.reportAndGet(it) }
                        )
                        404 -> NetworkFailure.NotFound
                        409 -> runCatching { client.json.decodeFromString<ErrorResponse>(errorBody) }.fold(
                            { NetworkFailure.Conflict.fromCode(it.errorCode) },
                            { NetworkFailure.Unexpected.reportAndGet(it) }
                        )
                        413 -> NetworkFailure.ServerError
                        422 -> NetworkFailure.UnprocessableEntity
                        429 -> NetworkFailure.TooManyRequests
                        in 500..507 -> NetworkFailure.ServerError
                        else -> NetworkFailure.Unexpected.reportAndGet(client.httpException(status))
                    }
                    return ApiResult.Failure(failure)
                }
                is SocketTimeoutException, is HttpRequestTimeoutException, is TimeoutCancellationException ->
                    return ApiResult.Failure(NetworkFailure.Timeout)
                is UnknownHostException, is UnresolvedAddressException, is ConnectException ->
                    return ApiResult.Failure(NetworkFailure.NoConnection)
                is IOException -> {
                    if (attempts + 1 == maxAttempts) {
                        // Unlike the other functions, running out of retries on IOExceptions here
                        // returns NetworkError rather than RetryLimitExceeded.
                        return ApiResult.Failure(NetworkFailure.NetworkError)
                    }
                    // Each plain IOException advances the counter; the third one returns
                    // NetworkError.
                    attempts++
                }
                else -> {
                    // Cancellation is rethrown so the coroutine stops instead of counting it as an
                    // unexpected failure.
                    if (exception is CancellationException) throw exception
                    if (!logErrors) {
                        return ApiResult.Failure(NetworkFailure.Unexpected.reportAndGet(exception))
                    }
                    NetworkFailure.Unexpected.report(exception)
                    attempts++
                }
            }
        }

        if (result.isSuccess) {
            val response = result.getOrThrow()
            // The header name comes from l_2.r.n(); its value is handed to handleResponseHeader
            // for every status before the body is read.
            val headerValue = response.headers[l_2.r.n()]
            if (headerValue != null) {
                client.handleResponseHeader(headerValue)
            }
            val responseBody = response.readBytes().decodeToString()
            when (val status = response.status.value) {
                in 200..207 -> {
                    // An empty 2xx body cannot hold an OwnProfileResponse, so it is reported as
                    // ServerError; a non-empty but malformed body throws from decodeFromString to
                    // the caller.
                    if (responseBody.isEmpty()) {
                        return ApiResult.Failure(NetworkFailure.ServerError)
                    }
                    return ApiResult.Success(client.json.decodeFromString<OwnProfileResponse>(responseBody))
                }
                400 -> return ApiResult.Failure(NetworkFailure.BadRequest)
                401 -> return ApiResult.Failure(NetworkFailure.Unauthorized)
                403 -> return ApiResult.Failure(
                    runCatching { client.json.decodeFromString<ErrorResponse>(responseBody) }.fold(
                        { NetworkFailure.Forbidden.fromCode(it.errorCode) },
                        { NetworkFailure.Unexpected.reportAndGet(it) }
                    )
                )
                404 -> return ApiResult.Failure(NetworkFailure.NotFound)
                409 -> return ApiResult.Failure(
                    runCatching { client.json.decodeFromString<ErrorResponse>(responseBody) }.fold(
                        { NetworkFailure.Conflict.fromCode(it.errorCode) },
                        { NetworkFailure.Unexpected.reportAndGet(it) }
                    )
                )
                413 -> return ApiResult.Failure(NetworkFailure.ServerError)
                422 -> return ApiResult.Failure(NetworkFailure.UnprocessableEntity)
                429 -> return ApiResult.Failure(NetworkFailure.TooManyRequests)
                in 500..507 -> return ApiResult.Failure(NetworkFailure.ServerError)
                else -> {
                    // Unrecognised statuses are reported and counted; once attempts reaches 3, the
                    // while condition fails and the function returns ServerError.
                    if (!logErrors) {
                        return ApiResult.Failure(
                            NetworkFailure.Unexpected.reportAndGet(client.httpException(status))
                        )
                    }
                    NetworkFailure.Unexpected.report(client.httpException(status))
                    attempts++
                }
            }
        }
    }
    // Reached after the retry budget is spent on unexpected failures, which callers see as
    // ServerError.
    return ApiResult.Failure(NetworkFailure.ServerError)
}

/**
 * Fetches the profile for accountGuid, mapping HTTP statuses and exceptions to NetworkFailure
 * values; generic IOExceptions and unmapped statuses are retried, up to retryLimit attempts.
 */
suspend fun requestUserProfileByGuid(
    profileSerializers: ProfileSerializers,
    accountGuid: String
): ApiResult<UserProfileResponse, NetworkFailure> {
    // Counts failed attempts for both the backoff and the loop bound; only IOExceptions and
    // unmapped statuses advance it.
    var retryCounter = 0
    val retryLimit = 3
    val reportFailure = true
    // Reads the shared client once, so every attempt uses the same httpClient, json and header
    // handling.
    val geoClient = geoClient

    while (retryCounter < retryLimit) {
        // The try block covers the delay as well as the request, so any exception thrown while
        // waiting goes through the same when below.
        val httpResponse = try {
            // back off before each retry
            if (retryCounter > 0) {
                // Delay is 500 * (1 + retryCounter / 2) ms: 500 ms before the
                // second attempt, 1000 ms before the third.
                delay((500 * (1 + (retryCounter / 2))).toDouble().toLong())
            }

            // No Consumer-Key header is added; the GET carries only the accountGuid query
            // parameter on the profile path.
            geoClient.httpClient.prepareGet {
                buildUrl(
                    endpointPath = "/mobile/v1/profile",
                    queryParams = buildParams {
                        addParam("accountGuid", accountGuid)
                    }
                )
            }.execute()
        } catch (t: Throwable) {
            // The specific timeout and connection types are tested before the generic IOException
            // branch, because most of them are IOExceptions and would otherwise be retried.
            when (t) {
                is ServerResponseException -> return ApiResult.Failure(NetworkFailure.ServerError)
                is ClientRequestException -> {
                    // The error body is read through the response's call before branching, because
                    // the 403 and 409 branches decode it as ErrorResponse.
                    val responseBody = t.response.call.receive<ByteArray>().decodeToString()
                    val statusCode = t.response.status.value
                    val serializer = geoClient.json
                    // For example, 413 maps to ServerError while 415 reaches else and is returned
                    // as Critical.reportAndGet(statusCodeError(415)) with no retry.
                    return when (statusCode) {
                        403 -> ApiResult.Failure(
                            runCatching { serializer.decodeFromString<ErrorResponse>(responseBody) }.fold(
                                { NetworkFailure.Forbidden.fromCode(it.errorCode) },
                                { NetworkFailure.Critical.reportAndGet(it) }
                            )
                        )
                        404 -> ApiResult.Failure(NetworkFailure.NotFound)
                        401 -> ApiResult.Failure(NetworkFailure.Unauthorized)
                        400 -> ApiResult.Failure(NetworkFailure.BadRequest)
                        409 -> ApiResult.Failure(
                            runCatching { serializer.decodeFromString<ErrorResponse>(responseBody) }.fold(
                                { NetworkFailure.Conflict.fromCode(it.errorCode) },
                                { NetworkFailure.Critical.reportAndGet(it) }
                            )
                        )
                        422 -> ApiResult.Failure(NetworkFailure.UnprocessableEntity)
                        429 -> ApiResult.Failure(NetworkFailure.TooManyRequests)
                        413 -> ApiResult.Failure(NetworkFailure.ServerError)
                        in 500..507 -> ApiResult.Failure(NetworkFailure.ServerError)
                        else -> {
                            val failure = geoClient.statusCodeError(statusCode)
                            return ApiResult.Failure(NetworkFailure.Critical.reportAndGet(failure))
                        }
                    }
                }
                is SocketTimeoutException, is HttpRequestTimeoutException, is TimeoutCancellationException -> return ApiResult.Failure(NetworkFailure.Timeout)
                is UnknownHostException, is UnresolvedAddressException, is ConnectException -> return ApiResult.Failure(NetworkFailure.NoConnection)
                is IOException -> {
                    // A plain IOException on retryCounter 2 meets 2 + 1 == 3 and returns
                    // RetryLimitExceeded; earlier ones advance the counter and reach the continue
                    // below.
                    if (retryCounter + 1 == retryLimit) {
                        return ApiResult.Failure(NetworkFailure.RetryLimitExceeded)
                    } else {
                        // The third failed attempt returns RetryLimitExceeded.
                        retryCounter++
                    }
                }
                else -> {
                    // reportFailure is a local constant set to true, so an unclassified throwable
                    // goes to reportAndThrow; the reportAndGet return runs only if the flag is
                    // false.
                    if (reportFailure) {
                        NetworkFailure.Critical.reportAndThrow(t)
                    } else {
                        return ApiResult.Failure(NetworkFailure.Critical.reportAndGet(t))
                    }
                }
            }
            // Skips the response handling, since httpResponse has no value on this path, and
            // starts the next attempt with its backoff.
            continue
        }

        // The header named by l_2.r.n() is handed to handleResponseHeader for every status before
        // the body is consumed.
        httpResponse.headers[l_2.r.n()]?.let {
            geoClient.handleResponseHeader(it)
        }
        // Reads the whole body as UTF-8 text so it can be decoded either as UserProfileResponse or
        // as ErrorResponse.
        val responseBody = httpResponse.readBytes().decodeToString()

        // The when result is returned, except for the else branch with reportFailure set, whose
        // continue leaves the expression and starts another attempt.
        return when (httpResponse.status.value) {
            in 200..207 -> {
                // An empty 2xx body counts as ServerError, and a malformed non-empty body throws
                // from decodeFromString to the caller.
                if (responseBody.isEmpty()) {
                    ApiResult.Failure(NetworkFailure.ServerError)
                } else {
                    ApiResult.Success(geoClient.json.decodeFromString<UserProfileResponse>(responseBody))
                }
            }
            403 -> ApiResult.Failure(
                runCatching { geoClient.json.decodeFromString<ErrorResponse>(responseBody) }.fold(
                    { NetworkFailure.Forbidden.fromCode(it.errorCode) },
                    { NetworkFailure.Critical.reportAndGet(it) }
                )
            )
            404 -> ApiResult.Failure(NetworkFailure.NotFound)
            401 -> ApiResult.Failure(NetworkFailure.Unauthorized)
            400 -> ApiResult.Failure(NetworkFailure.BadRequest)
            409 -> ApiResult.Failure(
                runCatching { geoClient.json.decodeFromString<ErrorResponse>(responseBody) }.fold(
                    { NetworkFailure.Conflict.fromCode(it.errorCode) },
                    { NetworkFailure.Critical.reportAndGet(it) }
                )
            )
            422 -> ApiResult.Failure(NetworkFailure.UnprocessableEntity)
            429 -> ApiResult.Failure(NetworkFailure.TooManyRequests)
            413 -> ApiResult.Failure(NetworkFailure.ServerError)
            in 500..507 -> ApiResult.Failure(NetworkFailure.ServerError)
            else -> {
                // The unmapped status is wrapped once and then either reported before a retry or
                // reported and returned, depending on reportFailure.
                val failure = geoClient.statusCodeError(httpResponse.status.value)
                if (reportFailure) {
                    // a reported failure starts the request over
                    NetworkFailure.Critical.reportAndGet(failure)
                    retryCounter++
                    continue
                } else {
                    ApiResult.Failure(NetworkFailure.Critical.reportAndGet(failure))
                }
            }
        }
    }

    // Reached only when the last attempt ended in a retried unmapped status.
    return ApiResult.Failure(NetworkFailure.ServerError)
}
