package com.welviro.api.geocache

import com.welviro.api.type.CorrectedCoordinate
import com.welviro.api.type.GeocacheListItem
import com.welviro.api.type.PagedResponse
import com.welviro.api.type.ProfileResponse

import retrofit.client.Response
import retrofit.http.Body
import retrofit.http.DELETE
import retrofit.http.GET
import retrofit.http.POST
import retrofit.http.PUT
import retrofit.http.Path
import retrofit.http.Query

import rx.Observable

interface GeocacheService {

    /**
     * A null accountGuid is left out of the query string.
     */
    @GET("/mobile/v1/profile")
    fun getProfile(
        @Query("accountGuid") accountGuid: String? = null,
    ): Observable<ProfileResponse>

    /**
     * Skip and take page the results, and the defaults ask for one item from the start. A null
     * value leaves its parameter out, and each excluded code becomes its own excludedGeocaches
     * parameter.
     */
    @GET("/mobile/v1/geocaches/recommended")
    fun getRecommendedGeocache(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("skip") skip: Int? = 0,
        @Query("take") take: Int? = 1,
        @Query("excludedGeocaches") excludedGeocaches: List<String>? = null,
    ): Observable<PagedResponse<GeocacheListItem>>

    @PUT("/mobile/v1/utilities/users/membership")
    fun toggleMembership(
        @Query("membershipTypeId") membershipTypeId: Int,
    ): Observable<ProfileResponse>

    /**
     * A raw Response is returned unconverted, so callers read the status rather than a parsed
     * body.
     */
    @POST("/mobile/v1/geocaches/{referenceCode}/recentlyviewed")
    fun recentlyViewed(
        @Path("referenceCode") referenceCode: String,
    ): Observable<Response>

    @PUT("/mobile/v1/geocaches/{referenceCode}/correctedcoordinates")
    fun updateCorrectedCoord(
        @Path("referenceCode") referenceCode: String,
        @Body correctedCoordinate: CorrectedCoordinate,
    ): Observable<Response>

    @DELETE("/mobile/v1/geocaches/{referenceCode}/correctedcoordinates")
    fun deleteCorrectedCoord(
        @Path("referenceCode") referenceCode: String,
    ): Observable<Response>

    @PUT("/mobile/v1/geocaches/{referenceCode}/notes")
    fun updateNote(
        @Path("referenceCode") referenceCode: String,
        @Body note: GeocacheNote,
    ): Observable<GeocacheNote>

    @DELETE("/mobile/v1/geocaches/{referenceCode}/notes")
    fun deleteNote(
        @Path("referenceCode") referenceCode: String,
    ): Observable<Unit>
}
