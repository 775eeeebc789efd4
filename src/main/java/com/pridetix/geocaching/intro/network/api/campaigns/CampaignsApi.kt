/*
 * Fetches campaigns with one GET request and turns every outcome into an ApiResult.
 * getCampaignsFromServer builds and runs the request, stores any Set-Cookie header on the
 * GeoClient, then either decodes a 200–207 body or passes the status and body to statusFailure.
 * Exceptions thrown while sending go to handleFailure, which also sends client-error responses
 * through statusFailure, so thrown and returned error statuses map the same way.
 */
package com.pridetix.geocaching.intro.network.api.campaigns

import android.util.Log
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.network.api.oauth.ErrorResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.buildUrl
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.utils.io.ByteReadChannel
import io.ktor.util.toByteArray
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.modules.SerializersModule
import app.response.EmptyServerResponse
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.channels.UnresolvedAddressException

class CampaignsApi(private val geoClient: GeoClient) {

    companion object {
        /**
         * Registers the campaigns serializer contextually, so a Json configured with this module
         * can decode GetCampaignsResponse.
         */
        private val serializersModule = SerializersModule {
            contextual(GetCampaignsResponse::class, GetCampaignsResponse.serializer())
        }

        fun getSerializersModule(): SerializersModule {
            return serializersModule
        }
    }

    suspend fun getCampaignsFromServer(): ApiResult<GetCampaignsResponse, NetworkFailure> {
        val request = HttpRequestBuilder().apply {
            method = HttpMethod.Get
            buildUrl(path = "/mobile/v2/campaigns")
        }
        val response: HttpResponse

        try {
            // The JSON content type is set only for methods missing from GeoClient's
            // methodsWithoutBody list, so whether a GET gets it depends on that list.
            if (!geoClient.methodsWithoutBody.contains(request.method)) {
                request.contentType(ContentType.Application.Json)
            }

            // Any throwable from sending, cancellation included, goes to handleFailure, which
            // rethrows cancellation and maps the rest.
            response = HttpStatement(request, geoClient.httpClient).execute()
        } catch (e: Throwable) {
            return handleFailure(e)
        }

        // The cookie is stored before the status is checked, so error responses that set a cookie
        // also update it.
        response.headers[HttpHeaders.SetCookie]?.let { cookie ->
            geoClient.storeCookie(cookie)
        }

        // The whole body is read once as UTF-8 text before branching, so the success path and
        // statusFailure work on the same string.
        val body = response.body<ByteReadChannel>().toByteArray().decodeToString()
        // For example, a 204 with an empty body yields the shared empty instance, while a 404 goes
        // to statusFailure and becomes NotFound.
        return when (response.status.value) {
            in 200..207 -> {
                if (body.isEmpty()) {
                    // An empty body is answered with the shared empty response object
                    ApiResult.Success(EmptyServerResponse.INSTANCE as GetCampaignsResponse)
                } else {
                    geoClient.json.run {
                        ApiResult.Success(decodeFromString<GetCampaignsResponse>(body))
                    }
                }
            }

            else -> {
                // Statuses outside 200–207 that reach this point, such as a 302, are mapped here;
                // a status statusFailure does not list becomes a critical failure.
                ApiResult.Failure(statusFailure(response.status.value, body))
            }
        }
    }


    private suspend fun handleFailure(
        failure: Throwable,
    ): ApiResult<GetCampaignsResponse, NetworkFailure> {
        // Cancellation is rethrown first, so a cancelled coroutine is neither logged nor turned
        // into a failure result.
        if (failure is CancellationException) throw failure
        Log.i("networkerror", failure.message, failure)

        // Branch order matters: the timeout and connection exception types are tested before
        // IOException, which would otherwise also match SocketTimeoutException,
        // UnknownHostException and ConnectException.
        return when (failure) {
            is ServerResponseException -> {
                Log.i("NetworkErrorType", failure.response.status.value.toString())
                ApiResult.Failure(NetworkFailure.ServerError)
            }

            is ClientRequestException -> {
                Log.i("NetworkErrorType", failure.response.status.value.toString())
                // The error body is read here so that a thrown client error is decoded the same
                // way as a returned one; for example, a thrown 409 with an ErrorResponse body
                // still yields a Conflict code.
                val body = failure.response.body<ByteArray>().decodeToString()
                val status = failure.response.status.value
                ApiResult.Failure(statusFailure(status, body))
            }

            is SocketTimeoutException, is HttpRequestTimeoutException -> {
                ApiResult.Failure(NetworkFailure.Timeout)
            }

            is UnknownHostException, is UnresolvedAddressException, is ConnectException -> {
                ApiResult.Failure(NetworkFailure.NoConnection)
            }

            is IOException -> ApiResult.Failure(NetworkFailure.RetryLimitExceeded)
            else -> ApiResult.Failure(
                NetworkFailure.CriticalFailure.report(failure)
            )
        }
    }

    /**
     * For 400, 403 and 409 the body is decoded as an ErrorResponse; a body in another shape is
     * reported as a critical failure.
     */
    private fun statusFailure(status: Int, body: String) = when (status) {
        400 -> {
            geoClient.json.run {
                // runCatching captures a decode exception so it is passed to
                // CriticalFailure.report as the failure, not thrown out of this method.
                runCatching { decodeFromString<ErrorResponse>(string = body) }
                    .fold({ NetworkFailure.BadRequest.fromCode(it.errorCode) }, { NetworkFailure.CriticalFailure.report(it) })
            }
        }

        // Each 401 also triggers GeoApplication.logout before the failure is returned.
        401 -> {
            GeoApplication.logout()
            NetworkFailure.Unauthorized
        }

        403 -> {
            geoClient.json.run {
                runCatching { decodeFromString<ErrorResponse>(string = body) }
                    .fold({ NetworkFailure.Forbidden.fromCode(it.errorCode) }, { NetworkFailure.CriticalFailure.report(it) })
            }
        }

        404 -> NetworkFailure.NotFound
        409 -> {
            geoClient.json.run {
                runCatching { decodeFromString<ErrorResponse>(string = body) }
                    .fold({ NetworkFailure.Conflict.fromCode(it.errorCode) }, { NetworkFailure.CriticalFailure.report(it) })
            }
        }

        // 413 maps to the same ServerError as the 500–507 range.
        413 -> NetworkFailure.ServerError
        422 -> NetworkFailure.UnprocessableEntity
        // Unlisted statuses, such as 408 or 508, fall to the last branch, which reports
        // geoClient.httpFailure(status) as a critical failure.
        429 -> NetworkFailure.TooManyRequests
        in 500..507 -> NetworkFailure.ServerError
        else -> NetworkFailure.CriticalFailure.report(geoClient.httpFailure(status))
    }
}
