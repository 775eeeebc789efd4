/*
 * Sends draft requests to the mobile log-drafts endpoints through the shared Ktor client: one
 * function posts a new draft, the other fetches a draft's images. Both run a loop of up to three
 * attempts, waiting 500 or 1000 ms before each retry, and turn every outcome into an ApiResult
 * whose failure side is a NetworkFailure. A status code maps to the same failure whether Ktor
 * throws it as a ClientRequestException or returns it as a plain response. 403 and 409 bodies are
 * parsed as ErrorResponse to pick the specific failure. Only I/O errors and unexpected failures
 * lead to another attempt, and cancellation is rethrown to the caller.
 */
package com.pridetix.geocaching.intro.network.api.drafts

import com.pridetix.geocaching.intro.network.api.oauth.ErrorResponse
import com.pridetix.geocaching.intro.network.buildUrl
import com.pridetix.geocaching.intro.network.geoClient
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import io.ktor.client.call.receive
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.post
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpHeaders
import io.ktor.client.statement.readBytes
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import v4.EmptyResponse
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.channels.UnresolvedAddressException
import com.pridetix.geocaching.intro.network.buildParams
import io.ktor.client.request.get

/**
 * Posts the draft body as JSON and, on a 2xx status, converts the decoded
 * SerializableDraftResponse into a Draft. Every failure comes back as ApiResult.Failure rather
 * than an exception, except coroutine cancellation, which propagates.
 */
internal suspend fun createDraft(
    serializers: DraftSerializers,
    body: DraftCreateBody
): ApiResult<Draft, NetworkFailure> {
    // The client is fetched once, and its httpClient, json and header store are reused on every
    // attempt.
    val geoClient = geoClient()
    // Only the IOException branch and unexpected failures advance this counter, so those cases
    // allow at most three requests in total.
    var attempts = 0
    val maxAttempts = 3
    // Unexpected failures are reported and the request is sent again instead of failing.
    val retryOnCritical = true

    // The labelled run block lets each branch leave with return@request and still pass through the
    // Success/Failure conversion at the end of the function.
    val result: ApiResult<SerializableDraftResponse, NetworkFailure> = run request@{
        while (attempts < maxAttempts) {
            // runCatching also captures exceptions thrown by delay. That is why
            // CancellationException must be rethrown below rather than treated as a failure.
            val responseResult = runCatching {
                // Only do the wait if this is not the first time through the loop.
                if (attempts > 0) {
                    // Back-off: the first retry waits 500 × 1 = 500 ms, the second
                    // waits 500 × 2 = 1000 ms.
                    val waitDelay = (500.0 * (attempts / 2 + 1)).toLong()
                    delay(waitDelay)
                }
                // The request is built with preparePost and run with execute().
                geoClient.httpClient.preparePost {
                    buildUrl(path = "/mobile/v1/logdrafts")
                    // The DraftCreateBody is serialized to a JSON string with the client's Json
                    // instance before it is sent.
                    this.body = geoClient().json.encodeToString(body)
                }.execute()
            }

            // Branch order matters. SocketTimeoutException, UnknownHostException and
            // ConnectException are IOException subclasses, and TimeoutCancellationException is a
            // CancellationException, so each must be matched before the broader branch that would
            // otherwise catch it.
            val failure = responseResult.exceptionOrNull()
            if (failure != null) {
                when (failure) {
                    is ServerResponseException ->
                        return@request ApiResult.Failure(NetworkFailure.ServerError)
                    is ClientRequestException -> {
                        // The error body is read before the status is checked, so it is consumed
                        // even for codes that never parse it.
                        val stringBody: String = failure.response.receive<ByteArray>().decodeToString()
                        val responseCode: Int = failure.response.status.value
                        // Example: a 409 whose body decodes to an ErrorResponse becomes
                        // Conflict.fromCode(errorCode). A 409 with unparseable text is reported
                        // and returned as a Critical failure.
                        val networkFailure: NetworkFailure = when (responseCode) {
                            400 -> NetworkFailure.BadRequest
                            401 -> NetworkFailure.Unauthorized
                            403 -> {
                                // A 403 body that isn't an ErrorResponse is reported as a
                                // critical failure.
                                runCatching { geoClient.json.decodeFromString<ErrorResponse>(stringBody) }.fold(
                                    { NetworkFailure.Forbidden.fromCode(it.errorCode) },
                                    { NetworkFailure.Critical.reportAndGet(it) }
                                )
                            }
                            404 -> NetworkFailure.NotFound
                            409 -> {
                                runCatching { geoClient.json.decodeFromString<ErrorResponse>(stringBody) }.fold(
                                    { NetworkFailure.Conflict.fromCode(it.errorCode) },
                                    { NetworkFailure.Critical.reportAndGet(it) }
                                )
                            }
                            413 -> NetworkFailure.ServerError
                            422 -> NetworkFailure.UnprocessableEntity
                            429 -> NetworkFailure.TooManyRequests
                            in 500..507 -> NetworkFailure.ServerError
                            else -> NetworkFailure.Critical.reportAndGet(geoClient.httpFailure(responseCode))
                        }
                        return@request ApiResult.Failure(networkFailure)
                    }
                    is SocketTimeoutException,
                    is HttpRequestTimeoutException,
                    is TimeoutCancellationException ->
                        return@request ApiResult.Failure(NetworkFailure.Timeout)
                    // Connectivity has been lost.
                    is UnknownHostException,
                    is UnresolvedAddressException,
                    is ConnectException ->
                        return@request ApiResult.Failure(NetworkFailure.NoConnection)
                    is IOException -> {
                        // We are going to try to do a retry on these.
                        if (attempts + 1 == maxAttempts) {
                            // Trace of repeated I/O errors: attempt 0 fails and the counter
                            // becomes 1; attempt 1 waits 500 ms, fails, and the counter becomes 2;
                            // attempt 2 waits 1000 ms, fails, and 2 + 1 == 3 returns
                            // RetryLimitExceeded. That makes three requests and 1500 ms of
                            // waiting.
                            return@request ApiResult.Failure(NetworkFailure.RetryLimitExceeded)
                        }
                        attempts += 1
                    }
                    is CancellationException -> throw failure
                    else -> {
                        // With retryOnCritical set, the failure is reported and the loop goes
                        // round again, counting as an attempt.
                        if (!retryOnCritical) {
                            return@request ApiResult.Failure(NetworkFailure.Critical.reportAndGet(failure))
                        }
                        NetworkFailure.Critical.report(failure)
                        attempts += 1
                    }
                }
            }

            // On an exception responseResult is a failure, so this block is skipped and the loop
            // goes round again with the updated counter.
            if (responseResult.isSuccess) {
                val response = responseResult.getOrThrow()
                // The header value is stored before the status is checked, so it is saved for
                // error responses as well as successful ones.
                response.headers[HttpHeaders.n()]?.let {
                    geoClient.storeHeaderValue(it)
                }
                val stringBody: String = response.readBytes().decodeToString()
                val responseCode: Int = response.status.value

                // The whole 200..207 range counts as success. An empty body yields EmptyResponse
                // instead of being decoded, because decoding an empty string as JSON would throw.
                if (responseCode in 200..207) {
                    return@request if (stringBody.isEmpty()) {
                        ApiResult.Success(EmptyResponse as SerializableDraftResponse)
                    } else {
                        ApiResult.Success(geoClient.json.decodeFromString<SerializableDraftResponse>(stringBody))
                    }
                }

                // This mapping mirrors the ClientRequestException path, so a status gives the same
                // failure whether Ktor throws it or returns it.
                when (responseCode) {
                    400 -> return@request ApiResult.Failure(NetworkFailure.BadRequest)
                    401 -> return@request ApiResult.Failure(NetworkFailure.Unauthorized)
                    403 -> {
                        // As with the exception path, a body that isn't an ErrorResponse is
                        // reported as a critical failure.
                        return@request ApiResult.Failure(runCatching { geoClient.json.decodeFromString<ErrorResponse>(stringBody) }.fold(
                            { NetworkFailure.Forbidden.fromCode(it.errorCode) },
                            { NetworkFailure.Critical.reportAndGet(it) }
                        ))
                    }
                    404 -> return@request ApiResult.Failure(NetworkFailure.NotFound)
                    409 -> {
                        return@request ApiResult.Failure(runCatching { geoClient.json.decodeFromString<ErrorResponse>(stringBody) }.fold(
                            { NetworkFailure.Conflict.fromCode(it.errorCode) },
                            { NetworkFailure.Critical.reportAndGet(it) }
                        ))
                    }
                    413 -> return@request ApiResult.Failure(NetworkFailure.ServerError)
                    422 -> return@request ApiResult.Failure(NetworkFailure.UnprocessableEntity)
                    429 -> return@request ApiResult.Failure(NetworkFailure.TooManyRequests)
                    in 500..507 -> return@request ApiResult.Failure(NetworkFailure.ServerError)
                    else -> {
                        if (!retryOnCritical) {
                            return@request ApiResult.Failure(
                                NetworkFailure.Critical.reportAndGet(geoClient.httpFailure(response.status.value))
                            )
                        }
                        // The status is reported and the request is sent again, counting as an
                        // attempt.
                        NetworkFailure.Critical.report(geoClient.httpFailure(response.status.value))
                        // An unrecognised status is retried like an unexpected exception. It adds
                        // to the same counter, and no limit check happens before the next attempt.
                        attempts += 1
                    }
                }
            }
        }
        // Reached only when the retries are spent on unexpected failures. It is reported as
        // ServerError, not RetryLimitExceeded.
        ApiResult.Failure(NetworkFailure.ServerError)
    }

    // Only a success is transformed, through toDraft(). A failure is passed on unchanged, keeping
    // its NetworkFailure.
    return when (result) {
        is ApiResult.Success -> ApiResult.Success(result.value.toDraft())
        is ApiResult.Failure -> result
    }
}

/**
 * Fetches the images of a draft from the server, retrying on I/O errors and mapping each
 * failure to a [NetworkFailure].
 */
suspend fun getDraftImageFromServer(
    draftSerializers: DraftSerializers,
    draftId: String
): ApiResult<List<DraftImage>, NetworkFailure> {
    // The client is read once and shared by all attempts.
    val geoClient = geoClient
    var retryCounter = 0
    // Together with the counter, this caps the loop at three requests. Only I/O errors and
    // unexpected failures or statuses use up an attempt.
    val maxRetryTimes = 3
    // When set, unexpected failures are reported and the request is tried again instead of returned
    val retryOnUnexpectedFailure = true
    // The IOException branch and unexpected failures advance retryCounter, so up to three attempts
    // are made.
    while (retryCounter < maxRetryTimes) {
        // Any exception from delay or from the request ends up in result and is sorted by the when
        // below.
        val result = runCatching {
            if (retryCounter > 0) {
                // Integer division sets the multiplier: retry 1 waits 500 ms,
                // retry 2 waits 1000 ms. The first attempt has no delay.
                delay((500.0 * (retryCounter / 2 + 1)).toLong())
            }
            // Sends a GET to the draft's images path, inserting draftId directly into the URL,
            // with an empty parameter builder.
            geoClient.httpClient.prepareGet {
                buildUrl(
                    apiPath = "/mobile/v1/logdrafts/${draftId}/images",
                    queryParams = buildParams { }
                )
            }.execute()
        }

        // Each branch except the I/O and unexpected ones returns from the function at once. Those
        // two fall through with a higher counter and retry.
        result.exceptionOrNull()?.let { e ->
            when (e) {
                is ServerResponseException -> return ApiResult.Failure(NetworkFailure.ServerError)
                is ClientRequestException -> {
                    // Handle short hand server error responses from Ktor
                    val errorBody = String(e.response.call.receive<ByteArray>())
                    // Same status mapping as in createDraft, so a code yields the same
                    // NetworkFailure from both functions.
                    val failure = when (val code = e.response.status.value) {
                        400 -> NetworkFailure.BadRequest
                        401 -> NetworkFailure.Unauthorized
                        403 -> runCatching { geoClient.json.decodeFromString<ErrorResponse>(errorBody) }.fold(
                            { NetworkFailure.Forbidden.fromCode(it.errorCode) },
                            { NetworkFailure.Critical.reportAndGet(it) }
                        )
                        404 -> NetworkFailure.NotFound
                        409 -> runCatching { geoClient.json.decodeFromString<ErrorResponse>(errorBody) }.fold(
                            { NetworkFailure.Conflict.fromCode(it.errorCode) },
                            { NetworkFailure.Critical.reportAndGet(it) }
                        )
                        413 -> NetworkFailure.ServerError
                        422 -> NetworkFailure.UnprocessableEntity
                        429 -> NetworkFailure.TooManyRequests
                        in 500..507 -> NetworkFailure.ServerError
                        else -> NetworkFailure.Critical.reportAndGet(geoClient.httpFailure(code))
                    }
                    return ApiResult.Failure(failure)
                }
                is SocketTimeoutException, is HttpRequestTimeoutException, is TimeoutCancellationException ->
                    return ApiResult.Failure(NetworkFailure.Timeout)
                // this exception is thrown when there is no internet and the attempt to
                // connect to the web server fails.
                is UnknownHostException, is UnresolvedAddressException, is ConnectException ->
                    return ApiResult.Failure(NetworkFailure.NoConnection)
                is IOException -> {
                    // With maxRetryTimes 3, the third consecutive I/O error returns
                    // RetryLimitExceeded instead of trying a fourth time.
                    if (retryCounter + 1 == maxRetryTimes) return ApiResult.Failure(NetworkFailure.RetryLimitExceeded)
                    retryCounter++
                }
                is CancellationException -> throw e
                else -> {
                    // Unexpected exceptions are reported and retried without checking the limit.
                    // After three of them the loop ends and the final ServerError is returned.
                    if (!retryOnUnexpectedFailure) return ApiResult.Failure(NetworkFailure.Critical.reportAndGet(e))
                    NetworkFailure.Critical.report(e)
                    retryCounter++
                }
            }
        }

        // Reached only when the request completed without an exception; otherwise the loop starts
        // its next attempt.
        if (result.isSuccess) {
            val response = result.getOrThrow()
            // The header value, if present, is handed to updateAuthToken before the status is
            // inspected.
            response.headers[HttpHeaders.r.n()]?.let { geoClient.updateAuthToken(it) }
            val responseBody = String(response.readBytes())

            // Every status branch returns except the final else, which keeps the loop going.
            return when (response.status.value) {
                in 200..207 -> {
                    val imagesResponse = if (responseBody.isEmpty()) {
                        // An empty success body is taken as EmptyResponse instead of being
                        // decoded.
                        EmptyResponse as DraftImagePagedResponse
                    } else {
                        geoClient.json.decodeFromString<DraftImagePagedResponse>(responseBody)
                    }
                    // Only the items list of the paged response is returned to the caller.
                    ApiResult.Success(imagesResponse.items)
                }
                // Error status codes
                400 -> ApiResult.Failure(NetworkFailure.BadRequest)
                401 -> ApiResult.Failure(NetworkFailure.Unauthorized)
                403 -> ApiResult.Failure(
                    runCatching { geoClient.json.decodeFromString<ErrorResponse>(responseBody) }.fold(
                        { NetworkFailure.Forbidden.fromCode(it.errorCode) },
                        { NetworkFailure.Critical.reportAndGet(it) }
                    )
                )
                404 -> ApiResult.Failure(NetworkFailure.NotFound)
                409 -> ApiResult.Failure(
                    runCatching { geoClient.json.decodeFromString<ErrorResponse>(responseBody) }.fold(
                        { NetworkFailure.Conflict.fromCode(it.errorCode) },
                        { NetworkFailure.Critical.reportAndGet(it) }
                    )
                )
                // 413 and 500..507 are grouped as ServerError, matching the exception path.
                413, in 500..507 -> ApiResult.Failure(NetworkFailure.ServerError)
                422 -> ApiResult.Failure(NetworkFailure.UnprocessableEntity)
                429 -> ApiResult.Failure(NetworkFailure.TooManyRequests)
                else -> {
                    if (!retryOnUnexpectedFailure) {
                        return ApiResult.Failure(
                            NetworkFailure.Critical.reportAndGet(geoClient.httpFailure(response.status.value))
                        )
                    }
                    NetworkFailure.Critical.report(geoClient.httpFailure(response.status.value))
                    // continue has type Nothing, which lets this branch sit inside the returned
                    // when expression without producing a value, and starts the next attempt.
                    retryCounter++
                    continue
                }
            }
        }
    }
    // Reached when the loop ends without a result, after three unexpected failures.
    return ApiResult.Failure(NetworkFailure.ServerError)
}
