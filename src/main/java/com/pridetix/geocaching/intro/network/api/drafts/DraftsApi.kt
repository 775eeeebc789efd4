/*
 * Wraps the mobile log-draft endpoints of GeoClient. Each method makes one HTTP call and uses map
 * to turn the decoded response into the value callers need, such as Draft objects, a reference
 * code or an image guid. The companion's serializers module registers the request and response
 * types these calls send and receive.
 */
package com.pridetix.geocaching.intro.network.api.drafts

import com.pridetix.geocaching.intro.network.GeoClient
import kotlinx.serialization.modules.SerializersModule
import com.pridetix.geocaching.intro.network.addParam
import com.pridetix.geocaching.intro.network.buildParams
import com.pridetix.geocaching.intro.network.utils.EmptyResponse
import com.pridetix.geocaching.intro.network.map

class DraftsApi(private val geoClient: GeoClient) {
    companion object {
        /**
         * Each entry binds a class to its generated serializer, so a Json instance built with this
         * module can resolve that type contextually.
         */
        val serializersModule = SerializersModule {
            contextual(DraftImagePagedResponse::class, DraftImagePagedResponse.serializer())
            contextual(SerializableDraftChangeSetResponse::class, SerializableDraftChangeSetResponse.serializer())
            contextual(SerializableDraftResponse::class, SerializableDraftResponse.serializer())
            contextual(ImagePostBody::class, ImagePostBody.serializer())
            contextual(DraftImage::class, DraftImage.serializer())
            contextual(DraftUpdateBody::class, DraftUpdateBody.serializer())
            contextual(DraftCreateBody::class, DraftCreateBody.serializer())
            contextual(GeocacheReference::class, GeocacheReference.serializer())

        }
    }

    /** /logdrafts */
    suspend fun getDrafts() = geoClient.get<SerializableDraftChangeSetResponse>("/mobile/v1/logdrafts", buildParams {
        // Requests one page starting at the first draft with up to 1000 entries, so drafts beyond
        // the 1000th are not fetched by this call.
        addParam("skip", 0)
        addParam("take", 1000)
    })
            .map { it.data.map(SerializableDraftResponse::toDraft) }

    suspend fun createDraft(body: DraftCreateBody) =
            geoClient.post<SerializableDraftResponse>("/mobile/v1/logdrafts", body).map(SerializableDraftResponse::toDraft)


    /** /logdrafts/{reference code} */
    suspend fun deleteDraft(referenceCode: String) = geoClient.delete<EmptyResponse>("/mobile/v1/logdrafts/$referenceCode")
    /**
     * The body's reference code selects the URL, and on success the result maps to that same code
     * rather than to the returned draft.
     */
    suspend fun updateDraft(body: DraftUpdateBody) = geoClient.put<SerializableDraftResponse>("/mobile/v1/logdrafts/${body.referenceCode}", body)
            .map { body.referenceCode }

    /** /logdrafts/{reference code}/images */
    suspend fun getDraftImageFromServer(referenceCode: String) = geoClient.get<DraftImagePagedResponse>("/mobile/v1/logdrafts/$referenceCode/images", buildParams {
        addParam("skip", 0)
        // A take of 1 asks only for the first image of the draft.
        addParam("take", 1)
    })
            .map { it.data }

    suspend fun postDraftImage(referenceCode: String, body: ImagePostBody) = geoClient.post<DraftImage>("/mobile/v1/logdrafts/$referenceCode/images", body)

    /** /logdrafts/{reference code}/images/{imageguid} */
    suspend fun deleteDraftImage(referenceCode: String, imageGuid: String) = geoClient.delete<EmptyResponse>("/mobile/v1/logdrafts/$referenceCode/images/$imageGuid").map { imageGuid }
}
