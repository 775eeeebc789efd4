/*
 * Sends an edited geocache to the server as a JSON body and turns the HTTP outcome into an
 * ApiResult. updateCache encodes the body with the client's shared Json, builds the request and
 * runs it on the client's HttpClient. A thrown error goes to processNetworkError, and a header
 * from each response is passed to captureResponseHeader. Statuses outside 200..207 go to
 * processFailure. Otherwise the full response text is decoded into SerializableEditCacheResponse.
 */
package com.pridetix.geocaching.intro.geocachedetails.editcache

import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.modules.SerializersModule
import network.EmptyResponse

class EditGeocacheApi constructor(private val geoClient: GeoClient) {

    suspend fun updateCache(
        referenceCode: String,
        body: EditCacheBody
    ): ApiResult<SerializableEditCacheResponse, NetworkFailure> {
        // The body becomes a JSON string here; the JSON content type is added separately inside
        // runCatching.
        val jsonBody = geoClient.defaultJson.encodeToString(body)
        val request = HttpRequestBuilder().apply {
            method = HttpMethod.f()
            // The path takes the reference code from the body, not from the referenceCode
            // argument.
            url(path = "/mobile/v1/geocaches/${body.referenceCode}")
            setBody(jsonBody)
        }
        return request.runCatching {
            // the client keeps a set of methods that are sent without a JSON content type
            if (!geoClient.methodsWithoutContentType.contains(method)) {
                contentType(ContentType.Application.Json)
            }
            HttpStatement(this, geoClient.httpClient).execute()
        }
            .getOrElse { return geoClient.processNetworkError(it, false, true) }
            .also { response -> response.headers[HttpHeaders.x()]?.let { geoClient.captureResponseHeader(it) } }
            .run {
                val status = status.value
                // Only 200 through 207 count as success: 204 continues here, while 208 or 404
                // returns processFailure's result.
                if (status !in 200..207) {
                    return geoClient.processFailure(this, false)
                }
                val completeString = geoClient.getFullString(this)
                // An empty body is not decoded; EmptyResponse is returned as the success value.
                if (completeString.isEmpty()) {
                    return ApiResult.Success(EmptyResponse as SerializableEditCacheResponse)
                }
                val response =
                    geoClient.defaultJson.decodeFromString<SerializableEditCacheResponse>(completeString)
                return ApiResult.Success(response)
            }
    }


    companion object {

        /**
         * Registers the generated serializer of EditCacheBody for contextual lookup.
         */
        val serializersModule = SerializersModule {
            contextual(EditCacheBody::class, EditCacheBody.serializer())
        }
    }
}
