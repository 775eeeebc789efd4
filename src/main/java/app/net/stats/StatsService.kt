/*
 * Fetches a user's statistics from the geo service over HTTP with up to three attempts, turning
 * transport exceptions and status codes into GeoResult values. getUserStatistics builds a GET
 * request carrying a consumer key header and executes it. It stores any Set-Cookie value as a
 * token and decodes 2xx bodies through decodeContextual. SSL and connect errors are retried after
 * a delay, while other failures return at once. Non-IO exceptions and unlisted status codes go to
 * client.criticalFailure.throwWithCause, because throwOnCriticalFailure is fixed at true.
 */
package app.net.stats

import app.geo.client.GeoClient
import app.geo.client.GeoResult
import app.geo.client.GeoResult.Failure
import app.geo.client.GeoResult.Failure.BadRequest
import app.geo.client.GeoResult.Failure.Conflict
import app.geo.client.GeoResult.Failure.ConnectionError
import app.geo.client.GeoResult.Failure.Forbidden
import app.geo.client.GeoResult.Failure.NoConnection
import app.geo.client.GeoResult.Failure.NotFound
import app.geo.client.GeoResult.Failure.ServerError
import app.geo.client.GeoResult.Failure.Timeout
import app.geo.client.GeoResult.Failure.TooManyRequests
import app.geo.client.GeoResult.Failure.Unauthorized
import app.geo.client.GeoResult.Failure.UnprocessableEntity
import app.geo.client.GeoResult.Success
import app.geo.client.SuccessfulEmptyResponse
import app.geo.client.geoUrl
import app.geo.client.getGeoClient
import app.oauth.ErrorBody
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.util.toByteArray
import kotlinx.coroutines.delay
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

interface StatsService {

    /**
     * Builds a new Json from the client's jsonConfiguration on each call and parses with
     * UserStatsResponse's own serializer, not with the contextual lookup that getUserStatistics
     * uses.
     */
    fun StatsService.deserialize(json: String): UserStatsResponse {
        return Json(getGeoClient().jsonConfiguration).parse(UserStatsResponse.serializer(), json)
    }

    suspend fun StatsService.getUserStatistics(
        userRefCode: String,
        timeZone: String
    ): GeoResult<UserStatsResponse, Failure> {
        val client: GeoClient = getGeoClient()
        // Critical failures are thrown instead of being returned
        val throwOnCriticalFailure = true

        for (attempt in 0 until 3 step 1) {
            // Attempts run 0, 1, 2. The wait before a retry is 500 × (attempt / 2 + 1) ms, so
            // attempt 1 waits 500 ms and attempt 2 waits 1000 ms.
            val result = runCatching {
                // Back off before every retry
                if (attempt > 0) delay((500.0 * (attempt / 2 + 1)).toLong())

                val statement = HttpStatement(
                    builder = HttpRequestBuilder().apply {
                        url("http", "localhost", 0, "/")
                        body = EmptyContent
                        headers {
                            // The key is read from a fresh getGeoClient() call rather than from
                            // the client captured above.
                            append("Consumer-Key", getGeoClient().currentBuildEnvironment.consumerKey)
                        }
                        method = HttpMethod.Get

                        // The arguments are placed into the path as given, so userRefCode "abc"
                        // with timeZone "UTC" gives
                        // "/mobile/v1/users/abc/statistics?timezone=UTC".
                        geoUrl(path = "/mobile/v1/users/$userRefCode/statistics?timezone=$timeZone")
                    },
                    client = client.httpClient
                )

                statement.execute()
            }

            val e = result.exceptionOrNull()
            if (e != null) {
                // Branch order matters. SocketTimeoutException and UnknownHostException are
                // IOExceptions and must be matched before the catch-all. SSLHandshakeException is
                // an SSLException, and any IOException not listed falls to ServerError.
                when (e) {
                    is SocketTimeoutException -> return Timeout
                    is UnknownHostException -> return NoConnection
                    !is IOException -> return if (throwOnCriticalFailure) {
                        client.criticalFailure.throwWithCause(e)
                    } else {
                        client.criticalFailure.also { it.withCause(e) }
                    }
                    is SSLHandshakeException -> if (attempt == 2) return ConnectionError
                    is SSLException -> if (attempt == 2) return ConnectionError
                    is ConnectException -> if (attempt == 2) return ConnectionError
                    else -> return ServerError
                }
                // Reached only by the SSL and connect cases on attempts 0 and 1. On attempt 2
                // those cases have already returned ConnectionError.
                continue
            }

            val resp = result.getOrThrow()

            // The cookie is stored before the status is checked, so error responses can also
            // update the token.
            val token: String? = resp.headers["Set-Cookie"]
            token?.let { client.storeToken(it) }

            val statusCode = resp.status.value
            // The whole body is read and decoded as UTF-8, which is Kotlin's default for
            // String(ByteArray).
            val body = resp.content.toByteArray().let { String(it) }

            return when (statusCode) {
                in 200..207 -> {
                    // An empty 2xx body, such as a 204, yields SuccessfulEmptyResponse instead of
                    // being decoded.
                    if (body == "")
                        Success(SuccessfulEmptyResponse as UserStatsResponse)
                    else
                        Success(client.decodeContextual<UserStatsResponse>(body))
                }
                400 -> BadRequest
                401 -> Unauthorized
                // The ErrorBody is parsed outside runCatching. A 403 or 409 body that fails to
                // decode therefore raises straight out of this method instead of becoming a
                // Failure.
                403 -> Forbidden.fromCode(client.decodeContextual<ErrorBody>(body).code)
                404 -> NotFound
                409 -> Conflict.fromCode(client.decodeContextual<ErrorBody>(body).code)
                422 -> UnprocessableEntity
                429 -> TooManyRequests
                in 500..507 -> ServerError
                else -> if (throwOnCriticalFailure) {
                    // Any status not matched above, for example 302 or 508, is wrapped in a
                    // throwable built from the status text.
                    client.criticalFailure.throwWithCause(
                        client.createHttpThrowable(resp.status.toString())
                    )
                } else {
                    client.criticalFailure.also {
                        it.withCause(client.createHttpThrowable(resp.status.toString()))
                    }
                }
            }
        }
        // Every attempt returns or retries, so this is not reached in practice.
        return ServerError
    }

    companion object
}

// Decodes the body with the serializer registered for T in the client's module
private inline fun <reified T : Any> GeoClient.decodeContextual(body: String): T {
    // Looks the serializer up by T's class in the client's serial module. When none is registered,
    // a SerializationException is thrown before any parsing.
    val serializer = serialModule.getContextual(T::class)
        ?: throw SerializationException(
            "No contextual serializer found for type ${T::class.simpleName}.\nDid you add the serializer to the appropriate module?"
        )
    return json.parse(serializer, body)
}
