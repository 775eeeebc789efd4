@file:JvmName("GeoClientKt")

package com.welviro.ktor

import io.ktor.http.encodedPath

import io.ktor.client.request.HttpRequestBuilder
import com.pridetix.geocaching.intro.network.Param
import io.ktor.http.URLProtocol
import io.ktor.http.takeFrom
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Must be assigned before geoUrl runs with its default host, or reading it throws
 * UninitializedPropertyAccessException.
 */
lateinit var geoClient: GeoClient

// Runs f and falls back to TimeoutFailure when it takes longer than the given number of seconds.
suspend fun <T> addTimeout(seconds: Int, f: suspend () -> ApiResult<T, ApiResult.Failure>): ApiResult<T, ApiResult.Failure> =
    withTimeoutOrNull(seconds * 1000L) {
        f()
    } ?: ApiResult.Failure.TimeoutFailure


fun HttpRequestBuilder.geoUrl(
    urlProtocol: URLProtocol = URLProtocol.HTTPS,
    hostEndpoint: String = geoClient.environment.pridetixEndpoint,
    path: String,
    queryParameters: List<Param> = listOf()
) {
    url {
        protocol = urlProtocol
        host = hostEndpoint
        // The setting geo.api.url (e.g. the API stand-in's http://127.0.0.1:PORT) replaces every host.
        System.getProperty("geo.api.url")?.let { takeFrom(it) }
        // Taken as already percent-encoded, so the path is not escaped again.
        encodedPath = path
        parameters.apply {
            if (queryParameters.isNotEmpty()) {
                queryParameters.forEach {
                    append(it.name, it.value)
                }
            }
        }
    }
}
