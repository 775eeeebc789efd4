/*
 * Sends a request body as JSON in a POST to the user images endpoint and turns the outcome into a
 * GeoResult. imagesModule registers contextual serializers for the request and response types.
 * setAvatarImage looks both up through the client's serial module, so that module must contain
 * these entries or the call throws SerializationException. Network exceptions are sorted inside a
 * loop of at most three attempts. Any HTTP response, whatever its status, ends the call after a
 * Set-Cookie header is stored as a token.
 */
package geocaching.ktor.images

import app.geo.client.GeoResult
import app.geo.client.SuccessfulEmptyResponse
import com.app.ktor.apiUrl
import app.oauth.ErrorBody
import com.app.ktor.getGeoClient
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.utils.io.toByteArray
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.SerializationException
import kotlinx.serialization.modules.SerialModule
import kotlinx.serialization.modules.SerializersModule
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

/**
 * Serializers are keyed by class and read back with getContextual when the body is encoded and
 * when a 2xx body is decoded.
 */
internal val imagesModule: SerialModule = SerializersModule {
    contextual(SetAvatarImageResponseRequestBody::class, SetAvatarImageResponseRequestBody.serializer())
    contextual(SetAvatarImageResponse::class, SetAvatarImageResponse.serializer())
}

suspend fun SetAvatarImageApi.setAvatarImage(requestBody: SetAvatarImageResponseRequestBody): GeoResult<SetAvatarImageResponse, GeoResult.Failure> {
    val _client = getGeoClient()

    // Counts used attempts. Only TLS errors, refused connections and reported unexpected errors
    // raise it; every other outcome returns.
    var _exceptionRetryTimes: Int = 0
    val _maxRetries = 3
    // Fixed at true, so unexpected errors are reported and retried, and unexpected statuses are
    // reported as the result.
    val _raiseCriticalFailures = true

    while (_exceptionRetryTimes < _maxRetries) {
        runCatching {
            // Back off before every retry
            if (_exceptionRetryTimes > 0) {
                // Wait in ms is 500 * (n / 2 + 1) with integer division, so n=1 gives 500 and
                // n=2 gives 1000.
                delay((500.0 * (_exceptionRetryTimes / 2 + 1)).toLong())
            }
            // runCatching wraps everything inside, including the delay and body encoding, so
            // errors from encoding reach the same failure branches as network errors.
            _client.httpClient.post<HttpStatement> {
                apiUrl(path = "/mobile/v1/users/images")
                val _bodyClient = getGeoClient()
                val _bodyJson = _bodyClient.json
                // A missing request serializer throws inside runCatching and falls to the final
                // else branch, where it is reported and retried rather than returned.
                val _bodySerializer = _bodyClient.serialModule.getContextual(SetAvatarImageResponseRequestBody::class)
                    ?: throw SerializationException("No contextual serializer found for type ${SetAvatarImageResponseRequestBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
                body = _bodyJson.stringify(_bodySerializer, requestBody)
            }.execute()
        }.onFailure { t ->
            when (t) {
                is SocketTimeoutException -> {
                    // Timeouts and unknown hosts return at once, with no retry.
                    return GeoResult.Failure.Timeout
                }

                is UnknownHostException -> {
                    return GeoResult.Failure.NoConnection
                }

                is IOException -> {
                    when (t) {
                        is SSLHandshakeException, is SSLException -> {
                            // TLS and refused-connection errors count toward a retry; any other
                            // IOException returns at once.
                            if (_exceptionRetryTimes == _maxRetries - 1) {
                                // With three attempts, failures at counts 0 and 1 raise the count,
                                // and a third failure at count 2 returns here.
                                return GeoResult.Failure.RetryLimitExceeded
                            } else {
                                _exceptionRetryTimes++
                            }
                        }

                        is ConnectException -> {
                            // Follows the same counting as the TLS branch.
                            if (_exceptionRetryTimes == _maxRetries - 1) {
                                return GeoResult.Failure.RetryLimitExceeded
                            } else {
                                _exceptionRetryTimes++
                            }
                        }

                        else -> {
                            // Any other IOException gives the same result as a 5xx status.
                            return GeoResult.Failure.ServerError
                        }
                    }
                }

                is CancellationException -> throw t

                else -> {
                    if (_raiseCriticalFailures) {
                        // Each reported error still uses up an attempt, and the same body is sent
                        // again after the backoff.
                        _client.criticalFailure.report(t)
                        _exceptionRetryTimes++
                    } else {
                        return _client.criticalFailure.apply { withCause(t) }
                    }
                }
            }
        }.onSuccess { _response: HttpResponse ->
            val cookieHeader = _response.headers["Set-Cookie"]

            // The cookie is stored for every status, failures included, before the body is read.
            if (null != cookieHeader) {
                _client.storeToken(cookieHeader)
            }
            val _bytes = _response.content.toByteArray()
            // String(ByteArray) decodes with the platform default charset.
            val _text: String = String(_bytes)
            val _geoStatus = _response.status
            // This runs in onSuccess, outside runCatching, so a missing serializer or a success
            // body that doesn't parse reaches the caller instead of being retried.
            return when (_geoStatus.value) {
                in 200..207 ->
                    if (_text.isEmpty()) GeoResult.Success(SuccessfulEmptyResponse.instance as SetAvatarImageResponse) else {
                        val _json = _client.json
                        val _serializer = _client.serialModule.getContextual(SetAvatarImageResponse::class)
                            ?: throw SerializationException("No contextual serializer found for type ${SetAvatarImageResponse::class.simpleName}.\nDid you add the serializer to the appropriate module?")
                        GeoResult.Success(_json.parse(_serializer, _text))
                    }

                400 -> {
                    GeoResult.Failure.BadRequest
                }

                401 -> {
                    GeoResult.Failure.Unauthorized
                }

                403 -> {
                    val _json = _client.json
                    val _errorSerializer = _client.serialModule.getContextual(ErrorBody::class)
                        ?: throw SerializationException("No contextual serializer found for type ${ErrorBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
                    // If the error body doesn't parse, the cause is attached to criticalFailure
                    // and returned instead of thrown. A missing ErrorBody serializer still throws.
                    runCatching { _json.parse(_errorSerializer, _text) }
                        .fold({ GeoResult.Failure.Forbidden.fromCode(it.code) }, { _client.criticalFailure.apply { withCause(it) } })
                }

                404 -> {
                    GeoResult.Failure.NotFound
                }

                409 -> {
                    val _json = _client.json
                    val _errorSerializer = _client.serialModule.getContextual(ErrorBody::class)
                        ?: throw SerializationException("No contextual serializer found for type ${ErrorBody::class.simpleName}.\nDid you add the serializer to the appropriate module?")
                    // Handled like 403: the parsed code picks the Conflict variant through
                    // fromCode.
                    runCatching { _json.parse(_errorSerializer, _text) }
                        .fold({ GeoResult.Failure.Conflict.fromCode(it.code) }, { _client.criticalFailure.apply { withCause(it) } })
                }

                422 -> {
                    GeoResult.Failure.UnprocessableEntity
                }

                429 -> {
                    GeoResult.Failure.TooManyRequests
                }

                in 500..507 -> {
                    // Statuses 500 to 507 map here. 508 and above reach the else branch.
                    GeoResult.Failure.ServerError
                }

                else -> {
                    if (_raiseCriticalFailures) {
                        // A status such as 302 or 418 lands here. Its status text is wrapped in a
                        // throwable, and the value that report returns becomes the result.
                        _client.criticalFailure.report(_client.createThrowable(_response.status.toString()))
                    } else {
                        _client.criticalFailure.apply { withCause(_client.createThrowable(_response.status.toString())) }
                    }
                }
            }
        }
    }
    // Reached once reported unexpected errors have used up all three attempts.
    return GeoResult.Failure.ServerError
}
