/*
 * Wraps the mobile API's geocache log endpoints: fetching log pages (v1 and v2), posting a log,
 * attaching an image to a log, listing a cache's image references and deleting a log. Each method
 * hands GeoClient.request an HTTP method, an optional body and a builder block that sets the URL
 * and, for the GET calls, a Consumer-Key header from the client's build environment. Every result
 * is an ApiResult whose error side is NetworkFailure. The companion serializersModule registers
 * contextual serializers so a Json setup using it can resolve the log response and body types.
 */
package com.pridetix.geocaching.intro.network.api.geocaches.logs

import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.api.drafts.DraftImage
import com.pridetix.geocaching.intro.network.api.drafts.ImagePostBody
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import io.ktor.http.HttpMethod
import kotlinx.serialization.modules.SerializersModule
import app.geocache.query.QueryParam
import com.pridetix.geocaching.intro.network.addParam
import com.pridetix.geocaching.intro.network.buildUrl
import com.pridetix.geocaching.intro.network.Param
import com.pridetix.geocaching.intro.network.buildParams
import com.pridetix.geocaching.intro.network.utils.EmptyResponse

class GeocacheLogsApi(private val geoClient: GeoClient) {

    companion object {
        /**
         * Four types are registered here; DraftImage and ImagePostBody, used by the image upload
         * below, are not among them.
         */
        val serializersModule = SerializersModule {
            contextual(
                GeocacheLogsResponse::class,
                GeocacheLogsResponse.serializer()
            )
            contextual(
                GeocacheLogImageReferenceResponse::class,
                GeocacheLogImageReferenceResponse.serializer()
            )
            contextual(
                GeocacheLogPostBody::class,
                GeocacheLogPostBody.serializer()
            )
            contextual(
                GeocacheLog::class,
                GeocacheLog.serializer()
            )
        }
    }

    suspend fun getLogsForGeocache(
        geocacheCode: String,
        onlyFriendLogs: Boolean,
        pageOffset: Int?,
        pageSize: Int?
    ): ApiResult<GeocacheLogsResponse, NetworkFailure> {
        return geoClient.request(
                method = HttpMethod.Get,
        ) {
            // Only the three GET methods attach Consumer-Key; postLog, postGeocacheLogImage and
            // deleteLog build requests without it.
            headers.append("Consumer-Key", geoClient.buildEnvironment.consumerKey)
            buildUrl(
                    path = "/mobile/v1/geocaches/$geocacheCode/geocachelogs",
                    queryParameters = buildList {
                        // A null pageSize or pageOffset leaves take or skip out of the query
                        // entirely, while onlyFriendLogs is always sent, as "true" or "false".
                        if (pageSize != null) add(Param("take", pageSize.toString()))
                        if (pageOffset != null) add(Param("skip", pageOffset.toString()))
                        add(Param("onlyFriendLogs", onlyFriendLogs.toString()))
                    },
            )
        }
    }

    /**
     * Targets the v2 path and swaps onlyFriendLogs for an optional numeric filterType; with all
     * three optional arguments null, the query string is empty.
     */
    suspend fun getLogsForGeocacheV2(
        geocacheCode: String,
        pageOffset: Int?,
        pageSize: Int?,
        filter: Int?
    ): ApiResult<GeocacheLogsResponse, NetworkFailure> {
        return geoClient.request(
                method = HttpMethod.Get,
        ) {
            headers.append("Consumer-Key", geoClient.buildEnvironment.consumerKey)
            buildUrl(
                    path = "/mobile/v2/geocaches/$geocacheCode/geocachelogs",
                    queryParameters = buildList {
                        if (pageSize != null) add(Param("take", pageSize.toString()))
                        if (pageOffset != null) add(Param("skip", pageOffset.toString()))
                        if (filter != null) add(Param("filterType", filter.toString()))
                    },
            )
        }
    }

    /**
     * The response is a list of GeocacheLog rather than a single log.
     */
    suspend fun postLog(
        geocacheCode: String,
        body: GeocacheLogPostBody,
    ): ApiResult<List<GeocacheLog>, NetworkFailure> {
        return geoClient.request(
                method = HttpMethod.Post,
                body = body,
        ) {
            buildUrl(
                    path = "/mobile/v2/geocaches/$geocacheCode/geocachelogs",
                    queryParameters = buildParams {
                        // Every posted log carries deleteDrafts=true, and callers have no argument
                        // to turn it off.
                        addParam("deleteDrafts", true)
                    },
            )
        }
    }

    /**
     * Reuses the draft image types for both the request body and the response, keyed by a log id
     * rather than a geocache code.
     */
    suspend fun postGeocacheLogImage(
        logId: String,
        body: ImagePostBody
    ): ApiResult<DraftImage, NetworkFailure> {
        return geoClient.request(
                method = HttpMethod.Post,
                body = body,
        ) {
            buildUrl(path = "/mobile/v1/geocachelogs/$logId/images")
        }
    }

    suspend fun getGeocacheLogImagesReferenceData(
        geocacheCode: String,
        pageOffset: Int?,
        pageSize: Int?
    ): ApiResult<GeocacheLogImageReferenceResponse, NetworkFailure> {
        return geoClient.request(
                method = HttpMethod.Get,
        ) {
            headers.append("Consumer-Key", geoClient.buildEnvironment.consumerKey)
            buildUrl(
                    path = "/mobile/v1/geocaches/$geocacheCode/images",
                    queryParameters = buildParams {
                        // Unlike the log fetches, nullable paging values go straight to addParam,
                        // so any skipping of nulls depends on addParam; includeGalleryImages is
                        // always true.
                        addParam("take", pageSize)
                        addParam("skip", pageOffset)
                        addParam("includeGalleryImages", true)
                    },
            )
        }
    }

    suspend fun deleteLog(
        logId: String
    ): ApiResult<EmptyResponse, NetworkFailure> {
        // Success yields an EmptyResponse, so callers get only success or failure back.
        return geoClient.request(
                method = HttpMethod.Delete,
        ) {
            buildUrl(path = "/mobile/v1/geocachelogs/$logId")
        }
    }
}
