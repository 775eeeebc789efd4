/*
 * Three suspend functions call user settings endpoints through the shared geoClient. Two of them
 * GET and decode the email preferences and the newsletter locale, and one POSTs a
 * NewsletterLocale. Each function runs a loop of at most three attempts, waiting before every
 * retry, and maps thrown Ktor or network exceptions and response status codes to NetworkFailure
 * values wrapped in ApiResult. Generic IOExceptions are retried, and two of the functions also
 * report and retry unhandled errors and statuses. Timeouts, connection failures and mapped
 * statuses return at once. Before checking the status, each function passes a response header
 * value to the client.
 */
package com.pridetix.geocaching.intro.network.api.settings

import com.pridetix.geocaching.intro.network.api.oauth.ErrorResponse
import com.pridetix.geocaching.intro.network.buildUrl
import com.pridetix.geocaching.intro.network.geoClient
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import io.ktor.client.call.receive
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpHeaders
import io.ktor.client.statement.readBytes
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.decodeFromString
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.channels.UnresolvedAddressException
import io.ktor.client.statement.HttpResponse
import com.pridetix.geocaching.intro.network.utils.EmptyResponse
import io.ktor.client.request.setBody
import io.ktor.client.request.post
import kotlinx.serialization.encodeToString

// Fetches the user's email preferences, retrying on I/O errors and mapping
// HTTP status codes and exceptions to network failures.
suspend fun getEmailPreferences(): ApiResult<List<EmailPreference>, NetworkFailure> {
    val client = geoClient
    val maxAttempts = 3
    // When set, unhandled errors are reported and the request is tried again
    val reportUnhandled = true
    // I/O errors, unhandled errors and unmapped statuses increment this; the third I/O error
    // returns RetryLimitExceeded, otherwise at maxAttempts (3) the loop returns ServerError.
    var attempts = 0
    while (true) {
        // Unhandled errors and statuses can push attempts to 3. For example, three reported errors
        // raise attempts from 0 to 1, 2 and then 3, so the next pass returns here without sending
        // a fourth request.
        if (attempts >= maxAttempts) {
            return ApiResult.Failure(NetworkFailure.ServerError)
        }
        // runCatching wraps both the delay and the request, so an exception from either reaches
        // the when below. Because it also catches CancellationException, that exception needs its
        // own rethrow branch.
        val result = runCatching {
            // After a failed attempt, waits 500 * (attempts / 2 + 1) ms; for example,
            // attempts = 1 gives 500 ms.
            if (attempts > 0) {
                // Back off before the next attempt
                delay((500.0 * (attempts / 2 + 1)).toLong())
            }
            // Each attempt builds a new request that carries the Consumer-Key header read from
            // geoClient.credentials.
            client.httpClient.prepareGet {
                headers.append("Consumer-Key", geoClient.credentials.consumerKey)
                buildUrl(path = "/mobile/v1/user/emailpreferences")
            }.execute()
        }
        // Branch order matters. SocketTimeoutException, UnknownHostException and ConnectException
        // are IOException subclasses, so they must come before the generic IOException branch.
        // TimeoutCancellationException is a CancellationException, so it must come before the
        // rethrow branch.
        result.exceptionOrNull()?.let { error ->
            when (error) {
                is ServerResponseException -> return ApiResult.Failure(NetworkFailure.ServerError)
                is ClientRequestException -> {
                    // The body is read before the status is checked, because only 403 and 409
                    // parse it as an ErrorResponse.
                    val body = error.response.receive<ByteArray>().decodeToString()
                    // Every status in this mapping returns without a retry. For example, 418 falls
                    // to else and becomes Critical built from unexpectedStatusError(418). In the
                    // response path below, the same status is reported and retried instead.
                    val failure = when (val status = error.response.status.value) {
                        400 -> NetworkFailure.BadRequest
                        401 -> NetworkFailure.Unauthorized
                        // If the body is not a valid ErrorResponse, the decode error itself
                        // becomes a Critical failure instead of Forbidden.
                        403 -> runCatching { client.json.decodeFromString<ErrorResponse>(body) }.fold(
                            { NetworkFailure.Forbidden.fromMessage(it.message) }, { NetworkFailure.Critical.from(it) }
                        )
                        404 -> NetworkFailure.NotFound
                        409 -> runCatching { client.json.decodeFromString<ErrorResponse>(body) }.fold(
                            { NetworkFailure.Conflict.fromMessage(it.message) }, { NetworkFailure.Critical.from(it) }
                        )
                        413 -> NetworkFailure.ServerError
                        422 -> NetworkFailure.UnprocessableEntity
                        429 -> NetworkFailure.TooManyRequests
                        in 500..507 -> NetworkFailure.ServerError
                        else -> NetworkFailure.Critical.from(client.unexpectedStatusError(status))
                    }
                    return ApiResult.Failure(failure)
                }
                is SocketTimeoutException, is HttpRequestTimeoutException, is TimeoutCancellationException ->
                    return ApiResult.Failure(NetworkFailure.Timeout)
                is UnknownHostException, is UnresolvedAddressException, is ConnectException ->
                    return ApiResult.Failure(NetworkFailure.NoConnection)
                is IOException -> {
                    // attempts equals 2 only on the third I/O failure. The first two failures
                    // raise the counter from 0 to 1 and then 2, and the loop retries.
                    if (attempts == maxAttempts - 1) {
                        return ApiResult.Failure(NetworkFailure.RetryLimitExceeded)
                    }
                    attempts++
                }
                is CancellationException -> throw error
                else -> {
                    // reportUnhandled is a local constant set to true, so this early return is
                    // skipped and the error is reported and retried.
                    if (!reportUnhandled) {
                        return ApiResult.Failure(NetworkFailure.Critical.from(error))
                    }
                    NetworkFailure.Critical.report(error)
                    attempts++
                }
            }
        }
        // After a failed attempt result is not a success, so control goes back to the top of the
        // loop.
        if (result.isSuccess) {
            val response = result.getOrThrow()
            // The header is handed to the client for every response, including error statuses,
            // before the body is read.
            response.headers[HttpHeaders.n()]?.let { client.handleResponseHeader(it) }
            val body = response.readBytes().decodeToString()
            when (val status = response.status.value) {
                in 200..207 -> {
                    // An empty body carries no preferences, so it is a server error.
                    if (body.isEmpty()) {
                        return ApiResult.Failure(NetworkFailure.ServerError)
                    }
                    // This decode is outside runCatching, so a malformed 2xx body throws to the
                    // caller instead of becoming a NetworkFailure.
                    return ApiResult.Success(client.json.decodeFromString<List<EmailPreference>>(body))
                }
                400 -> return ApiResult.Failure(NetworkFailure.BadRequest)
                401 -> return ApiResult.Failure(NetworkFailure.Unauthorized)
                403 -> return ApiResult.Failure(runCatching { client.json.decodeFromString<ErrorResponse>(body) }.fold(
                    { NetworkFailure.Forbidden.fromMessage(it.message) }, { NetworkFailure.Critical.from(it) }
                ))
                404 -> return ApiResult.Failure(NetworkFailure.NotFound)
                409 -> return ApiResult.Failure(runCatching { client.json.decodeFromString<ErrorResponse>(body) }.fold(
                    { NetworkFailure.Conflict.fromMessage(it.message) }, { NetworkFailure.Critical.from(it) }
                ))
                413 -> return ApiResult.Failure(NetworkFailure.ServerError)
                422 -> return ApiResult.Failure(NetworkFailure.UnprocessableEntity)
                429 -> return ApiResult.Failure(NetworkFailure.TooManyRequests)
                in 500..507 -> return ApiResult.Failure(NetworkFailure.ServerError)
                else -> {
                    if (!reportUnhandled) {
                        return ApiResult.Failure(
                            NetworkFailure.Critical.from(client.unexpectedStatusError(response.status.value))
                        )
                    }
                    // The unexpected status is reported and counts as an attempt. For example, a
                    // 302 on each try reports three times, and then the check at the top of the
                    // loop returns ServerError.
                    NetworkFailure.Critical.report(client.unexpectedStatusError(response.status.value))
                    attempts++
                }
            }
        }
    }
}

// Fetches the user's newsletter language preference: it retries with growing delays,
// maps HTTP and network errors to failures, and decodes the successful body.
suspend fun getLanguagePreference(): ApiResult<NewsletterLocale, NetworkFailure> {
    val geoClient = geoClient
    var retryCount = 0
    // At most three attempts. Only the IOException branch increments retryCount, and the third
    // returns retry_limit_exceeded; every other outcome returns or throws.
    while (retryCount < 3) {
        // The catch block either returns or reaches continue, so it evaluates to Nothing. That
        // lets response be a non-null HttpResponse after the try.
        val response: HttpResponse = try {
            if (retryCount > 0) {
                // Backoff delay grows with each retry
                delay((500.0 * (retryCount / 2 + 1)).toLong())
            }
            geoClient.httpClient.prepareGet {
                buildUrl(path = "/mobile/v1/user/settings/communication/newsletterLocale")
            }.execute()
        } catch (e: Throwable) {
            // Catching Throwable sends every failure here. The timeout and connection checks come
            // before the IOException check, because those types extend IOException and would
            // otherwise be retried.
            when {
                e is ServerResponseException -> {
                    return ApiResult.Failure(NetworkFailure.server_error)
                }
                e is ClientRequestException -> {
                    // The error body is decoded once and shared by the 403 and 409 branches.
                    val responseData = e.response.receive<ByteArray>().decodeToString()
                    when {
                        e.response.status.value == 400 -> {
                            return ApiResult.Failure(NetworkFailure.bad_request)
                        }
                        e.response.status.value == 401 -> {
                            return ApiResult.Failure(NetworkFailure.unauthorized)
                        }
                        e.response.status.value == 403 -> {
                            // getOrElse returns from the whole function when the body is not an
                            // ErrorResponse, so the parse error is reported instead of a Forbidden
                            // code.
                            val deserialized = runCatching { geoClient.json.decodeFromString<ErrorResponse>(
                                responseData
                            ) }.getOrElse { return ApiResult.Failure(NetworkFailure.Unexpected.reportAndGet(it)) }
                            return ApiResult.Failure(
                                NetworkFailure.Forbidden.fromCode(deserialized.errorCode)
                            )
                        }
                        e.response.status.value == 404 -> {
                            return ApiResult.Failure(NetworkFailure.not_found)
                        }
                        e.response.status.value == 409 -> {
                            val deserialized = runCatching { geoClient.json.decodeFromString<ErrorResponse>(
                                responseData
                            ) }.getOrElse { return ApiResult.Failure(NetworkFailure.Unexpected.reportAndGet(it)) }
                            return ApiResult.Failure(NetworkFailure.Conflict.fromCode(deserialized.errorCode))
                        }
                    }
                    when {
                        // Statuses not matched in the first when land here. Any that are still
                        // unmatched, such as 418, fall through to the reported unexpected failure
                        // below.
                        e.response.status.value == 413 || e.response.status.value in 500..507 -> {
                            return ApiResult.Failure(NetworkFailure.server_error)
                        }
                        e.response.status.value == 422 -> {
                            return ApiResult.Failure(NetworkFailure.unprocessable_entity)
                        }
                        e.response.status.value == 429 -> {
                            return ApiResult.Failure(NetworkFailure.too_many_requests)
                        }
                    }
                    return ApiResult.Failure(
                        NetworkFailure.Unexpected.reportAndGet(geoClient.httpFailure(e.response.status.value))
                    )
                }
                e is SocketTimeoutException || e is HttpRequestTimeoutException || e is TimeoutCancellationException -> {
                    return ApiResult.Failure(NetworkFailure.timeout)
                }
                e is UnknownHostException || e is UnresolvedAddressException || e is ConnectException -> {
                    return ApiResult.Failure(NetworkFailure.no_connection)
                }
                e is IOException -> {
                    if (retryCount == 2) {
                        return ApiResult.Failure(NetworkFailure.retry_limit_exceeded)
                    }
                    retryCount++
                }
                else -> {
                    NetworkFailure.Unexpected.reportAndThrow(e)
                }
            }
            // Control reaches continue after the IOException branch raises retryCount, so the next
            // pass waits and sends the request again.
            continue
        }
        // Any token found in this header is saved through the client before the status is checked,
        // so error responses can also update it.
        val jwt = response.headers[HttpHeaders.r.n()]
        if (jwt != null) {
            geoClient.saveToken(jwt)
        }
        val responseData = response.readBytes().decodeToString()
        when {
            response.status.value in 200..207 -> {
                // A 2xx response with an empty body carries no NewsletterLocale, so it is a server error.
                return if (responseData.isEmpty()) {
                    ApiResult.Failure(NetworkFailure.server_error)
                } else {
                    val deserialized = geoClient.json.decodeFromString<NewsletterLocale>(
                        responseData
                    )
                    ApiResult.Success(deserialized)
                }
            }
            response.status.value == 400 -> {
                return ApiResult.Failure(NetworkFailure.bad_request)
            }
            response.status.value == 401 -> {
                return ApiResult.Failure(NetworkFailure.unauthorized)
            }
            // As in the exception path, an unparsable 403 body returns the reported parse error.
            response.status.value == 403 -> {
                val deserialized = runCatching { geoClient.json.decodeFromString<ErrorResponse>(
                    responseData
                ) }.getOrElse { return ApiResult.Failure(NetworkFailure.Unexpected.reportAndGet(it)) }
                return ApiResult.Failure(NetworkFailure.Forbidden.fromCode(deserialized.errorCode))
            }
            response.status.value == 404 -> {
                return ApiResult.Failure(NetworkFailure.not_found)
            }
            response.status.value == 409 -> {
                val deserialized = runCatching { geoClient.json.decodeFromString<ErrorResponse>(
                    responseData
                ) }.getOrElse { return ApiResult.Failure(NetworkFailure.Unexpected.reportAndGet(it)) }
                return ApiResult.Failure(NetworkFailure.Conflict.fromCode(deserialized.errorCode))
            }
            response.status.value == 413 || response.status.value in 500..507 -> {
                return ApiResult.Failure(NetworkFailure.server_error)
            }
            response.status.value == 422 -> {
                return ApiResult.Failure(NetworkFailure.unprocessable_entity)
            }
            response.status.value == 429 -> {
                return ApiResult.Failure(NetworkFailure.too_many_requests)
            }
        }
        // Any status not matched above, for example 302, reaches this call instead of a return.
        NetworkFailure.Unexpected.reportAndThrow(geoClient.httpFailure(response.status.value))
    }
    // Not reached in practice: the third IOException returns retry_limit_exceeded.
    return ApiResult.Failure(NetworkFailure.server_error)
}

/**
 * Sends the given NewsletterLocale as a JSON string in a POST body. It uses the same retry and
 * status mapping as the reads, but it treats an empty 2xx body as success.
 */
suspend fun updateLanguagePreference(locale: NewsletterLocale): ApiResult<EmptyResponse, NetworkFailure> {
    val client = geoClient
    val retries = 3
    val enableCritical = true
    var attempt = 0
    while (attempt < retries) {
        val result = runCatching {
            // Back off before every retry
            if (attempt > 0) {
                // The wait grows as 500 * (attempt / 2 + 1) ms: attempt 1 waits 500
                // ms, and attempt 2 waits 500 * 2 = 1000 ms.
                delay((500.0 * (attempt / 2 + 1)).toLong())
            }
            client.httpClient.preparePost {
                buildUrl(path = "/mobile/v1/user/settings/communication")
                // The body is encoded again on each attempt from the same locale argument.
                setBody(geoClient.json.encodeToString(locale))
            }.execute()
        }

        val error = result.exceptionOrNull()
        if (error != null) {
            when (error) {
                is ServerResponseException -> return ApiResult.Failure(NetworkFailure.ServerError)
                is ClientRequestException -> {
                    // The body is read up front, because the 403 and 409 branches decode it to get
                    // errorCode.
                    val payload = error.response.receive<ByteArray>().decodeToString()
                    val failure: NetworkFailure = when (val status = error.response.status.value) {
                        400 -> NetworkFailure.BadRequest
                        401 -> NetworkFailure.Unauthorized
                        // A decode failure turns into Unknown built from the parse error, not into
                        // Forbidden.
                        403 -> runCatching { client.json.decodeFromString<ErrorResponse>(payload) }.fold(
                            { NetworkFailure.Forbidden.fromCode(it.errorCode) }, { NetworkFailure.Unknown.from(it) }
                        )

                        404 -> NetworkFailure.NotFound
                        409 -> runCatching { client.json.decodeFromString<ErrorResponse>(payload) }.fold(
                            { NetworkFailure.Conflict.fromCode(it.errorCode) }, { NetworkFailure.Unknown.from(it) }
                        )

                        // 413 and 500–507 share one result. Any 4xx not listed falls to else and
                        // returns without a retry.
                        413, in 500..507 -> NetworkFailure.ServerError
                        422 -> NetworkFailure.UnprocessableEntity
                        429 -> NetworkFailure.TooManyRequests
                        else -> NetworkFailure.Unknown.from(client.getErrorFromStatus(status))
                    }
                    return ApiResult.Failure(failure)
                }

                is SocketTimeoutException, is HttpRequestTimeoutException, is TimeoutCancellationException ->
                    return ApiResult.Failure(NetworkFailure.Timeout)

                is UnknownHostException, is UnresolvedAddressException, is ConnectException ->
                    return ApiResult.Failure(NetworkFailure.NoConnection)

                is IOException -> {
                    // With retries at 3, the third I/O failure, at attempt 2, returns
                    // RetriesExhausted. Earlier failures increment attempt and loop.
                    if (attempt == retries - 1) {
                        return ApiResult.Failure(NetworkFailure.RetriesExhausted)
                    }
                    attempt++
                }

                is CancellationException -> throw error
                else -> {
                    // enableCritical is a local constant set to true, so unhandled errors take the
                    // report-and-retry path.
                    if (!enableCritical) {
                        return ApiResult.Failure(NetworkFailure.Unknown.from(error))
                    }
                    // Critical calls report the error and try again, counting the attempt
                    NetworkFailure.Unknown.report(error)
                    attempt++
                }
            }
        }

        // getOrNull is null whenever the attempt failed, so this block runs only for a received
        // response.
        val response = result.getOrNull()
        if (response != null) {
            // The ETag, if present, is stored for every response, whatever its status.
            response.headers[HttpHeaders.ETag]?.let { client.saveEtag(it) }
            val payload = response.readBytes().decodeToString()

            when (val status = response.status.value) {
                in 200..207 -> {
                    // An empty 2xx body counts as success and yields the EmptyResponse object. A
                    // non-empty body must decode as EmptyResponse, or the decode exception
                    // propagates to the caller.
                    return if (payload.isEmpty()) ApiResult.Success(EmptyResponse)
                    else ApiResult.Success(client.json.decodeFromString<EmptyResponse>(payload))
                }

                400 -> return ApiResult.Failure(NetworkFailure.BadRequest)
                401 -> return ApiResult.Failure(NetworkFailure.Unauthorized)
                403 -> return ApiResult.Failure(
                    runCatching { client.json.decodeFromString<ErrorResponse>(payload) }.fold(
                        { NetworkFailure.Forbidden.fromCode(it.errorCode) }, { NetworkFailure.Unknown.from(it) }
                    )
                )

                404 -> return ApiResult.Failure(NetworkFailure.NotFound)
                409 -> return ApiResult.Failure(
                    runCatching { client.json.decodeFromString<ErrorResponse>(payload) }.fold(
                        { NetworkFailure.Conflict.fromCode(it.errorCode) }, { NetworkFailure.Unknown.from(it) }
                    )
                )

                413, in 500..507 -> return ApiResult.Failure(NetworkFailure.ServerError)
                422 -> return ApiResult.Failure(NetworkFailure.UnprocessableEntity)
                429 -> return ApiResult.Failure(NetworkFailure.TooManyRequests)
                else -> {
                    if (!enableCritical) {
                        return ApiResult.Failure(NetworkFailure.Unknown.from(client.getErrorFromStatus(status)))
                    }
                    // Critical calls report the unexpected status and try again, counting the attempt
                    NetworkFailure.Unknown.report(client.getErrorFromStatus(status))
                    // Each reported status uses one of the three attempts. For example, three
                    // unexpected statuses in a row end the loop at attempt 3.
                    attempt++
                }
            }
        }
    }
    // The loop ends once unexpected errors or statuses use up the attempts. That outcome is
    // reported as ServerError, not RetriesExhausted.
    return ApiResult.Failure(NetworkFailure.ServerError)
}
