/*
 * Retrofit 1 interface for the geocache-list HTTP endpoints: paging through the user's lists,
 * reading one list and its geocaches, creating and deleting lists, and adding or removing
 * geocaches singly or in bulk. Each method returns an RxJava Observable. The two enums become
 * short server strings through toString when they are sent as query values.
 */
package com.welviro.api.list;

import com.welviro.api.list.type.BulkResponse;
import com.welviro.api.list.type.ListGeocacheCreatable;
import com.welviro.api.list.type.ListInfo;
import com.welviro.api.list.type.ListInfoCreatable;
import com.welviro.api.type.GeocacheListItem;
import com.welviro.api.type.PagedResponse;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface ListService {
    /**
     * Page sizes and limits for callers that page with skip and take; for example, reading a list
     * of MAX_LIST_SIZE 1000 at LIST_PAGE_SIZE 100 takes ten requests, with skip 0, 100, up to 900.
     */
    int LIST_PAGE_SIZE = 100;
    int MAX_LIST_SIZE = 1000;
    int LITE_DATA_MAX_PAGE_SIZE = 250;
    int FULL_DATA_MAX_PAGE_SIZE = 50;
    
    int CACHE_PAGE_SIZE = 50;

    enum ListType {
        BOOKMARK("bm"),
        POCKET_QUERY("pq"),
        WATCH_LIST("wl"),
        IGNORE_LIST("il");

        /**
         * The exact text Retrofit writes into the type query parameter, because Retrofit turns a
         * query value into a string with its toString.
         */
        private final String serverString;

        ListType(final String serverString) {
            this.serverString = serverString;
        }

        @Override
        public String toString() {
            return serverString;
        }
    }

    enum ListSortType {
        SORT_NAME("name"),
        SORT_UPDATED("lastupdated");

        private final String serverString;

        ListSortType(final String serverString) {
            this.serverString = serverString;
        }

        @Override
        public String toString() {
            return serverString;
        }
    }

    @GET("/mobile/v1/lists")
    Observable<PagedResponse<ListInfo>> lists(
            @Query("skip") int skip, @Query("take") int take, @Query("sort") ListSortType sort, @Query("type") ListType... types);

    @GET("/mobile/v1/lists/{referenceCode}")
    Observable<ListInfo> getList(
            @Path("referenceCode") String referenceCode);


    /**
     * Here sort is a raw string rather than a ListSortType, and latitude and longitude are
     * primitive doubles, so they are always sent.
     */
    @GET("/mobile/v1/lists/{referenceCode}/geocaches")
    Observable<PagedResponse<GeocacheListItem>> getListContents(
                    @Path("referenceCode") String referenceCode,
                    @Query("skip") int skip,
                    @Query("take") int take,
                    @Query("sort") String sortType,
                    @Query("latitude") double latitude,
                    @Query("longitude") double longitude);


    @POST("/mobile/v1/lists")
    Observable<ListInfo> createNewList(@Body ListInfoCreatable list);

    @POST("/mobile/v1/lists/{referenceCode}/geocaches")
    Observable<Void> addCacheToList(@Path("referenceCode") String referenceCode,
                                                    @Body ListGeocacheCreatable cache);

    /**
     * All reference codes go in one PUT, and the outcome is reported per item in BulkResponse, so
     * a single call can partly succeed.
     */
    @PUT("/mobile/v1/lists/{referenceCode}/bulkaddgeocaches")
    Observable<BulkResponse> bulkAddGeocaches(@Path("referenceCode") String listReferenceCode,
                                                              @Body List<ListGeocacheCreatable> cache);

    @DELETE("/mobile/v1/lists/{referenceCode}/geocaches/{geocacheReferenceCode}")
    Observable<Void> deleteCacheFromList(@Path("referenceCode") String listRefCode,
                                                         @Path("geocacheReferenceCode") String cacheRefCode);

    @DELETE("/mobile/v1/lists/{referenceCode}")
    Observable<Void> deleteList(@Path("referenceCode") String listRefCode);
}
