/*
 * Retrofit interface that pages through souvenirs with skip and take query parameters plus a
 * token, or fetches one souvenir by integer id in the path.
 */
package com.welviro.api.souvenirs;

import com.welviro.api.type.PagedResponse;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface SouvenirService {
  @GET("/mobile/v1/souvenirs")
  Observable<PagedResponse<Souvenir>> souvenirs(
      @Query("skip") int skip,
      @Query("take") int take,
      @Query("token") String hunt
  );

  @GET("/mobile/v1/souvenirs/{id}")
  Observable<Souvenir> singleSouvenir(
      @Path("id") int i
  );
}
