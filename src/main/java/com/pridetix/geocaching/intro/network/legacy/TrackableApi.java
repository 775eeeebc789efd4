/*
 * Retrofit interface for trackables. It covers listing the user's trackables or a geocache's,
 * looking one up by code, reading and posting activity logs, and listing or posting images. Every
 * method returns an Observable that makes its request when subscribed. The list calls page with
 * skip and take.
 */
package com.pridetix.geocaching.intro.network.legacy;

import com.pridetix.geocaching.intro.types.Trackable;
import com.pridetix.geocaching.intro.types.TrackableImage;
import com.pridetix.geocaching.intro.types.TrackableLog;

import java.util.List;

import rx.Observable;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface TrackableApi {

    /**
     * skip is the number of items passed over and take the page size, so skip 20 with take 10 asks
     * for the third page of ten. inCollection is sent as true or false.
     */
    @GET("/trackables")
    Observable<List<Trackable>> listTrackables
            (@Query("skip") int skip, @Query("take") int take, @Query("inCollection") boolean inCollection);

    /**
     * Retrofit encodes the code before putting it into the {code} path segment.
     */
    @GET("/trackable/search/{code}")
    Observable<Trackable> searchTrackable(@Path("code") String code);

    @GET("/trackables/geocache/{geocacheCode}")
    Observable<List<Trackable>> listGeocacheTrackables(
            @Path("geocacheCode") String geocacheCode,
            @Query("skip") int skip, @Query("take") int take);

    @GET("/trackable/{referenceCode}/activities")
    Observable<List<TrackableLog>> listTrackableActivities(
            @Path("referenceCode") String referenceCode,
            @Query("skip") int skip, @Query("take") int take);

    /**
     * The log is sent as the body, and the Observable emits the TrackableLog parsed from the
     * response.
     */
    @POST("/trackable/{referenceCode}/activity")
    Observable<TrackableLog> logTrackableActivity(
            @Path("referenceCode") String referenceCode,
            @Body TrackableLog trackableLog);

    @GET("/trackable/{referenceCode}/{trackableLogCode}/images")
    Observable<List<TrackableImage>> listTrackableImages(
            @Path("referenceCode") String referenceCode,
            @Path("trackableLogCode") String trackableLogCode,
            @Query("skip") int skip,
            @Query("take") int take);

    /**
     * Posts an image under one log's path, and the response is parsed as a TrackableLog, not as an
     * image.
     */
    @POST("/trackable/{referenceCode}/{trackableLogCode}")
    Observable<TrackableLog> postTrackableImage(
            @Path("referenceCode") String referenceCode,
            @Path("trackableLogCode") String trackableLogCode,
            @Body TrackableImage trackableImage);

    /**
     * includeLogImages goes in the query as a flag next to the paging values.
     */
    @GET("/trackable/{referenceCode}/images")
    Observable<List<TrackableImage>> listReferenceImages(
            @Path("referenceCode") String referenceCode,
            @Query("includeLogImages") boolean includeLogImages,
            @Query("skip") int skip,
            @Query("take") int take);
}
