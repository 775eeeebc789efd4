package com.pridetix.geocaching.intro.network.api.campaigns

import ac.f_2
import ac.t_2
import ac.x_2
import ac.y_2
import android.util.Log
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.network.api.oauth.ErrorResponse
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.NavHostLookup
import geoclient.GeoClient
import geoclient.apiUrl
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.toByteArray
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.modules.SerializersModule
import response.EmptyGetCampaignsResponse
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.channels.UnresolvedAddressException

class CampaignsApi(private val geoClient: GeoClient) {

    companion object {
        /**
         * Makes GetCampaignsResponse available to contextual serialization under this module.
         */
        private val serializersModule = SerializersModule {
            contextual(GetCampaignsResponse::class, GetCampaignsResponse.serializer())
        }

        fun getSerializersModule(): SerializersModule {
            return serializersModule
        }
    }

    suspend fun getCampaignsFromServer(): NavHostLookup<GetCampaignsResponse, NetworkFailure> {
        val request = HttpRequestBuilder().apply {
            method = y_2.b.c()
            buildUrl(path = "/mobile/v2/campaigns")
        }
        val header: HttpResponse

        try {
            // Skipped for any method listed in geoClient.methodsWithoutBody.
            if (!geoClient.methodsWithoutBody.contains(request.method)) {
                x_2.e(request, f_2.a_2.a.a())
            }

            header = HttpStatement(request, geoClient.httpClient).execute()
        } catch (e: Throwable) {
            // Only failures up to the response are mapped here; reading the body or decoding it
            // below can still throw out of this function.
            return handleFailure(e)
        }

        header.headers[t_2.a.w()]?.let { clock ->
            geoClient.handleResponseHeader(clock)
        }

        // The body is read once as text so that both the success path and statusFailure can use
        // the same string.
        val body = header.body<ByteReadChannel>().toByteArray().decodeToString()
        return when (header.status.value) {
            in 200..207 -> {
                if (body.isEmpty()) {
                    // An empty body is answered with the shared empty response object
                    NavHostLookup.Success(EmptyGetCampaignsResponse as GetCampaignsResponse)
                } else {
                    geoClient.json.run {
                        NavHostLookup.Success(decodeFromString<GetCampaignsResponse>(body))
                    }
                }
            }

            else -> {
                NavHostLookup.Error(statusFailure(header.status.value, body))
            }
        }
    }


    private suspend fun handleFailure(
        failure: Throwable,
    ): NavHostLookup<GetCampaignsResponse, NetworkFailure> {
        // Rethrown so coroutine cancellation still propagates instead of becoming a
        // NetworkFailure.
        if (failure is CancellationException) throw failure
        Log.i("networkerror", failure.message, failure)

        // SocketTimeoutException, UnknownHostException and ConnectException are IOExceptions, so
        // their branches must stay above the IOException branch.
        return when (failure) {
            is ServerResponseException -> {
                Log.i("NetworkErrorType", failure.response.status.value.toString())
                NavHostLookup.Error(NetworkFailure.ServerError)
            }

            is ClientRequestException -> {
                Log.i("NetworkErrorType", failure.response.status.value.toString())
                // A thrown client error is mapped the same way as a returned error status.
                val body = failure.response.body<ByteArray>().decodeToString()
                val status = failure.response.status.value
                NavHostLookup.Error(statusFailure(status, body))
            }

            is SocketTimeoutException, is HttpRequestTimeoutException -> {
                NavHostLookup.Error(NetworkFailure.Timeout)
            }

            is UnknownHostException, is UnresolvedAddressException, is ConnectException -> {
                NavHostLookup.Error(NetworkFailure.NoConnection)
            }

            is IOException -> NavHostLookup.Error(NetworkFailure.NetworkIoError)
            else -> NavHostLookup.Error(
                NetworkFailure.UnknownError.from(failure)
            )
        }
    }

    /**
     * For 400, 403 and 409 the body is decoded as an ErrorResponse, so a body in another shape
     * makes this function throw.
     */
    private fun statusFailure(status: Int, body: String) = when (status) {
        400 -> {
            geoClient.json.run {
                NetworkFailure.BadRequest.from(decodeFromString<ErrorResponse>(string = body).message)
            }
        }

        // Each 401 also triggers GeoApplication.handleUnauthorized before the failure is returned.
        401 -> {
            GeoApplication.handleUnauthorized()
            NetworkFailure.Unauthorized
        }

        403 -> {
            geoClient.json.run {
                NetworkFailure.Forbidden.from(decodeFromString<ErrorResponse>(string = body).message)
            }
        }

        404 -> NetworkFailure.NotFound
        409 -> {
            geoClient.json.run {
                NetworkFailure.Conflict.from(decodeFromString<ErrorResponse>(string = body).message)
            }
        }

        // 413 is reported as ServerError, the same as 500 to 507.
        413 -> NetworkFailure.ServerError
        422 -> NetworkFailure.UnprocessableEntity
        429 -> NetworkFailure.TooManyRequests
        in 500..507 -> NetworkFailure.ServerError
        else -> NetworkFailure.UnknownError.from(geoClient.exceptionForStatus(status))
    }
}
