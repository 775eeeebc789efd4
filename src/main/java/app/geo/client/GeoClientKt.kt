/*
 * Builds request URLs whose host defaults to the build environment of the shared geoClient, and
 * limits suspend calls with a timeout that yields GeoResult.Failure.Timeout instead of null.
 */
package app.geo.client

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.URLProtocol
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Must be assigned before geoUrl runs with its default host; reading it earlier throws.
 */
lateinit var geoClient: GeoClient

fun HttpRequestBuilder.geoUrl(
    urlProtocol: URLProtocol = URLProtocol.HTTPS,
    hostEndpoint: String = geoClient.currentBuildEnvironment.toStringValue(),
    path: String,
    queryParameters: List<Param> = emptyList()
) = this.url {
    protocol = urlProtocol
    host = hostEndpoint

    // The path is used as already encoded, without escaping.
    encodedPath = path

    if (queryParameters.isNotEmpty()) {
        queryParameters.forEach {
            parameters.append(it.name, it.value)
        }
    }
}

// The timeout is given in seconds.
suspend fun <T> addTimeout(timeout: Int, block: suspend () -> GeoResult<T, GeoResult.Failure>): GeoResult<T, GeoResult.Failure> =
    withTimeoutOrNull(timeout * 1000L) { block() } ?: GeoResult.Failure.Timeout
