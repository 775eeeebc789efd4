/*
 * Calls four user-settings endpoints, reading and writing the email preferences and the newsletter
 * locale, through suspend functions that all follow one request pattern. Each function builds a
 * request on geoClient's HTTP client and makes at most three attempts, with a growing delay
 * between them. It maps thrown exceptions and HTTP status codes to ApiResult.Failure values. Every
 * response first hands any Set-Cookie header to setAuthToken, and only then is the status checked
 * and the body decoded with geoClient's Json. SSL, connect and unexpected errors or statuses are
 * retried; all other failures return at once.
 */
package com.welviro.ktor.settings

import com.welviro.ktor.ApiResult
import com.welviro.ktor.SuccessfulEmptyResponse
import com.welviro.ktor.geoClient
import com.welviro.ktor.geoUrl
import com.welviro.ktor.oauth.ErrorResponse
import io.ktor.client.request.setBody
import io.ktor.client.request.prepareGet
import io.ktor.client.request.preparePut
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
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.contextual

val serializersModule = SerializersModule {
    contextual(EmailPreferenceList.serializer())
    contextual(EmailPreference.serializer())
    contextual(NewsletterLocale.serializer())
}

/**
 * Fetches the user's email preferences with a GET and decodes the body as an EmailPreferenceList.
 * Exceptions and non-2xx statuses are returned as ApiResult.Failure values; cancellation is
 * rethrown.
 */
suspend fun getEmailPreferences(): ApiResult<EmailPreferenceList, ApiResult.Failure> {
    val client = geoClient
    // Each pass of the loop either returns or raises retries by exactly one, so at most three
    // requests are sent.
    val maxRetries = 3
    // Because this is true, the early withCause returns below are never taken. Unexpected
    // exceptions and statuses are reported through criticalFailure.handle and then retried.
    val retryOnUnexpectedError = true
    var retries = 0
    while (retries < maxRetries) {
        // The delay runs inside runCatching too, so a cancellation during the backoff is caught
        // here and rethrown by the first when branch.
        val result = runCatching {
            // Back off before every retry
            if (retries > 0) {
                // With integer division the wait is 500 * (retries / 2 + 1) ms:
                // retries 1 waits 500 ms, and retries 2 waits 500 * 2 = 1000 ms.
                delay((500.0 * (retries / 2 + 1)).toLong())
            }
            client.httpClient.prepareGet {
                // The API key from geoClient's environment is sent as the Consumer-Key header on
                // this request.
                headers.append("Consumer-Key", geoClient.environment.apiKey)
                geoUrl(path = "/mobile/v1/user/emailpreferences")
            }.execute()
        }

        val error = result.exceptionOrNull()
        if (error != null) {
            // Order matters here. A CancellationException would otherwise reach the else branch
            // and be retried. SocketTimeoutException and UnknownHostException are both IOException
            // subclasses, so they must match before the IOException branch, or they would end as
            // ServerErrorFailure.
            when (error) {
                is CancellationException -> throw error
                is SocketTimeoutException -> return ApiResult.Failure.TimeoutFailure
                is UnknownHostException -> return ApiResult.Failure.UnknownHostFailure
                is IOException -> {
                    // SSLHandshakeException is a subclass of SSLException, so both reach the same
                    // outcome. SSL and connect failures advance retries and try again; any other
                    // IOException returns ServerErrorFailure at once without retrying.
                    when (error) {
                        is SSLHandshakeException -> if (retries == maxRetries - 1) return ApiResult.Failure.ConnectionFailure
                        is SSLException -> if (retries == maxRetries - 1) return ApiResult.Failure.ConnectionFailure
                        is ConnectException -> if (retries == maxRetries - 1) return ApiResult.Failure.ConnectionFailure
                        else -> return ApiResult.Failure.ServerErrorFailure
                    }
                    retries++
                }
                else -> {
                    // With the flag false, the error would be wrapped and returned at once instead
                    // of retried.
                    if (!retryOnUnexpectedError) return client.criticalFailure.withCause(error)
                    // The error is reported without ending the call. Three unexpected exceptions
                    // in a row lead to three handle calls and the ServerErrorFailure after the
                    // loop.
                    client.criticalFailure.handle(error)
                    retries++
                }
            }
        }

        // Only a request that threw nothing gets here. After a caught error the loop simply starts
        // the next attempt.
        if (result.isSuccess) {
            val response = result.getOrThrow()

            // Only the first Set-Cookie value is read. It is applied before the status check, so
            // error responses can update the auth token too.
            response.headers["Set-Cookie"]?.let { client.setAuthToken(it) }

            // The body is read before the status is known, because the 403 and 409 branches decode
            // it as an ErrorResponse.
            val content = response.readBytes().decodeToString()

            val statusCode = response.status.value

            // Codes 200 to 207 count as success. A 204 with no body therefore reaches the
            // empty-content check below and returns ServerErrorFailure.
            if (statusCode !in 200..207) {
                // Known client and server codes map to fixed failures. Anything else, such as 302,
                // 408 or 508, falls to the else branch and is retried.
                when (statusCode) {
                    400 -> return ApiResult.Failure.BadRequestFailure
                    401 -> return ApiResult.Failure.UnauthorizedFailure
                    // The 403 body must decode as ErrorResponse. A malformed body is returned as a
                    // critical failure.
                    403 -> return runCatching {
                        client.json.decodeFromString(
                            deserializer = ErrorResponse.serializer(),
                            string = content,
                        )
                    }.fold({ ApiResult.Failure.ForbiddenFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })

                    404 -> return ApiResult.Failure.NotFoundFailure
                    // A 409 body's errorCode is mapped through ConflictFailure.fromCode. If the
                    // body does not decode, the decoding exception is returned through
                    // criticalFailure.withCause.
                    409 -> return runCatching {
                        client.json.decodeFromString(
                            deserializer = ErrorResponse.serializer(),
                            string = content,
                        )
                    }.fold({ ApiResult.Failure.ConflictFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })

                    422 -> return ApiResult.Failure.UnprocessableEntityFailure
                    429 -> return ApiResult.Failure.TooManyRequestsFailure
                    in 500..507 -> return ApiResult.Failure.ServerErrorFailure
                    else -> {
                        if (!retryOnUnexpectedError) {
                            return client.criticalFailure.withCause(client.httpFailure(response.status.toString()))
                        }
                        // The status text is wrapped by httpFailure, reported, and the attempt
                        // counted. A third unexpected status ends the loop.
                        client.criticalFailure.handle(client.httpFailure(response.status.toString()))
                        retries++
                        // This skips body parsing and counts as a retry.
                        continue
                    }
                }
            }

            // An empty body carries no EmailPreferenceList, so it is a server error
            if (content.isEmpty()) {
                return ApiResult.Failure.ServerErrorFailure
            }
            // This decode is outside runCatching, so a malformed success body throws out of the
            // function instead of becoming a Failure.
            return ApiResult.Success(
                client.json.decodeFromString(
                    deserializer = EmailPreferenceList.serializer(),
                    string = content,
                ),
            )
        }
    }
    // Reached once unexpected errors or statuses have raised retries to maxRetries.
    return ApiResult.Failure.ServerErrorFailure
}

/**
 * Fetches the newsletter locale with a GET. It uses the same retry and status mapping as the email
 * preference fetch, but sends no Consumer-Key header.
 */
suspend fun getLanguagePreference(): ApiResult<NewsletterLocale, ApiResult.Failure> {
    val client = geoClient
    val maxRetries = 3
    val retryOnUnexpectedError = true
    var retries = 0
    while (retries < maxRetries) {
        val result = runCatching {
            // Back off before every retry
            if (retries > 0) {
                // Attempt two waits 500 ms and attempt three waits 1000 ms; the first attempt
                // starts at once.
                delay((500.0 * (retries / 2 + 1)).toLong())
            }
            client.httpClient.prepareGet {
                geoUrl(path = "mobile/v1/user/settings/communication/newsletterLocale")
            }.execute()
        }

        val error = result.exceptionOrNull()
        if (error != null) {
            // Cancellation is rethrown, and timeouts and unknown hosts return at once without
            // retrying.
            when (error) {
                is CancellationException -> throw error
                is SocketTimeoutException -> return ApiResult.Failure.TimeoutFailure
                is UnknownHostException -> return ApiResult.Failure.UnknownHostFailure
                is IOException -> {
                    // On the third attempt (retries == 2) an SSL or connect failure returns
                    // ConnectionFailure. Earlier ones fall through to retries++, so three straight
                    // connect failures spend 500 + 1000 ms waiting before giving up.
                    when (error) {
                        is SSLHandshakeException -> if (retries == maxRetries - 1) return ApiResult.Failure.ConnectionFailure
                        is SSLException -> if (retries == maxRetries - 1) return ApiResult.Failure.ConnectionFailure
                        is ConnectException -> if (retries == maxRetries - 1) return ApiResult.Failure.ConnectionFailure
                        else -> return ApiResult.Failure.ServerErrorFailure
                    }
                    retries++
                }
                else -> {
                    if (!retryOnUnexpectedError) return client.criticalFailure.withCause(error)
                    client.criticalFailure.handle(error)
                    retries++
                }
            }
        }

        if (result.isSuccess) {
            val response = result.getOrThrow()

            // This runs for every response, whatever its status.
            response.headers["Set-Cookie"]?.let { client.setAuthToken(it) }

            val content = response.readBytes().decodeToString()

            val statusCode = response.status.value

            // Only codes outside 200..207 are classified here; every success code goes on to the
            // body checks.
            if (statusCode !in 200..207) {
                when (statusCode) {
                    400 -> return ApiResult.Failure.BadRequestFailure
                    401 -> return ApiResult.Failure.UnauthorizedFailure
                    // The 403 and 409 bodies must decode as ErrorResponse, or a critical failure
                    // is returned.
                    403 -> return runCatching {
                        client.json.decodeFromString(
                            deserializer = ErrorResponse.serializer(),
                            string = content,
                        )
                    }.fold({ ApiResult.Failure.ForbiddenFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })

                    404 -> return ApiResult.Failure.NotFoundFailure
                    409 -> return runCatching {
                        client.json.decodeFromString(
                            deserializer = ErrorResponse.serializer(),
                            string = content,
                        )
                    }.fold({ ApiResult.Failure.ConflictFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })

                    422 -> return ApiResult.Failure.UnprocessableEntityFailure
                    429 -> return ApiResult.Failure.TooManyRequestsFailure
                    in 500..507 -> return ApiResult.Failure.ServerErrorFailure
                    else -> {
                        if (!retryOnUnexpectedError) {
                            return client.criticalFailure.withCause(client.httpFailure(response.status.toString()))
                        }
                        // After reporting the status, the attempt is counted and the loop starts
                        // over, skipping the body handling.
                        client.criticalFailure.handle(client.httpFailure(response.status.toString()))
                        retries++
                        // Unexpected codes repeat the request, advancing retries.
                        continue
                    }
                }
            }

            // An empty body carries no NewsletterLocale, so it is a server error
            if (content.isEmpty()) {
                return ApiResult.Failure.ServerErrorFailure
            }
            // A body that is not a valid NewsletterLocale makes decodeFromString throw, and the
            // exception leaves the function.
            return ApiResult.Success(
                client.json.decodeFromString(
                    deserializer = NewsletterLocale.serializer(),
                    string = content,
                ),
            )
        }
    }
    // Reached only after three retried failures, such as unexpected exceptions, unexpected
    // statuses or SSL errors followed by an unexpected one.
    return ApiResult.Failure.ServerErrorFailure
}

/**
 * Replaces the user's email preferences with a PUT whose JSON body wraps the given list. A 2xx
 * response yields SuccessfulEmptyResponse.
 */
suspend fun updateEmailPreferences(
    emailPreferences: List<EmailPreference>,
): ApiResult<SuccessfulEmptyResponse, ApiResult.Failure> {
    val client = geoClient
    val maxRetries = 3
    val retryOnUnexpectedError = true
    var retries = 0
    while (retries < maxRetries) {
        // Encoding the body happens inside runCatching, so a serialization exception reaches the
        // unexpected-error branch and is retried like any other.
        val result = runCatching {
            // Back off before every retry
            if (retries > 0) {
                delay((500.0 * (retries / 2 + 1)).toLong())
            }
            client.httpClient.preparePut {
                headers.append("Consumer-Key", geoClient.environment.apiKey)
                geoUrl(path = "/mobile/v1/user/emailpreferences")

                // The list is wrapped in an EmailPreferenceList and sent as a JSON string,
                // matching the shape that the GET on the same path decodes.
                setBody(geoClient.json.encodeToString(
                    EmailPreferenceList.serializer(),
                    EmailPreferenceList(emailPreferences),
                ))
            }.execute()
        }

        val error = result.exceptionOrNull()
        if (error != null) {
            when (error) {
                is CancellationException -> throw error
                is SocketTimeoutException -> return ApiResult.Failure.TimeoutFailure
                is UnknownHostException -> return ApiResult.Failure.UnknownHostFailure
                is IOException -> {
                    // Only SSL and connect failures are retried. Any other IOException, such as a
                    // dropped connection mid-response, returns ServerErrorFailure right away.
                    when (error) {
                        is SSLHandshakeException -> if (retries == maxRetries - 1) return ApiResult.Failure.ConnectionFailure
                        is SSLException -> if (retries == maxRetries - 1) return ApiResult.Failure.ConnectionFailure
                        is ConnectException -> if (retries == maxRetries - 1) return ApiResult.Failure.ConnectionFailure
                        else -> return ApiResult.Failure.ServerErrorFailure
                    }
                    retries++
                }
                else -> {
                    if (!retryOnUnexpectedError) return client.criticalFailure.withCause(error)
                    client.criticalFailure.handle(error)
                    retries++
                }
            }
        }

        if (result.isSuccess) {
            val response = result.getOrThrow()

            response.headers["Set-Cookie"]?.let { client.setAuthToken(it) }

            val content = response.readBytes().decodeToString()

            val statusCode = response.status.value

            // A PUT that succeeds with any code from 200 to 207 skips this block.
            if (statusCode !in 200..207) {
                when (statusCode) {
                    400 -> return ApiResult.Failure.BadRequestFailure
                    401 -> return ApiResult.Failure.UnauthorizedFailure
                    // The errorCode from a 403 body chooses the ForbiddenFailure variant through
                    // fromCode. A body that fails to decode is returned as a critical failure.
                    403 -> return runCatching {
                        client.json.decodeFromString(
                            deserializer = ErrorResponse.serializer(),
                            string = content,
                        )
                    }.fold({ ApiResult.Failure.ForbiddenFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })

                    404 -> return ApiResult.Failure.NotFoundFailure
                    409 -> return runCatching {
                        client.json.decodeFromString(
                            deserializer = ErrorResponse.serializer(),
                            string = content,
                        )
                    }.fold({ ApiResult.Failure.ConflictFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })

                    422 -> return ApiResult.Failure.UnprocessableEntityFailure
                    429 -> return ApiResult.Failure.TooManyRequestsFailure
                    in 500..507 -> return ApiResult.Failure.ServerErrorFailure
                    else -> {
                        if (!retryOnUnexpectedError) {
                            return client.criticalFailure.withCause(client.httpFailure(response.status.toString()))
                        }
                        client.criticalFailure.handle(client.httpFailure(response.status.toString()))
                        retries++
                        continue
                    }
                }
            }

            // An empty success body maps straight to the SuccessfulEmptyResponse object. Any non-empty body
            // must decode as SuccessfulEmptyResponse.
            if (content.isEmpty()) {
                // Unlike the GET functions, an empty body is success here, since no payload is
                // expected back.
                return ApiResult.Success(SuccessfulEmptyResponse)
            }
            // A malformed non-empty body throws out of the function instead of returning a
            // Failure.
            return ApiResult.Success(
                client.json.decodeFromString(
                    deserializer = SuccessfulEmptyResponse.serializer(),
                    string = content,
                ),
            )
        }
    }
    // Three counted failures without a return lead here, for example three unexpected statuses.
    return ApiResult.Failure.ServerErrorFailure
}

/**
 * Sends the given newsletter locale with a PUT and yields SuccessfulEmptyResponse on any 2xx
 * response. It uses the same retry and error mapping as the other calls, without a Consumer-Key
 * header.
 */
suspend fun updateLanguagePreference(
    newsletterLocale: NewsletterLocale,
): ApiResult<SuccessfulEmptyResponse, ApiResult.Failure> {
    val client = geoClient
    val maxRetries = 3
    val retryOnUnexpectedError = true
    var retries = 0
    while (retries < maxRetries) {
        val result = runCatching {
            // Back off before every retry
            if (retries > 0) {
                delay((500.0 * (retries / 2 + 1)).toLong())
            }
            client.httpClient.preparePut {
                // This PUT goes to the communication settings path, not to the newsletterLocale
                // path that the GET reads.
                geoUrl(path = "mobile/v1/user/settings/communication")

                // The locale is encoded with its own serializer on every attempt, so a retry
                // resends the same JSON.
                setBody(geoClient.json.encodeToString(
                    NewsletterLocale.serializer(),
                    newsletterLocale,
                ))
            }.execute()
        }

        val error = result.exceptionOrNull()
        if (error != null) {
            when (error) {
                is CancellationException -> throw error
                is SocketTimeoutException -> return ApiResult.Failure.TimeoutFailure
                is UnknownHostException -> return ApiResult.Failure.UnknownHostFailure
                is IOException -> {
                    // A ConnectException on the first or second attempt is retried after the
                    // backoff; on the third it returns ConnectionFailure.
                    when (error) {
                        is SSLHandshakeException -> if (retries == maxRetries - 1) return ApiResult.Failure.ConnectionFailure
                        is SSLException -> if (retries == maxRetries - 1) return ApiResult.Failure.ConnectionFailure
                        is ConnectException -> if (retries == maxRetries - 1) return ApiResult.Failure.ConnectionFailure
                        else -> return ApiResult.Failure.ServerErrorFailure
                    }
                    retries++
                }
                else -> {
                    if (!retryOnUnexpectedError) return client.criticalFailure.withCause(error)
                    client.criticalFailure.handle(error)
                    retries++
                }
            }
        }

        if (result.isSuccess) {
            val response = result.getOrThrow()

            response.headers["Set-Cookie"]?.let { client.setAuthToken(it) }

            val content = response.readBytes().decodeToString()

            val statusCode = response.status.value

            // Only codes outside 200..207 go through the failure mapping below.
            if (statusCode !in 200..207) {
                when (statusCode) {
                    400 -> return ApiResult.Failure.BadRequestFailure
                    401 -> return ApiResult.Failure.UnauthorizedFailure
                    403 -> return runCatching {
                        client.json.decodeFromString(
                            deserializer = ErrorResponse.serializer(),
                            string = content,
                        )
                    }.fold({ ApiResult.Failure.ForbiddenFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })

                    404 -> return ApiResult.Failure.NotFoundFailure
                    409 -> return runCatching {
                        client.json.decodeFromString(
                            deserializer = ErrorResponse.serializer(),
                            string = content,
                        )
                    }.fold({ ApiResult.Failure.ConflictFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })

                    422 -> return ApiResult.Failure.UnprocessableEntityFailure
                    429 -> return ApiResult.Failure.TooManyRequestsFailure
                    in 500..507 -> return ApiResult.Failure.ServerErrorFailure
                    else -> {
                        // Never taken while retryOnUnexpectedError is true.
                        if (!retryOnUnexpectedError) {
                            return client.criticalFailure.withCause(client.httpFailure(response.status.toString()))
                        }
                        // The status is reported and the request repeated, up to three attempts in
                        // all.
                        client.criticalFailure.handle(client.httpFailure(response.status.toString()))
                        retries++
                        continue
                    }
                }
            }

            // An empty success body maps straight to the SuccessfulEmptyResponse object.
            if (content.isEmpty()) {
                // An empty 2xx body returns success without decoding anything.
                return ApiResult.Success(SuccessfulEmptyResponse)
            }
            return ApiResult.Success(
                client.json.decodeFromString(
                    deserializer = SuccessfulEmptyResponse.serializer(),
                    string = content,
                ),
            )
        }
    }
    // Returned once retries reaches three without any branch returning earlier.
    return ApiResult.Failure.ServerErrorFailure
}
