/*
 * Wraps the list and map-bundle endpoints over a shared GeoClient. Each call builds a path under
 * /mobile/v1, adds paging parameters where the endpoint takes them, and returns an ApiResult
 * holding either the result or a NetworkFailure. The companion supplies the paths and a
 * serializers module for the response types. Coordinates come from reshaping a paged list
 * response, while tiles are streamed to a caller block.
 */
package com.pridetix.geocaching.intro.network.api.lists

import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.network.map
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.utils.io.ByteReadChannel
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.contextual
import com.pridetix.geocaching.intro.network.addParam
import com.pridetix.geocaching.intro.network.buildUrl
import com.pridetix.geocaching.intro.network.buildParams

class ListsApi(private val geoClient: GeoClient) {

    companion object {

        /**
         * Registers the page and list-item serializers contextually, for use wherever a Json
         * instance is built with this module.
         */
        val serializersModule: SerializersModule = SerializersModule {
            contextual(GeocacheDownloadPage.serializer())
            contextual(GeocacheListItem.serializer())
        }

        fun downloadPath(refCode: String): String {
            return "/mobile/v1/lists/$refCode/download"
        }
        fun geocachesPath(refCode: String): String {
            return "/mobile/v1/lists/$refCode/geocaches"
        }
    }

    internal suspend fun getDownloadPage(
        refCode: String, skip: Int, take: Int
    ): ApiResult<GeocacheDownloadPage, NetworkFailure> =
        geoClient.get<GeocacheDownloadPage> {
            buildUrl(
                path = downloadPath(refCode),
                queryParameters = buildParams {
                    // With skip=100 and take=50 the request asks for the 50 items after the first
                    // 100.
                    addParam("take", take)
                    addParam("skip", skip)
                }
            )
        }

    internal suspend fun getListCacheCoordinates(
        refCode: String, skip: Int, take: Int
    ): ApiResult<List<GeocacheListItem.Coordinates>, NetworkFailure> =
        geoClient.get<PagedResponse<GeocacheListItem>> {
            buildUrl(
                path = geocachesPath(refCode),
                queryParameters = buildParams {
                    addParam("take", take)
                    addParam("skip", skip)
                }
            )
        }.map {
            // Keeps only each item's posted coordinates, in response order, and drops the other
            // item fields.
            it.data.map { it.postedCoordinates }
        }

    /**
     * Posts the tile ids as a JSON array and hands the streamed response body to [block].
     */
    suspend fun streamTiles(
        list: List<String>, block: suspend (ByteReadChannel) -> Unit
    ): ApiResult<Int, NetworkFailure> = geoClient.stream(block) {
        method = HttpMethod.Post
        buildUrl(path = "/mobile/v1/map/bundle")
        // Builds the JSON array by hand, so listOf("a", "b") becomes ["a", "b"] and an empty list
        // becomes [].
        val body = list.joinToString(prefix = "[", postfix = "]") { "\"$it\"" }
        setBody(body)
        contentType(ContentType.Application.Json)
    }
}
