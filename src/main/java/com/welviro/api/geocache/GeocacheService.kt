/*
 * Declares Retrofit endpoints under /mobile/v1 for searching geocaches, getting a recommended
 * geocache, reading a profile and switching membership. It also covers marking a geocache as
 * recently viewed and editing its corrected coordinates and note. Each call returns an rx
 * Observable, and the caller gets the outcome through it. Calls about one geocache put its
 * reference code into the URL path. Request bodies go through the converter that Retrofit was
 * built with.
 */
package com.welviro.api.geocache

import com.welviro.api.type.CorrectedCoordinate
import com.welviro.api.type.GeocacheListItem
import com.welviro.api.type.GeocacheSort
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
import java.util.Date

interface GeocacheService {

    /**
     * The body of a log post (serialized by retrofit's converter).
     */
    class PostableGeocacheLog(
        val text: String,
        val loggedDateUtc: Date,
        val guid: String,
        val logTypeId: Int,
        val isTextRot13: Boolean,
    )

    /**
     * A null value leaves its parameter out; each array item becomes its own parameter.
     */
    @GET("/mobile/v1/geocaches/search")
    fun search(
        @Query("take") take: Int,
        @Query("skip") skip: Int,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("isAndroid") isAndroid: Boolean,
        @Query("minDifficulty") minDifficulty: Double,
        @Query("maxDifficulty") maxDifficulty: Double,
        @Query("minTerrain") minTerrain: Double,
        @Query("maxTerrain") maxTerrain: Double,
        @Query("hideMyFinds") hideMyFinds: Boolean,
        @Query("hideMyCaches") hideMyCaches: Boolean,
        @Query("sort") sort: GeocacheSort,
        @Query("cacheTypes") cacheTypes: Array<Int>?,
        @Query("cacheSizes") cacheSizes: Array<Int>?,
        @Query("treasureTypes") treasureTypes: Array<Int>?,
        @Query("applicableAttributes") applicableAttributes: Array<Int>?,
        @Query("includeOwnedDisabledCaches") includeOwnedDisabledCaches: Boolean?,
        @Query("emptyGridsOnly") emptyGridsOnly: Boolean,
        @Query("radius") radius: Int?,
    ): Observable<PagedResponse<GeocacheListItem>>

    /**
     * With the default null, accountGuid is left out of the URL, and passing a GUID asks for that
     * account's profile.
     */
    @GET("/mobile/v1/profile")
    fun getProfile(
        @Query("accountGuid") accountGuid: String? = null,
    ): Observable<ProfileResponse>

    /**
     * The defaults skip 0 and take 1 ask for one item from the start, and each excludedGeocaches
     * entry becomes a repeated parameter, so [A, B] gives excludedGeocaches=A&excludedGeocaches=B.
     */
    @GET("/mobile/v1/geocaches/recommended")
    fun getRecommendedGeocache(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("skip") skip: Int? = 0,
        @Query("take") take: Int? = 1,
        @Query("excludedGeocaches") excludedGeocaches: List<String>? = null,
    ): Observable<PagedResponse<GeocacheListItem>>

    /**
     * This PUT has no body: membershipTypeId goes in the query string, and the reply is parsed as
     * a ProfileResponse.
     */
    @PUT("/mobile/v1/utilities/users/membership")
    fun toggleMembership(
        @Query("membershipTypeId") membershipTypeId: Int,
    ): Observable<ProfileResponse>

    /**
     * Returns the raw Retrofit Response, so no converter runs on the reply and callers read its
     * status, headers or body themselves.
     */
    @POST("/mobile/v1/geocaches/{referenceCode}/recentlyviewed")
    fun recentlyViewed(
        @Path("referenceCode") referenceCode: String,
    ): Observable<Response>

    /**
     * Shares its path with deleteCorrectedCoord: this PUT sends the CorrectedCoordinate as the
     * body, while that DELETE sends only the reference code.
     */
    @PUT("/mobile/v1/geocaches/{referenceCode}/correctedcoordinates")
    fun updateCorrectedCoord(
        @Path("referenceCode") referenceCode: String,
        @Body correctedCoordinate: CorrectedCoordinate,
    ): Observable<Response>

    @DELETE("/mobile/v1/geocaches/{referenceCode}/correctedcoordinates")
    fun deleteCorrectedCoord(
        @Path("referenceCode") referenceCode: String,
    ): Observable<Response>

    /**
     * The sent GeocacheNote carries its own geocache reference code apart from the referenceCode
     * path value, and the reply is parsed back into a GeocacheNote.
     */
    @PUT("/mobile/v1/geocaches/{referenceCode}/notes")
    fun updateNote(
        @Path("referenceCode") referenceCode: String,
        @Body note: GeocacheNote,
    ): Observable<GeocacheNote>

    /**
     * Uses the same path as updateNote, but with DELETE and no request body.
     */
    @DELETE("/mobile/v1/geocaches/{referenceCode}/notes")
    fun deleteNote(
        @Path("referenceCode") referenceCode: String,
    ): Observable<Unit>
}
