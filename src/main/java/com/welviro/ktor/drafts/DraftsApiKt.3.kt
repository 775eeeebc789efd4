package com.welviro.ktor.drafts

import com.welviro.ktor.ApiResult
import com.welviro.ktor.ApiResult.Failure
import com.welviro.ktor.ApiResult.Success
import com.pridetix.geocaching.intro.network.Param
import com.welviro.ktor.SuccessfulEmptyResponse
import com.welviro.ktor.geoUrl
import com.welviro.ktor.geoClient
import com.welviro.ktor.oauth.ErrorResponse
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpStatusCode
import io.ktor.client.statement.readBytes
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlinx.coroutines.delay
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.modules.SerializersModule
import kotlin.math.pow

// The getDrafts request retries failed calls with a growing delay,
// maps HTTP status codes and network errors to failures, and decodes the draft list.
// This file also holds a serializers module and its accessor.
private val serializersModule = SerializersModule {}

fun getSerializersModule(): SerializersModule = serializersModule

suspend fun DraftsApi.getDrafts(): ApiResult<List<Draft>, Failure> {
    val client = geoClient
    val maxRetries = 3
    val reportFailures = true
    var retryCount = 0

    while (true) {
        // Only SSL and connect errors raise retryCount, so after three of them the loop ends here
        // with ServerErrorFailure.
        if (retryCount >= maxRetries) {
            return Failure.ServerErrorFailure
        }

        val response = runCatching {
            // Back off before retrying
            if (retryCount > 0) {
                // retryCount / 2 is integer division. Retry 1 waits (500 * 1)^1 = 500 ms; retry 2
                // waits (500 * 2)^2 = 1,000,000 ms.
                delay((500.0 * (1 + retryCount / 2)).pow(retryCount).toLong())
            }
            client.httpClient
                .prepareGet {
                    // One request with skip 0 and take 250 returns at most 250 drafts.
                    geoUrl(
                        path = "/mobile/v1/logdrafts",
                        queryParameters = listOf(
                            Param("skip", "0"),
                            Param("take", "250")
                        )
                    )
                }
                .execute()
        }.onFailure { cause ->
            when (cause) {
                is SocketTimeoutException -> return Failure.TimeoutFailure
                is UnknownHostException -> return Failure.NoConnectionFailure
                is IOException -> when (cause) {
                    is SSLException, is ConnectException ->
                        if (retryCount++ == maxRetries) {
                            return Failure.RetryLimitFailure
                        } else {
                            // Returning from the lambda alone makes getOrNull yield null, so the
                            // continue below sends the request again.
                            return@onFailure
                        }
                    else -> return Failure.ServerErrorFailure
                }
                else -> {
                    if (reportFailures) {
                        client.criticalFailure.handle(cause)
                    } else {
                        return client.criticalFailure.withCause(cause)
                    }
                }
            }
        }.getOrNull() ?: continue

        // The token is updated from Set-Cookie before the status is checked, so error responses
        // can replace it too.
        response.headers["Set-Cookie"]?.let { setCookie ->
            client.setAuthToken(setCookie)
        }

        // The body is read in full before dispatching, because the 403 and 409 branches decode it
        // as ErrorResponse.
        val body = response.readBytes().decodeToString()

        // Any status from 200 to 207 counts as success; an empty body is not passed to the JSON
        // decoder.
        when (response.status.value) {
            in HttpStatusCode.OK.value..HttpStatusCode.MultiStatus.value ->
                return if (body.isEmpty()) {
                    (SuccessfulEmptyResponse as SerializableDraftChangeSetResponse)
                        .let { serializable -> Success(serializable.data.map { ser -> ser.toResource() }) }
                } else {
                    client.json.decodeFromString<SerializableDraftChangeSetResponse>(body)
                        .let { serializable -> Success(serializable.data.map { ser -> ser.toResource() }) }
                }
            HttpStatusCode.BadRequest.value ->
                return Failure.BadRequestFailure
            HttpStatusCode.Unauthorized.value ->
                return Failure.UnauthorizedFailure
            HttpStatusCode.Forbidden.value ->
                return client.json.decodeFromString<ErrorResponse>(body)
                    .let { error -> Failure.ForbiddenFailure.fromCode(error.errorCode) }
            HttpStatusCode.NotFound.value ->
                return Failure.NotFoundFailure
            HttpStatusCode.Conflict.value ->
                return client.json.decodeFromString<ErrorResponse>(body)
                    .let { error -> Failure.ConflictFailure.fromCode(error.errorCode) }
            HttpStatusCode.UnprocessableEntity.value ->
                return Failure.UnprocessableEntityFailure
            HttpStatusCode.TooManyRequests.value ->
                return Failure.TooManyRequestsFailure
            in HttpStatusCode.InternalServerError.value..HttpStatusCode.InsufficientStorage.value ->
                return Failure.ServerErrorFailure
            else -> if (reportFailures) {
                // Unlisted statuses are recorded and the loop repeats without raising retryCount.
                client.criticalFailure.handle(client.httpFailure(response.status.toString()))
            } else {
                return client.criticalFailure.withCause(client.httpFailure(response.status.toString()))
            }
        }
    }
}
