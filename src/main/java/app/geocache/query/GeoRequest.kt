/*
 * Helpers for building ktor requests against the geo client's host: callers collect parameters
 * with buildQueryParams and addQueryParam, then pass them to buildUrl, which sets protocol, host
 * and path and appends each parameter.
 */
package app.geocache.query

import com.pridetix.geocaching.intro.network.GeoClient
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.ParametersBuilder
import io.ktor.http.path

/**
 * Must be assigned before buildUrl runs with its default host, since reading an unset lateinit
 * property throws.
 */
internal lateinit var geoClient: GeoClient

internal fun MutableList<QueryParam>.addQueryParam(queryName: String, value: Any?) {
    // Null values are dropped rather than sent as text; others go through toString, so 5 becomes
    // "5".
    if (value != null) {
        add(QueryParam(queryName, value.toString()))
    }
}

internal fun HttpRequestBuilder.buildUrl(
    urlProtocol: URLProtocol = URLProtocol.HTTPS,
    hostEndpoint: String = geoClient.buildEnvironment.host,
    path: String,
    queryParameters: List<QueryParam> = emptyList()
) {
    url { urlBuilder: URLBuilder ->
        urlBuilder.protocol = urlProtocol
        urlBuilder.host = hostEndpoint
        urlBuilder.path(path)

        val parametersBuilder: ParametersBuilder = urlBuilder.parameters
        if (queryParameters.isNotEmpty()) {
            queryParameters.forEach { param ->
                parametersBuilder.append(param.name, param.value)
            }
        }
    }
}

/**
 * The lambda fills a fresh list, so callers can add params conditionally without building the list
 * themselves.
 */
internal fun buildQueryParams(params: (MutableList<QueryParam>) -> Unit): List<QueryParam> {
    val queries = mutableListOf<QueryParam>()
    params.invoke(queries)
    return queries
}
