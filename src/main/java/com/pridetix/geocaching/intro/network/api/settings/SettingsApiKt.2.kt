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
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpHeaders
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

// Fetches the user's newsletter language preference: it retries with growing delays,
// maps HTTP and network errors to failures, and decodes the successful body.
suspend fun getLanguagePreference(): ApiResult<NewsletterLocale, NetworkFailure> {
    val geoClient = geoClient
    var retryCount = 0
    // At most three attempts. Only the IOException branch increments retryCount; every other
    // outcome returns or throws.
    while (retryCount < 3) {
        val response: HttpResponse = try {
            if (retryCount > 0) {
                // Backoff delay grows with each retry
                delay(Math.pow(500.0 * (retryCount / 2 + 1), retryCount.toDouble()).toLong())
            }
            geoClient.httpClient.prepareGet {
                buildUrl(path = "/mobile/v1/user/settings/communication/newsletterLocale")
            }.execute()
        } catch (e: Throwable) {
            when {
                e is ServerResponseException -> {
                    return ApiResult.Failure(NetworkFailure.server_error)
                }
                e is ClientRequestException -> {
                    // The error body is read once here, so the 403 and 409 branches can decode it
                    // as ErrorResponse.
                    val responseData = e.response.receive<ByteArray>().decodeToString()
                    when {
                        e.response.status.value == 400 -> {
                            return ApiResult.Failure(NetworkFailure.bad_request)
                        }
                        e.response.status.value == 401 -> {
                            return ApiResult.Failure(NetworkFailure.unauthorized)
                        }
                        e.response.status.value == 403 -> {
                            val deserialized = geoClient.json.decodeFromString<ErrorResponse>(
                                responseData
                            )
                            return ApiResult.Failure(
                                NetworkFailure.Forbidden.fromCode(deserialized.errorCode)
                            )
                        }
                        e.response.status.value == 404 -> {
                            return ApiResult.Failure(NetworkFailure.not_found)
                        }
                        e.response.status.value == 409 -> {
                            val deserialized = geoClient.json.decodeFromString<ErrorResponse>(
                                responseData
                            )
                            return ApiResult.Failure(NetworkFailure.Conflict.fromCode(deserialized.errorCode))
                        }
                    }
                    when {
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
                    // Any other client status is reported as unexpected and returned as a failure,
                    // not thrown.
                    return ApiResult.Failure(
                        NetworkFailure.Unexpected.reportAndGet(geoClient.httpFailure(e.response.status.value))
                    )
                }
                e is SocketTimeoutException || e is HttpRequestTimeoutException || e is TimeoutCancellationException -> {
                    return ApiResult.Failure(NetworkFailure.timeout)
                }
                // SocketTimeoutException, UnknownHostException and ConnectException are
                // IOException subclasses. These branches must stay above the IOException branch,
                // or those errors would be retried instead of failing at once.
                e is UnknownHostException || e is UnresolvedAddressException || e is ConnectException -> {
                    return ApiResult.Failure(NetworkFailure.no_connection)
                }
                e is IOException -> {
                    if (retryCount == 3) {
                        return ApiResult.Failure(NetworkFailure.retry_limit_exceeded)
                    }
                    retryCount++
                }
                else -> {
                    NetworkFailure.Unexpected.reportAndThrow(e)
                }
            }
            // Go back to the top of the loop for another attempt.
            continue
        }
        // The header value is saved whenever present, before the status is checked, so error
        // responses also update the stored token.
        val jwt = response.headers[HttpHeaders.r.n()]
        if (jwt != null) {
            geoClient.saveToken(jwt)
        }
        // The body is read before the status check because the 403 and 409 branches decode it as
        // ErrorResponse.
        val responseData = response.readBytes().decodeToString()
        when {
            response.status.value in 200..207 -> {
                // A 2xx response with an empty body skips JSON decoding.
                return if (responseData.isEmpty()) {
                    ApiResult.Success(EmptyResponse as NewsletterLocale)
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
            response.status.value == 403 -> {
                val deserialized = geoClient.json.decodeFromString<ErrorResponse>(
                    responseData
                )
                return ApiResult.Failure(NetworkFailure.Forbidden.fromCode(deserialized.errorCode))
            }
            response.status.value == 404 -> {
                return ApiResult.Failure(NetworkFailure.not_found)
            }
            response.status.value == 409 -> {
                val deserialized = geoClient.json.decodeFromString<ErrorResponse>(
                    responseData
                )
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
        // Statuses outside every case above are reported and thrown, not returned as an ApiResult.
        NetworkFailure.Unexpected.reportAndThrow(geoClient.httpFailure(response.status.value))
    }
    // Reached only when three attempts all ended in an IOException; this is reported as
    // server_error.
    return ApiResult.Failure(NetworkFailure.server_error)
}
