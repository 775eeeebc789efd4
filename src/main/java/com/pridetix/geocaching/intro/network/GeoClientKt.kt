/*
 * Builds ktor request URLs: buildParams collects query parameters via addParam, and buildUrl
 * applies protocol, host, path and those parameters. The default host reads geoClient, so
 * geoClient must be assigned before buildUrl runs without an explicit host.
 */
package com.pridetix.geocaching.intro.network

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.path
import io.ktor.http.takeFrom

internal lateinit var geoClient: GeoClient

fun MutableList<Param>.addParam(queryName: String, value: Any?) {
  // Null values are dropped; others become strings, e.g. 20 becomes "20".
  value?.let { this.add(Param(queryName, value.toString())) }
}

fun HttpRequestBuilder.buildUrl(
  urlProtocol: URLProtocol = URLProtocol.HTTPS,
  hostEndpoint: String = geoClient.buildEnvironment.host,
  path: String,
  queryParameters: List<Param> = emptyList()
) {
  url {
    protocol = urlProtocol
    host = hostEndpoint
    // The setting geo.api.url (e.g. the API stand-in's http://127.0.0.1:PORT) replaces every host.
    System.getProperty("geo.api.url")?.let { takeFrom(it) }
    path(path)
    if (queryParameters.isNotEmpty()) {
      queryParameters.forEach { queryParam: Param ->
        parameters.append(queryParam.name, queryParam.value)
      }
    }
  }
}

fun buildParams(params: MutableList<Param>.() -> Unit): List<Param> {
  return mutableListOf<Param>()
    .apply(params)
}
