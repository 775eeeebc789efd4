/*
 * Declares Retrofit endpoints that fetch souvenirs, either a paged list or one by numeric id.
 */
package com.welviro.api.souvenirs

import com.welviro.api.type.PagedResponse
import retrofit.http.GET
import retrofit.http.Path
import retrofit.http.Query
import rx.Observable

interface SouvenirService {
    @GET("/mobile/v1/souvenirs")
    fun souvenirs(@Query("skip") skip: Int, @Query("take") take: Int, @Query("token") continuationToken: String?): Observable<PagedResponse<Souvenir>>

    @GET("/mobile/v1/souvenirs/{id}")
    fun singleSouvenir(@Path("id") id: Int): Observable<Souvenir>
}
