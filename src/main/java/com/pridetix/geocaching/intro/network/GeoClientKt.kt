package com.pridetix.geocaching.intro.network

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.path

/**
 * Must be assigned before buildUrl runs with its default host, or access throws
 * UninitializedPropertyAccessException.
 */
internal lateinit var geoClient: GeoClient

fun MutableList<QueryParam>.addParam(queryName: String, value: Any?) {
  // Null values are dropped; other values are sent as their toString text.
  value?.let { this.add(QueryParam(queryName, value.toString())) }
}

fun HttpRequestBuilder.buildUrl(
  urlProtocol: URLProtocol = URLProtocol.HTTPS,
  hostEndpoint: String = geoClient.config.host,
  path: String,
  queryParameters: List<QueryParam> = emptyList()
) {
  url {
    protocol = urlProtocol
    host = hostEndpoint
    path(path)
    if (queryParameters.isNotEmpty()) {
      queryParameters.forEach { queryParam: QueryParam ->
        parameters.append(queryParam.queryName, queryParam.value)
      }
    }
  }
}

/**
 * buildParams { addParam("page", 2); addParam("q", null) } yields only page=2.
 */
fun buildParams(params: MutableList<QueryParam>.() -> Unit): List<QueryParam> {
  return mutableListOf<QueryParam>()
    .apply(params)
}
