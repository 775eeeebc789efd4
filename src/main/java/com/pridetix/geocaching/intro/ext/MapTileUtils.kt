/*
 * Downloads one map tile image through the shared API client and returns its bytes, or null on any
 * failure. download builds a request from the tile's zoom, x and y and the config scale, adds the
 * token parameter from TokenParamInitializer, and runs it. It folds the outcome into a
 * NavHostLookup success or error: HTTP statuses go through statusFailure, and thrown exceptions
 * map to NetworkFailure kinds by type. Errors are reported through NetworkErrors, and a successful
 * body is returned only if isPngData accepts its first eight bytes. downloadBlocking wraps
 * download for callers outside a coroutine.
 */
package com.pridetix.geocaching.intro.ext

import ac.t_2
import ac.x_2
import ac.y_2

import android.util.Log

import com.pridetix.geocaching.intro.map.tiles.TileConfig
import com.pridetix.geocaching.intro.network.api.oauth.ErrorResponse
import com.pridetix.geocaching.intro.network.utils.NetworkErrors
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.types.MapTile
import com.pridetix.geocaching.intro.util.NavHostLookup

import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.toByteArray

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.nio.channels.UnresolvedAddressException
import java.util.concurrent.CancellationException

import kotlinx.coroutines.runBlocking

import network.ApiClient
import network.ApiRequests

import responses.EmptyGetCampaignsResponse

suspend fun download(tile: MapTile, config: TileConfig): ByteArray? {
    return try {
        val authClient = ApiRequests.client()
        val req = HttpRequestBuilder().apply {
            method = y_2.b.c()
            ApiRequests.buildUrl(
                this,
                baseHostUrl = ApiRequests.client().config().host(),
                pathString = "/tile/bright-gc/${tile.zoom()}/${tile.x()}/${tile.y()}@${config.scale()}x.png",
                params = ApiRequests.paramBuilder(TokenParamInitializer)
            )
        }

        // Only failures of the request itself are mapped to network failures;
        // any later exception makes the download return null.
        val response = runCatching {
            // The x_2.e call runs only when the request method is not in the client's
            // methodsWithoutBody list.
            if (!ApiClient.methodsWithoutBody(authClient).contains(req.method)) {
                x_2.e(
                    req,
                    ac.f_2.a_2.a()
                )
            }
            val statement = HttpStatement(req, authClient.httpClient())
            statement.execute()
        }

        // A returned response is classified by its status code after its whole body has been read
        // into memory, while an exception thrown by the request is classified by its type.
        val result: NavHostLookup<ByteArray> = response.fold(
            onSuccess = { call ->
                call.headers[t_2.a.w()]?.let { header ->
                    ApiClient.saveHeaderValue(authClient, header)
                }
                val stream = call.body<ByteReadChannel>()
                val buffer = stream.toByteArray()
                val bodyAsText = buffer.decodeToString()
                val status = call.status.value
                when (status) {
                    in 200..207 -> if (bodyAsText.isEmpty()) {
                        NavHostLookup.Success(EmptyGetCampaignsResponse as ByteArray)
                    } else {
                        NavHostLookup.Success(buffer)
                    }

                    else -> NavHostLookup.Error(
                        statusFailure(status, authClient, bodyAsText)
                    )
                }
            },
            onFailure = { e ->
                if (e is CancellationException) {
                    // Rethrowing keeps coroutine cancellation from being turned into a network
                    // error.
                    throw e
                }
                Log.i("networkerror", e.message, e)
                when (e) {
                    is ServerResponseException -> {
                        Log.i("NetworkErrorType", e.response.status.value.toString())
                        NavHostLookup.Error(NetworkFailure.ServerError)
                    }

                    is ClientRequestException -> {
                        Log.i("NetworkErrorType", e.response.status.value.toString())
                        // The error body is read from the exception's response and decoded to text
                        // so that statusFailure can parse a message for 400, 403 and 409.
                        val bodyAsText: String = e.response.body<ByteArray>().decodeToString()
                        NavHostLookup.Error(
                            statusFailure(
                                e.response.status.value,
                                authClient,
                                bodyAsText
                            )
                        )
                    }

                    is SocketTimeoutException,
                    is HttpRequestTimeoutException,
                    -> NavHostLookup.Error(
                        NetworkFailure.Timeout
                    )

                    is UnknownHostException,
                    is UnresolvedAddressException,
                    is ConnectException,
                    -> NavHostLookup.Error(
                        NetworkFailure.NoConnection
                    )

                    is IOException -> NavHostLookup.Error(
                        NetworkFailure.NetworkIoError
                    )

                    else -> NavHostLookup.Error(
                        NetworkFailure.UnknownError.from(e)
                    )
                }
            }
        )

        // A success still yields null unless isPngData accepts the bytes, and an error is reported
        // before null is returned.
        when (result) {
            is NavHostLookup.Success -> if (isPngData(result.value)) {
                result.value
            } else {
                null
            }
            is NavHostLookup.Error -> {
                NetworkErrors.report(result.value)
                null
            }
        }
    } catch (e: CancellationException) {
        // Cancellation must propagate, while any other exception, such as a failed ErrorResponse
        // decode inside statusFailure, returns null without a report.
        throw e
    } catch (e: Exception) {
        null
    }
}

/**
 * Maps an HTTP status to a NetworkFailure. Only 400, 403 and 409 parse the body as ErrorResponse,
 * so a body in another shape throws here.
 */
private fun statusFailure(
    status: Int,
    authClient: ApiClient,
    bodyAsText: String
): NetworkFailure {
    // Codes with no branch fall to the last case, so 418 becomes
    // UnknownError.from(authClient.statusError(418)).
    return when (status) {
        400 -> NetworkFailure.BadRequest.from(
            authClient.json().decodeFromString<ErrorResponse>(bodyAsText).message()
        )

        401 -> NetworkFailure.Unauthorized

        403 -> NetworkFailure.Forbidden.from(
            authClient.json().decodeFromString<ErrorResponse>(bodyAsText).message()
        )

        404 -> NetworkFailure.NotFound
        409 -> NetworkFailure.Conflict.from(
            authClient.json().decodeFromString<ErrorResponse>(bodyAsText).message()
        )

        422 -> NetworkFailure.UnprocessableEntity

        // 413 is grouped with the server errors, next to the 500..507 range.
        413 -> NetworkFailure.ServerError
        in 500..507 -> NetworkFailure.ServerError
        429 -> NetworkFailure.TooManyRequests
        else -> NetworkFailure.UnknownError.from(authClient.statusError(status))
    }
}

/**
 * runBlocking blocks the calling thread until the download finishes.
 */
fun MapTile.downloadBlocking(config: TileConfig): ByteArray? = runBlocking {
    download(this@downloadBlocking, config)
}

/**
 * Compares the first eight bytes with a fixed header. A body shorter than eight bytes makes
 * copyOfRange throw, and that is caught as false without logging.
 */
private fun isPngData(bytes: ByteArray): Boolean {
    val header = byteArrayOf(
        0x89.toByte(),
        0x50.toByte(),
        0x4E.toByte(),
        0x47.toByte(),
        0x0D.toByte(),
        0x0A.toByte(),
        0x1A.toByte(),
        0x0A.toByte()
    )
    return try {
        val magic = bytes.copyOfRange(0, 8)

        if (magic.contentEquals(header)) {
            true
        } else {
            // Logs both byte arrays so that a body that does not match can be inspected.
            Log.i(
                "MapTileExtension",
                "Looking for ${header.contentToString()}, but got ${magic.contentToString()}"
            )
            false
        }
    } catch (e: Exception) {
        // catch any exception from parsing the bytearray
        false
    }
}
