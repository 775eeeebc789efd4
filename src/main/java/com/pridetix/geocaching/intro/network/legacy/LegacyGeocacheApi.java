/*
 * Retrofit interface for geocache search, paged geocache logs, and saving or deleting user
 * waypoints. Every path asks for JSON through format=json.
 */
package com.pridetix.geocaching.intro.network.legacy;

import com.pridetix.geocaching.intro.network.request.GeocacheSearchRequest;
import com.pridetix.geocaching.intro.network.request.WaypointRequest;
import com.pridetix.geocaching.intro.network.response.GeocacheLogsResponse;
import com.pridetix.geocaching.intro.network.response.GeocachesResponse;
import com.pridetix.geocaching.intro.network.response.NewWaypointResponse;
import com.pridetix.geocaching.intro.network.response.PridetixResponse.ResponseStatus;

import rx.Observable;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface LegacyGeocacheApi {

    /**
     * The request object is sent as the body, and the call runs when the returned Observable is
     * subscribed.
     */
    @POST("/SearchForGeocaches?format=json")
    Observable<GeocachesResponse> searchForGeocaches(@Body GeocacheSearchRequest request);

    /**
     * The access token travels as a query parameter, so it appears in the request URL. startIndex
     * and maxPerPage page through the logs.
     */
    @GET("/GetGeocacheLogsByCacheCode?format=json")
    Observable<GeocacheLogsResponse> getGeocacheLogs(@Query("accessToken") String tokenId,
                                             @Query("cacheCode") String geocacheCode,
                                             @Query("startIndex") int start, @Query("maxPerPage") int count);

    /**
     * Synchronous in Retrofit 1, so it blocks the calling thread and throws RetrofitError on
     * failure instead of emitting an error.
     */
    @GET("/DeleteUserWaypoint?format=json")
    ResponseStatus deleteUserWaypoint(@Query("accessToken") String accessToken,
                                      @Query("waypointID") int waypointId);

    /**
     * Also synchronous, so it must run off the main thread.
     */
    @POST("/SaveUserWaypoint?format=json")
    NewWaypointResponse saveUserWaypoint(@Body WaypointRequest waypointRequest);
}
