/*
 * Reads and updates the user's email preferences and newsletter language over HTTP, and returns
 * each outcome as a GeoResult. Each public function puts its request setup in a configure lambda
 * and its body parser in onBody, then passes both to requestSettings. requestSettings runs the
 * request and retries connection and SSL errors, making at most three attempts with growing
 * delays. It stores any Set-Cookie value through the client and maps the status to Success or to a
 * Failure via fromErrorCode. Throwables that are not IOExceptions, and status codes that have no
 * case, go to the client's criticalFailure. settingsModule registers the EmailPreferenceStatus
 * subclasses for polymorphic serialization.
 */
package app.settings

import app.geo.client.EmptyResponse
import app.geo.client.GeoClient
import app.geo.client.GeoResult
import app.geo.client.geoClient
import app.geo.client.geoUrl
import app.oauth.ErrorBody
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.util.toByteArray
import kotlinx.coroutines.delay
import kotlinx.serialization.modules.SerialModule
import kotlinx.serialization.modules.SerializersModule
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

/**
 * Registers YES, NO and UNSET as the serializable subclasses of EmailPreferenceStatus, so a value
 * typed as the base class is encoded with its subclass serializer.
 */
val settingsModule: SerialModule = SerializersModule {
    polymorphic(EmailPreferenceStatus::class) {
        subclass(EmailPreferenceStatus.YES::class, EmailPreferenceStatus.YES.serializer())
        subclass(EmailPreferenceStatus.NO::class, EmailPreferenceStatus.NO.serializer())
        subclass(EmailPreferenceStatus.UNSET::class, EmailPreferenceStatus.UNSET.serializer())
    }
}

/**
 * Sends a GET that carries the build environment's consumer key, and parses a non-empty body into
 * EmailPreferenceList.
 */
suspend fun getEmailPreferences(): GeoResult<EmailPreferenceList, GeoResult.Failure> {
    return requestSettings(
        geoClient = geoClient,
        configure = {
            url("http", "localhost", 0, "/")
            method = HttpMethod.Get
            body = EmptyContent
            headers.append("Consumer-Key", geoClient.currentBuildEnvironment.consumerKey)
            geoUrl(path = "/mobile/v1/user/emailpreferences")
        },
        onBody = { body ->
            when {
                body.isNotEmpty() -> geoClient.parse<EmailPreferenceList>(body)
                else -> EmptyResponse as EmailPreferenceList
            }
        })
}

/**
 * Unlike the email preference calls, this request adds no Consumer-Key header.
 */
suspend fun getLanguagePreference(): GeoResult<NewsletterLocale, GeoResult.Failure> {
    return requestSettings(
        geoClient = geoClient,
        configure = {
            url("http", "localhost", 0, "/")
            method = HttpMethod.Get
            body = EmptyContent
            geoUrl(path = "mobile/v1/user/settings/communication/newsletterLocale")
        },
        onBody = { body ->
            when {
                body.isNotEmpty() -> geoClient.parse<NewsletterLocale>(body)
                else -> EmptyResponse as NewsletterLocale
            }
        })
}

suspend fun updateEmailPreferences(
    emailPrefs: List<EmailPreference>
): GeoResult<EmptyResponse, GeoResult.Failure> {
    // The body is assigned twice in configure; the later stringify assignment wins, so the PATCH
    // carries the serialized list rather than EmptyContent.
    return requestSettings(
        geoClient = geoClient,
        configure = {
            url("http", "localhost", 0, "/")
            method = HttpMethod.Patch
            body = EmptyContent
            headers.append("Consumer-Key", geoClient.currentBuildEnvironment.consumerKey)
            geoUrl(path = "/mobile/v1/user/emailpreferences")
            body = geoClient.stringify(EmailPreferenceList(emailPrefs))
        },
        onBody = { body ->
            when {
                // A reply with content is parsed as EmptyResponse, and an empty reply yields
                // EmptyResponse directly, so both end as Success.
                body.isNotEmpty() -> geoClient.parse<EmptyResponse>(body)
                else -> EmptyResponse
            }
        })
}

/**
 * Sends the serialized locale in a PATCH to the communication settings path, again without a
 * Consumer-Key header.
 */
suspend fun updateLanguagePreference(
    languageSelection: NewsletterLocale
): GeoResult<EmptyResponse, GeoResult.Failure> {
    return requestSettings(
        geoClient = geoClient,
        configure = {
            url("http", "localhost", 0, "/")
            method = HttpMethod.Patch
            body = EmptyContent
            geoUrl(path = "mobile/v1/user/settings/communication")
            body = geoClient.stringify(languageSelection)
        },
        onBody = { body ->
            when {
                body.isNotEmpty() -> geoClient.parse<EmptyResponse>(body)
                else -> EmptyResponse
            }
        })
}

/**
 * configure is applied to a new HttpRequestBuilder on every attempt, so it must give the same
 * request each time it runs; onBody runs only for statuses in successfulResponses.
 */
private suspend fun <T> requestSettings(
    geoClient: GeoClient,
    configure: HttpRequestBuilder.() -> Unit,
    onBody: (body: String) -> T
): GeoResult<T, GeoResult.Failure> {

    // Counts the attempts that failed and were retried; the same count picks the delay before the
    // next attempt.
    var retriesSoFar = 0

    // Connection and SSL failures are retried with a growing delay; everything else ends the request.
    while (retriesSoFar < MAX_RETRIES) {
        // The delay sits inside runCatching, so anything thrown while waiting is handled like a
        // request error.
        val result = runCatching {
            // The first attempt runs at once, the second waits 500 ms and the third waits 1000 ms.
            if (retriesSoFar > 0) delay(retryDelay(retriesSoFar))
            HttpStatement(HttpRequestBuilder().apply(configure), geoClient.httpClient).execute()
        }

        val throwable = result.exceptionOrNull()
        if (throwable != null) {
            val failure = when (throwable) {
                is SocketTimeoutException -> GeoResult.Failure.Timeout
                is UnknownHostException -> GeoResult.Failure.NoConnection
                else -> {
                    // A throwable outside IOException is never retried: it is raised while the
                    // flag is on, then reported, and criticalFailure is returned.
                    if (throwable !is IOException) {
                        if (CRASH_ON_CRITICAL_FAILURE) geoClient.criticalFailure.raise(throwable)
                        return geoClient.criticalFailure.also { it.report(throwable) }
                    }
                    // SSL and connect errors map to null, which means retry; when retriesSoFar is
                    // 2, they return RetryLimitExceeded instead. Any other IOException becomes
                    // ServerError.
                    when (throwable) {
                        is SSLHandshakeException,
                        is SSLException,
                        is ConnectException ->
                            if (retriesSoFar == MAX_RETRIES - 1) GeoResult.Failure.RetryLimitExceeded else null
                        else -> GeoResult.Failure.ServerError
                    }
                }
            }
            if (failure != null) return failure
            // This line runs only when failure is null; the failed result then skips the success
            // branch, and the loop starts the next attempt.
            retriesSoFar++
        }

        if (result.isSuccess) {
            val response = result.getOrThrow()
            // The Set-Cookie value is passed to storeToken for every status, error responses
            // included.
            response.headers[HttpHeaders.SetCookie]?.let { geoClient.storeToken(it) }
            // The body is read and decoded as UTF-8 before the status is checked, so fromErrorCode
            // can parse error bodies too.
            val body = response.content.toByteArray().decodeToString()

            return when (val code = response.status.value) {
                in successfulResponses -> GeoResult.Success(onBody(body))
                else -> fromErrorCode(geoClient, code, response.status.toString(), body)
            }
        }
    }
    // Not reached in practice: the third connection or SSL error returns RetryLimitExceeded.
    return GeoResult.Failure.ServerError
}

/**
 * The range is inclusive: 200 through 207 all count as success, and an empty 204 reaches onBody as
 * "".
 */
private val successfulResponses = 200..207
private const val MAX_RETRIES = 3
private const val CRASH_ON_CRITICAL_FAILURE = true

/**
 * Integer division raises the multiplier once every two retries: a count of 1 gives 500 ms, 2
 * gives 1000 ms, 3 gives 1000 ms and 4 gives 1500 ms.
 */
private fun retryDelay(retriesSoFar: Int): Long {
    val multiplier = (retriesSoFar / 2) + 1
    return (500.0 * multiplier).toLong()
}

private fun fromErrorCode(geoClient: GeoClient, code: Int, status: String, body: String) = when (code) {
    400 -> GeoResult.Failure.BadRequest
    401 -> GeoResult.Failure.Unauthorized
    // For 403 and 409, the body must parse as ErrorBody, because its code selects the Failure
    // variant.
    403 -> GeoResult.Failure.Forbidden.fromCode(geoClient.parse<ErrorBody>(body).code)
    404 -> GeoResult.Failure.NotFound
    409 -> GeoResult.Failure.Conflict.fromCode(geoClient.parse<ErrorBody>(body).code)
    422 -> GeoResult.Failure.UnprocessableEntity
    429 -> GeoResult.Failure.TooManyRequests
    in 500..507 -> GeoResult.Failure.ServerError
    else -> {
        // Any other code, such as 302 or 418, is critical. A throwable from createHttpThrowable is
        // raised while the flag is on, then a second one is reported, and criticalFailure is
        // returned.
        if (CRASH_ON_CRITICAL_FAILURE) geoClient.criticalFailure.raise(geoClient.createHttpThrowable(status))
        geoClient.criticalFailure.also { it.report(geoClient.createHttpThrowable(status)) }
    }
}
