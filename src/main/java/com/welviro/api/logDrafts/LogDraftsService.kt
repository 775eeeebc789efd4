package com.welviro.api.logDrafts

import com.welviro.api.type.Image
import com.welviro.api.type.PagedResponse
import com.welviro.api.type.PatchList
import rx.Observable
import retrofit.http.Body
import retrofit.http.DELETE
import retrofit.http.GET
import retrofit.http.Multipart
import retrofit.http.PATCH
import retrofit.http.POST
import retrofit.http.PUT
import retrofit.http.Part
import retrofit.http.Path
import retrofit.http.Query
import retrofit.mime.TypedByteArray
import retrofit.mime.TypedString

/**
 * Retrofit builds the implementation from these annotations, and each path is resolved against the
 * configured endpoint. Kotlin default arguments apply only on the caller's side, so Retrofit
 * always receives every parameter. A null continuation token leaves the token query parameter out
 * of the request. attachImage sends the name and description parts even when the caller omits
 * them.
 */
interface LogDraftsService {

    /**
     * Get log drafts.
     *
     * @param skip Number of items to skip
     * @param take Number of items to take
     * @param continuationToken Optional continuation token
     * @return A paged response of LogDraft
     */
    @GET("/mobile/v1/logdrafts")
    fun getDrafts(
        @Query("skip") skip: Int,
        @Query("take") take: Int,
        @Query("token") continuationToken: String? = null
    ): Observable<PagedResponse<LogDraft>>

    /**
     * Create a log draft
     *
     * @param draft LogDraft object creation
     * @return The log draft created
     */
    @POST("/mobile/v1/logdrafts")
    fun createDraft(@Body draft: LogDraft): Observable<LogDraft>

    /**
     * Update a log draft for wptlogref
     *
     * @param referenceCode wptlogref
     * @param draft LogDraft object update
     * @return The log draft updated
     */
    @PUT("/mobile/v1/logdrafts/{referenceCode}")
    fun updateDraft(
        @Path("referenceCode") referenceCode: String,
        @Body draft: LogDraft
    ): Observable<LogDraft>

    /**
     * Get a specific log draft for wptlogref
     *
     * @param referenceCode wptlogref
     * @return The log draft
     */
    @GET("/mobile/v1/logdrafts/{referenceCode}")
    fun getDraft(@Path("referenceCode") referenceCode: String): Observable<LogDraft>

    /**
     * Delete a log draft.
     *
     * @param referenceCode wptlogref
     */
    @DELETE("/mobile/v1/logdrafts/{referenceCode}")
    fun deleteDraft(@Path("referenceCode") referenceCode: String): Observable<Void>

    /**
     * Get the images that have been attached to this log draft
     *
     * @param skip Number of items to skip
     * @param take Number of items to take
     * @param referenceCode wptlogref
     * @return A paged response of Image
     */
    @GET("/mobile/v1/logdrafts/{referenceCode}/images")
    fun getImage(
        @Query("skip") skip: Int,
        @Query("take") take: Int,
        @Path("referenceCode") referenceCode: String
    ): Observable<PagedResponse<Image>>

    /**
     * Attach image to log draft
     *
     * @param referenceCode wptlogref
     * @param bytes Byte array of the image
     * @param guid The unique identifier for the image
     * @param name Image name
     * @param description Image description
     * @return The uploaded image object
     */
    @POST("/mobile/v1/logdrafts/{referenceCode}/images")
    @Multipart
    fun attachImage(
        @Path("referenceCode") referenceCode: String,
        @Part("data") bytes: TypedByteArray,
        @Part("guid") guid: TypedString,
        @Part("name") name: TypedString = TypedString(""),
        @Part("description") description: TypedString = TypedString("")
    ): Observable<Image>

    /**
     * Remove image from log draft
     *
     * @param referenceCode wptlogref
     * @param imageGuid    Image guid
     */
    @DELETE("/mobile/v1/logdrafts/{referenceCode}/images/{imageGuid}")
    fun removeImage(@Path("referenceCode") referenceCode: String, @Path("imageGuid") imageGuid: String): Observable<Void>

    /**
     * Patch an image attached to a log draft
     *
     * @param referenceCode wptlogref
     * @param imageGuid    Image guid
     * @param body        Patch operations
     */
    @PATCH("/mobile/v1/logdrafts/{referenceCode}/images/{imageGuid}")
    fun patchImage(@Path("referenceCode") referenceCode: String, @Path("imageGuid") imageGuid: String, @Body body: PatchList): Observable<Void>

    /**
     * Shared constants live on the companion, so callers reach them through the interface name
     * without an instance.
     */
    companion object {
        // Page length for skip/take paging. With take = 250, the third page uses skip = 500.
        const val PAGE_SIZE = 250
    }
}
