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
import kotlinx.coroutines.delay
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import v4.EmptyResponse
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.channels.UnresolvedAddressException
import kotlin.math.pow

// Posts the user's credentials to the login endpoint, retries transient network failures
// with backoff, and maps HTTP status codes and exceptions onto NetworkFailure results.
suspend fun logUserIn(
    serializers: ProfileSerializers,
    logInRequestBody: UserLoginRequestBody
): ApiResult<UserLoginResponse, NetworkFailure> {
    val geoClient = geoClient
    val retryLimit = 3
    // When set, unexpected failures are recorded and the request is sent again
    val recordCritical = true
    var retries = 0
    while (retries < retryLimit) {
        val response = try {
            // Back off before every retry
            if (retries > 0) {
                // Waits (500 × (retries / 2 + 1)) ^ retries ms; retry 1 waits 500 ms and retry 2
                // waits 1000² = 1,000,000 ms.
                delay((500.0 * (retries / 2 + 1)).pow(retries).toLong())
            }
            geoClient.getHttpClient().preparePost {
                headers.append("Consumer-Key", geoClient.apiKeys.consumerKey)
                buildUrl(path = "/mobile/v1/_users/login")
                setBody(with(geoClient.json) {
                    encodeToString(logInRequestBody)
                })
            }.execute()
        } catch (exception: SocketTimeoutException) {
            // SocketTimeoutException, UnknownHostException and ConnectException are IOException
            // subclasses, so they must be caught ahead of the IOException branch; timeouts and
            // missing connections return at once and are never retried.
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
            // The body is read before the status switch because the Forbidden and Conflict
            // branches decode an ErrorResponse from it.
            val responseText = clientResponseException.response.receive<ByteArray>().decodeToString()
            return when (val code = clientResponseException.response.status.value) {
                HttpStatusCode.BadRequest.value ->
                    ApiResult.Failure(NetworkFailure.BadRequest)
                HttpStatusCode.Unauthorized.value ->
                    ApiResult.Failure(NetworkFailure.Unauthorized)
                // A decoding failure here is not caught by the later catch clauses of this try, so
                // it leaves the function.
                HttpStatusCode.Forbidden.value ->
                    ApiResult.Failure(
                        NetworkFailure.Forbidden.fromCode(
                            errorCode = geoClient.json.decodeFromString<ErrorResponse>(responseText).errorCode
                        )
                    )
                HttpStatusCode.NotFound.value ->
                    ApiResult.Failure(NetworkFailure.NotFound)
                HttpStatusCode.Conflict.value ->
                    ApiResult.Failure(
                        NetworkFailure.Conflict.fromCode(
                            errorCode = geoClient.json.decodeFromString<ErrorResponse>(responseText).errorCode
                        )
                    )
                HttpStatusCode.UnprocessableEntity.value ->
                    ApiResult.Failure(NetworkFailure.UnprocessableEntity)
                HttpStatusCode.TooManyRequests.value ->
                    ApiResult.Failure(NetworkFailure.TooManyRequests)
                // Payload Too Large is reported as a server error, not a client failure.
                HttpStatusCode.PayloadTooLarge.value ->
                    ApiResult.Failure(NetworkFailure.ServerError)
                in 500..507 ->
                    ApiResult.Failure(NetworkFailure.ServerError)
                else -> ApiResult.Failure(
                    NetworkFailure.Critical.report(geoClient.unexpectedStatusException(code))
                )
            }
        } catch (exception: IOException) {
            if (retries == retryLimit)
                return ApiResult.Failure(NetworkFailure.RetryLimitExceeded)
            else {
                // Only IOExceptions count against the retry limit; after the third one the loop
                // ends and the final return applies.
                retries += 1
                continue
            }
        } catch (exception: Throwable) {
            if (recordCritical) {
                NetworkFailure.Critical.record(exception)
                continue
            }
            return ApiResult.Failure(NetworkFailure.Critical.report(exception))
        }

        // The header is stored before the status is checked, so it is kept for failure responses
        // too.
        response.headers[HttpHeaders.n]?.let { geoClient.saveResponseHeader(it) }
        val responseText = response.readBytes().decodeToString()
        val code = response.status.value
        // Uses the same status mapping as the ClientRequestException branch, so a code gives the
        // same failure whether or not the client threw for it.
        return when (code) {
            in 200..207 -> ApiResult.Success(
                responseText.let {
                    // An empty 2xx body becomes EmptyResponse, because decoding an empty string
                    // would throw.
                    if (it.isEmpty()) EmptyResponse as UserLoginResponse
                    else geoClient.json.decodeFromString<UserLoginResponse>(it)
                }
            )
            HttpStatusCode.Unauthorized.value ->
                ApiResult.Failure(NetworkFailure.Unauthorized)
            HttpStatusCode.Forbidden.value ->
                ApiResult.Failure(
                    NetworkFailure.Forbidden.fromCode(
                        errorCode = geoClient.json.decodeFromString<ErrorResponse>(responseText).errorCode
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
                    NetworkFailure.Conflict.fromCode(
                        errorCode = geoClient.json.decodeFromString<ErrorResponse>(responseText).errorCode
                    )
                )
            HttpStatusCode.TooManyRequests.value ->
                ApiResult.Failure(NetworkFailure.TooManyRequests)
            HttpStatusCode.PayloadTooLarge.value ->
                ApiResult.Failure(NetworkFailure.ServerError)
            in 500..507 ->
                ApiResult.Failure(NetworkFailure.ServerError)
            else -> {
                if (recordCritical) {
                    NetworkFailure.Critical.record(geoClient.unexpectedStatusException(response.status.value))
                    continue
                }
                ApiResult.Failure(
                    NetworkFailure.Critical.report(geoClient.unexpectedStatusException(response.status.value))
                )
            }
        }
    }
    // Reached only after three IOException attempts in a row.
    return ApiResult.Failure(NetworkFailure.ServerError)
}
