package app.geocache.query

import com.pridetix.geocaching.intro.network.GeoClient
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.util.e0_2
import request.RequestBuilder

/**
 * This must be assigned before buildUrl runs without an explicit hostEndpoint, or the default
 * argument throws UninitializedPropertyAccessException.
 */
internal lateinit var geoClient: GeoClient

/**
 * Null values are skipped, so the param is left out rather than sent as "null".
 */
internal fun MutableList<QueryParam>.addQueryParam(queryName: String, value: Any?) {
    if (value != null) {
        add(QueryParam(queryName, value.toString()))
    }
}

internal fun RequestBuilder.buildUrl(
    urlProtocol: URLProtocol = URLProtocol.o.d(),
    hostEndpoint: String = geoClient.buildEnvironment.hostEndpoint,
    path: String,
    queryParameters: List<QueryParam> = emptyList()
) {
    url { urlBuilder: URLBuilder, _: URLBuilder ->
        urlBuilder.z(urlProtocol)
        urlBuilder.x(hostEndpoint)
        io.ktor.http.f_2.j(urlBuilder, path)

        val parametersBuilder: e0_2 = urlBuilder.k()
        if (queryParameters.isNotEmpty()) {
            queryParameters.forEach { param ->
                parametersBuilder.e(param.name, param.value)
            }
        }
    }
}

/**
 * Params keep the order the lambda adds them in, and duplicates are kept.
 */
internal fun buildQueryParams(params: (MutableList<QueryParam>) -> Unit): List<QueryParam> {
    val queries = mutableListOf<QueryParam>()
    params.invoke(queries)
    return queries
}
