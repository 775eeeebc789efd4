/*
 * Registers a user through a POST with a JSON body and turns the outcome into an ApiResult,
 * retrying some failures inside one loop. Each pass waits if earlier passes failed, sends the
 * request inside runCatching, and sorts any exception into an immediate failure or a retry. It
 * then stores a Set-Cookie header as the auth token and maps the status code to a result. The
 * failure counter is the only state kept across passes, and once it reaches three the loop returns
 * a server error. A top-level serializers module registers the CreateUserBody serializer for
 * contextual lookup.
 */
package com.welviro.ktor.user

import com.pridetix.geocaching.intro.network.api.user.CreateUserBody

import com.welviro.ktor.ApiResult
import com.welviro.ktor.ApiResult.Failure
import com.welviro.ktor.geoClient
import com.welviro.ktor.geoUrl
import com.pridetix.geocaching.intro.network.api.profile.UserLoginResponse
import com.welviro.ktor.oauth.ErrorResponse
import io.ktor.client.request.setBody
import io.ktor.client.request.headers
import io.ktor.client.request.preparePost
import io.ktor.client.statement.HttpStatement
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

@Suppress("TooGenericExceptionCaught", "ReturnCount")
suspend fun UserMarker.createNewUser(createUserBody: CreateUserBody): ApiResult<UserLoginResponse, Failure> {
    val client = geoClient
    val maxRetries = 3
    // Unexpected errors are logged and retried instead of being returned
    val retryOnUnexpectedError = true
    // Counts retried failures. The top check and the RetryLimitFailure checks both read it, so
    // each retry path must increment it before looping again.
    var failedRequestCount = 0
    while (true) {
        // Reached once unexpected errors or statuses have used up the retries.
        if (failedRequestCount >= maxRetries) return Failure.ServerErrorFailure
        if (failedRequestCount > 0) {
            // Back off before the next attempt, longer from the third attempt on
            val delayMillis = (500 * (failedRequestCount / 2 + 1).toDouble()).toLong()
            delay(delayMillis)
        }

        val result = runCatching {
            client.httpClient.preparePost {
                headers {
                    append("Consumer-Key", geoClient.environment.apiKey)
                }
                geoUrl(
                    path = "/mobile/v1/_users"
                )
                setBody(geoClient.run {
                    json.encodeToString(
                        serializersModule.getContextual(CreateUserBody::class) as KSerializer<CreateUserBody>,
                        createUserBody
                    )
                })
            }.execute()
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            // SocketTimeoutException and UnknownHostException are also IOExceptions, so their
            // branches must come before the IOException branch to be reached.
            when (error) {
                is CancellationException -> throw error
                is SocketTimeoutException -> return Failure.TimeoutFailure
                is UnknownHostException -> return Failure.NoConnectionFailure
                is IOException -> {
                    when (error) {
                        is SSLException,
                        is SSLHandshakeException -> {
                            // With maxRetries of 3 this fires on the third failing attempt, so
                            // repeated SSL errors end as RetryLimitFailure before the top check is
                            // reached; the ConnectException branch below works the same way.
                            if (failedRequestCount == maxRetries - 1) return Failure.RetryLimitFailure
                        }
                        is ConnectException -> {
                            if (failedRequestCount == maxRetries - 1) return Failure.RetryLimitFailure
                        }
                        else -> return Failure.ServerErrorFailure
                    }
                    // SSL and connection failures count toward maxRetries. Other IOExceptions
                    // return at once.
                    failedRequestCount++
                }
                else -> {
                    if (!retryOnUnexpectedError) return client.criticalFailure.withCause(error)
                    // Reports the error without returning it. After the third such error, the top
                    // of the loop returns ServerErrorFailure.
                    client.criticalFailure.handle(error)
                    failedRequestCount++
                }
            }
        }
        // A failed attempt leaves no response, so the loop starts again with the raised count.
        val response = result.getOrNull() ?: continue

        // Only the first Set-Cookie value is passed on. It is stored before the status is checked,
        // so error responses can set the token too.
        response.headers["Set-Cookie"]?.let { client.setAuthToken(it) }
        // The body is read as UTF-8 text for every status, though only the 2xx, 403 and 409
        // branches use it.
        val body = response.readBytes().decodeToString()
        val statusCode = response.status.value

        return when (statusCode) {
            // An empty 2xx body carries no UserLoginResponse, so it is a server error.
            in 200..207 -> if (body.isEmpty()) {
                Failure.ServerErrorFailure
            } else ApiResult.Success(
                client.json.decodeFromString(
                    client.serializersModule.getContextual(UserLoginResponse::class) as KSerializer<UserLoginResponse>,
                    body
                )
            )
            400 -> Failure.BadRequestFailure
            401 -> Failure.UnauthorizedFailure
            // The 403 and 409 bodies are decoded as ErrorResponse to choose the failure by
            // errorCode. A body that does not decode is returned as a critical failure.
            403 -> runCatching {
                client.json.decodeFromString(
                    client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                    body
                )
            }.fold({ Failure.ForbiddenFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })
            404 -> Failure.NotFoundFailure
            409 -> runCatching {
                client.json.decodeFromString(
                    client.serializersModule.getContextual(ErrorResponse::class) as KSerializer<ErrorResponse>,
                    body
                )
            }.fold({ Failure.ConflictFailure.fromCode(it.errorCode) }, { client.criticalFailure.withCause(it) })
            422 -> Failure.UnprocessableEntityFailure
            429 -> Failure.TooManyRequestsFailure
            in 500..507 -> Failure.ServerErrorFailure
            else -> {
                // Statuses not listed, such as 302 or 418, are retried like unexpected exceptions,
                // so three of them in a row end in ServerErrorFailure.
                if (!retryOnUnexpectedError) {
                    return client.criticalFailure.withCause(client.httpFailure(response.status.toString()))
                }
                client.criticalFailure.handle(client.httpFailure(response.status.toString()))
                failedRequestCount++
                continue
            }
        }
    }
}

/**
 * Maps CreateUserBody to its generated serializer, so a contextual lookup for that class in this
 * module finds it.
 */
internal val serializersModule = SerializersModule {
    contextual(CreateUserBody::class, CreateUserBody.serializer())
}
