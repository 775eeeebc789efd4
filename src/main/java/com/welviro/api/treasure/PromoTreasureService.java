/*
 * Retrofit interface with three calls: treasures for a geocache reference code in the path, a
 * treasure summary, and a body-less POST to the bonus endpoint that returns the raw Response.
 */
package com.welviro.api.treasure;

import java.util.List;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public interface PromoTreasureService {

    @GET("/mobile/v1/geocaches/{referenceCode}/treasure")
    Observable<List<PromoTreasure>> getTreasuresForCache(
        @Path("referenceCode") String referenceCode
    );

    @GET("/mobile/v1/treasures/summary")
    Observable<PromoSummaryResponse> getTreasureSummary();

    @POST("/mobile/v1/treasures/bonus")
    Observable<Response> awardFinalTreasure();
}
