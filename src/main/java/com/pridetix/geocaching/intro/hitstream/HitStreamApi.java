/*
 * Retrofit service that posts a BigQueryEventBody as the request body to either the production or
 * the staging hit-stream path, each returning an Rx Observable of the raw Response.
 */
package com.pridetix.geocaching.intro.hitstream;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import rx.Observable;

public interface HitStreamApi {
    @POST("/stream_mobile_hits")
    Observable<Response> postMobileHits(@Body BigQueryEventBody body);

    @POST("/stream_mobile_hits_staging")
    Observable<Response> postMobileHitsStaging(@Body BigQueryEventBody body);
}
