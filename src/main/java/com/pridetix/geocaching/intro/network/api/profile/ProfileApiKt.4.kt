package com.pridetix.geocaching.intro.network.api.profile

import com.pridetix.geocaching.intro.network.addParam
import com.pridetix.geocaching.intro.network.api.oauth.ErrorResponse
import com.pridetix.geocaching.intro.network.buildUrl
import com.pridetix.geocaching.intro.network.geoClient
import com.pridetix.geocaching.intro.network.buildParams
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import io.ktor.client.call.receive
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.get
import io.ktor.client.statement.HttpStatement
import io.ktor.http.l_2
import io.ktor.client.statement.readBytes
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.decodeFromString
import v4.EmptyResponse
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.channels.UnresolvedAddressException
import kotlin.math.pow

/**
 * Fetches the profile for accountGuid, mapping HTTP statuses and exceptions to NetworkFailure
 * values; only generic IOExceptions are retried, up to retryLimit attempts.
 */
suspend fun requestUserProfileByGuid(
    profileSerializers: ProfileSerializers,
    accountGuid: String
): ApiResult<UserProfileResponse, NetworkFailure> {
    var retryCounter = 0
    val retryLimit = 3
    val reportFailure = true
    val geoClient = geoClient

    while (retryCounter < retryLimit) {
        val httpResponse = try {
            // back off before each retry
            if (retryCounter > 0) {
                // Delay is (500 * (1 + retryCounter / 2)) ^ retryCounter ms: 500 ms before the
                // second attempt, 1000^2 = 1,000,000 ms before the third.
                delay((500 * (1 + (retryCounter / 2))).toDouble().pow(retryCounter).toLong())
            }

            geoClient.httpClient.prepareGet {
                buildUrl(
                    endpointPath = "/mobile/v1/profile",
                    queryParams = buildParams {
                        addParam("accountGuid", accountGuid)
                    }
                )
            }.execute()
        } catch (t: Throwable) {
            // Order matters: the timeout and connection exceptions are IOException subclasses, so
            // they must be matched before the generic IOException branch.
            when (t) {
                is ServerResponseException -> return ApiResult.Failure(NetworkFailure.ServerError)
                is ClientRequestException -> {
                    // The body is read from the exception's response so 403 and 409 can decode
                    // their ErrorResponse errorCode.
                    val responseBody = t.response.call.receive<ByteArray>().decodeToString()
                    val statusCode = t.response.status.value
                    val serializer = geoClient.json
                    return when (statusCode) {
                        403 -> ApiResult.Failure(
                            NetworkFailure.Forbidden.fromCode(
                                serializer.decodeFromString<ErrorResponse>(responseBody).errorCode
                            )
                        )
                        404 -> ApiResult.Failure(NetworkFailure.NotFound)
                        401 -> ApiResult.Failure(NetworkFailure.Unauthorized)
                        400 -> ApiResult.Failure(NetworkFailure.BadRequest)
                        409 -> ApiResult.Failure(
                            NetworkFailure.Conflict.fromCode(
                                serializer.decodeFromString<ErrorResponse>(responseBody).errorCode
                            )
                        )
                        422 -> ApiResult.Failure(NetworkFailure.UnprocessableEntity)
                        429 -> ApiResult.Failure(NetworkFailure.TooManyRequests)
                        // 413 maps to ServerError, like 500..507; any other status falls to the
                        // else branch.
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
                    if (retryCounter == retryLimit) {
                        return ApiResult.Failure(NetworkFailure.RetryLimitExceeded)
                    } else {
                        // After three failed attempts the loop ends and the call falls through to
                        // the final ServerError.
                        retryCounter++
                    }
                }
                else -> {
                    // reportFailure is fixed at true, so unknown throwables go through
                    // reportAndThrow.
                    if (reportFailure) {
                        NetworkFailure.Critical.reportAndThrow(t)
                    } else {
                        return ApiResult.Failure(NetworkFailure.Critical.reportAndGet(t))
                    }
                }
            }
            // Only the retry branch gets here; skipping the code below keeps the unassigned
            // httpResponse from being read.
            continue
        }

        // Handled before the status check, so it runs on every response, failures included.
        httpResponse.headers[l_2.r.n()]?.let {
            geoClient.handleResponseHeader(it)
        }
        // Read once and reused, both for the success payload and for the error codes of 403 and
        // 409.
        val responseBody = httpResponse.readBytes().decodeToString()

        return when (httpResponse.status.value) {
            in 200..207 -> {
                if (responseBody.isEmpty()) {
                    ApiResult.Success(EmptyResponse as UserProfileResponse)
                } else {
                    ApiResult.Success(geoClient.json.decodeFromString<UserProfileResponse>(responseBody))
                }
            }
            403 -> ApiResult.Failure(
                NetworkFailure.Forbidden.fromCode(
                    geoClient.json.decodeFromString<ErrorResponse>(responseBody).errorCode
                )
            )
            404 -> ApiResult.Failure(NetworkFailure.NotFound)
            401 -> ApiResult.Failure(NetworkFailure.Unauthorized)
            400 -> ApiResult.Failure(NetworkFailure.BadRequest)
            409 -> ApiResult.Failure(
                NetworkFailure.Conflict.fromCode(
                    geoClient.json.decodeFromString<ErrorResponse>(responseBody).errorCode
                )
            )
            422 -> ApiResult.Failure(NetworkFailure.UnprocessableEntity)
            429 -> ApiResult.Failure(NetworkFailure.TooManyRequests)
            413 -> ApiResult.Failure(NetworkFailure.ServerError)
            in 500..507 -> ApiResult.Failure(NetworkFailure.ServerError)
            else -> {
                val failure = geoClient.statusCodeError(httpResponse.status.value)
                if (reportFailure) {
                    // a reported failure starts the request over
                    NetworkFailure.Critical.reportAndThrow(failure)
                    continue
                } else {
                    ApiResult.Failure(NetworkFailure.Critical.reportAndGet(failure))
                }
            }
        }
    }

    // Reached only when every attempt ended in a retried IOException.
    return ApiResult.Failure(NetworkFailure.ServerError)
}
