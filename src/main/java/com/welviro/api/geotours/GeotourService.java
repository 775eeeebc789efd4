/*
 * Declares Retrofit GET endpoints for geotours, their geocaches, and their gallery and sponsor
 * images. Each call returns an rx Observable of the parsed response. List endpoints return
 * PagedResponse pages bounded by skip and take query values.
 */
package com.welviro.api.geotours;

import com.welviro.api.geotours.type.Geotour;
import com.welviro.api.geotours.type.GeotourImage;
import com.welviro.api.type.GeocacheListItem;
import com.welviro.api.type.GeocacheSort;
import com.welviro.api.type.PagedResponse;

import rx.Observable;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface GeotourService {
    @GET("/mobile/v1/geotours/{referenceCode}")
    Observable<Geotour> geotour(@Path("referenceCode") String referenceCode);

    /**
     * Arguments run take then skip here, the reverse of geotours below, so positional callers must
     * follow each signature exactly.
     */
    @GET("/mobile/v1/geotours/{referenceCode}/geocaches")
    Observable<PagedResponse<GeocacheListItem>> geotourCaches(@Path("referenceCode") String referenceCode, @Query("sort") GeocacheSort sort, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("take") int take, @Query("skip") int skip);

    @GET("/mobile/v1/geotours/{referenceCode}/images/gallery")
    Observable<PagedResponse<GeotourImage>> geotourGalleryImages(@Path("referenceCode") String referenceCode);

    @GET("/mobile/v1/geotours/{referenceCode}/images/sponsor")
    Observable<PagedResponse<GeotourImage>> geotourSponsorImages(@Path("referenceCode") String referenceCode);

    @GET("/mobile/v1/geotours")
    Observable<PagedResponse<Geotour>> geotours(@Query("sort") Sort sort, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("skip") int skip, @Query("take") int take);

    public enum Sort {
        NAME("name"),
        DISTANCE("distance");
        
        private final String serverString;

        private Sort(String serverString) {
            this.serverString = serverString;
        }

        @Override
        public String toString() {
            return this.serverString;
        }
    }
}
