/*
 * Declares Retrofit endpoints for trackables, their logs and their images, each returning an rx
 * Observable that makes the HTTP call when subscribed. Braced path segments are filled from @Path
 * arguments, other arguments become query parameters or the JSON request body, and the list calls
 * page with skip and take. A static helper fills the defaulted arguments of getUserTrackables from
 * a bit mask and then delegates to the interface method.
 */
package com.pridetix.geocaching.intro.api.service;

import com.pridetix.geocaching.intro.types.PostTrackableImage;
import com.pridetix.geocaching.intro.types.PostTrackableLog;
import com.pridetix.geocaching.intro.types.Trackable;
import com.pridetix.geocaching.intro.types.TrackableImageListWithMetaData;
import com.pridetix.geocaching.intro.types.TrackableListWithMetaData;
import com.pridetix.geocaching.intro.types.TrackableLog;
import com.pridetix.geocaching.intro.types.TrackableLogListWithMetaData;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface TrackableService {

    /**
     * Exposes the single companion instance through the interface; the companion carries no state
     * or methods.
     */
    TrackableServiceCompanion Companion = TrackableServiceCompanion.instance;

    /**
     * With referenceCode ABC, skip 20 and take 10, the request path becomes
     * /mobile/v1/geocaches/ABC/trackables?skip=20&take=10; the server decides what the paging
     * values mean.
     */
    @GET("/mobile/v1/geocaches/{referenceCode}/trackables")
    Observable<TrackableListWithMetaData> getTrackablesForGeocache(@Path("referenceCode") String
                                                                    referenceCode,
                                                            @Query("skip") int skip,
                                                            @Query("take") int take);

    /**
     * The log code fills the path, and skip and take page the returned images as in the other list
     * calls.
     */
    @GET("/mobile/v1/trackablelogs/{trackableLogCode}/images")
    Observable<TrackableImageListWithMetaData> getTrackableImagesForLog(@Path("trackableLogCode") String
                                                                         trackableLogCode,
                                                                 @Query("skip") int skip,
                                                                 @Query("take") int take);

    /**
     * Pages the logs of one trackable with the same skip and take query pair, keyed by its
     * reference code.
     */
    @GET("/mobile/v1/trackables/{referenceCode}/trackablelogs")
    Observable<TrackableLogListWithMetaData> getTrackableLogs(@Path("referenceCode") String
                                                               referenceCode, @Query("skip")
                                                       int skip,
                                                       @Query("take") int take);

    /**
     * includeLogImages is always sent as true or false alongside the paging values.
     */
    @GET("/mobile/v1/trackables/{referenceCode}/images")
    Observable<TrackableImageListWithMetaData> getTrackableImages(@Path("referenceCode") String referenceCode, @Query("includeLogImages") boolean
            includeLogImages, @Query("skip") int skip, @Query("take") int take);

    /**
     * Unlike the other calls, referenceCode travels as a query parameter here, while the log is
     * serialized as the JSON request body.
     */
    @POST("/mobile/v1/trackablelogs")
    Observable<TrackableLog> postTrackableLog(@Query("referenceCode") String referenceCode,
                                                              @Body PostTrackableLog postTrackableLog);

    /**
     * Shares postTrackableLog's response type, but the referenceCode fills a trackablelogs path
     * segment and the image goes in the body.
     */
    @POST("/mobile/v1/trackablelogs/{referenceCode}/images")
    Observable<TrackableLog> postTrackableImage(@Path("referenceCode") String referenceCode,
                                                                      @Body PostTrackableImage postTrackableImage);

    @GET("/mobile/v1/trackables/{code}")
    Observable<Trackable> getTrackable(@Path("code") String code);

    /**
     * inCollection and isOwned are boxed, so passing null leaves that query parameter out, while
     * the primitive inInventory is always sent.
     */
    @Deprecated
    @GET("/mobile/v2/trackables")
    Observable<TrackableListWithMetaData> getUserTrackables(@Query("skip") int skip,
                                                     @Query("take") int take,
                                                     @Query("inCollection") Boolean
                                                             inCollection,
                                                     @Query("inInventory") boolean
                                                             inInventory,
                                                     @Query("isOwned") Boolean isOwned);

    public static final class TrackableServiceCompanion {
        /**
         * The only instance; the private constructor keeps any other from being created.
         */
        static final TrackableServiceCompanion instance = new TrackableServiceCompanion();

        private TrackableServiceCompanion() {
        }
    }

    // Applies the default arguments of getUserTrackables selected by the mask bits.
    static Observable getUserTrackables$default(TrackableService service,
                                          int skip,
                                          int take,
                                          Boolean inCollection,
                                          boolean inInventory,
                                          Boolean isOwned,
                                          int mask,
                                          Object defaultArg) {
        // A non-null defaultArg marks a super call, which this helper refuses by throwing before
        // any request is built.
        if (defaultArg != null)
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getUserTrackables");
        // Bits 4, 8 and 16 replace inCollection with null, inInventory with true and isOwned with
        // null, while skip and take always pass through; for mask 12 the call becomes
        // getUserTrackables(skip, take, null, true, isOwned).
        return service.getUserTrackables(skip
                        , take, (mask & 4) != 0 ? null : inCollection, (mask & 8) != 0 ? true : inInventory,
                        (mask & 16) != 0 ? null : isOwned);
    }
}
