package com.pridetix.geocaching.intro.model;

import com.pridetix.geocaching.intro.GeoApplication;
import com.pridetix.geocaching.intro.api.service.TrackableService;
import com.pridetix.geocaching.intro.types.Trackable;
import com.pridetix.geocaching.intro.util.Util;

import app.database.GeocacheDatabaseHelper;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Here getNetworkObservable reads the local database and getDiskObservable calls the API.
 */
public class TrackableFetcher extends Fetcher<Trackable> {
  private final TrackableService trackableApi;

  private final GeocacheDatabaseHelper trackableStore;

  public TrackableFetcher(final TrackableService trackableApi, final GeocacheDatabaseHelper dbStore) {
    this.trackableApi = trackableApi;
    this.trackableStore = dbStore;
  }

  @Override
  public Observable<Trackable> getNetworkObservable(String identifier) {
    //stored trackable by reference code or id; when online only if modified within the last minute
    return Observable.concat(
        trackableStore.observeTrackableBySecretCode(identifier).take(1),
        trackableStore.observeTrackable(identifier).take(1)
    ).filter(new Func1<Trackable, Boolean>() {
      @Override
      public Boolean call(Trackable trackable) {
        // Offline, any stored copy is accepted however old. Online, one modified at 1000 passes
        // only until now reaches 61000.
        return trackable != null &&
                (!Util.isNetworkConnected(GeoApplication.instance) || trackable.lastModified + 60000L >= System.currentTimeMillis());
      }
    }).take(1);
  }

  @Override
  public Observable<Trackable> getDiskObservable(final String id) {
    //request from the api and store the result
    return trackableApi.getTrackable(id)
        .doOnNext(new Action1<Trackable>() {
          @Override
          public void call(Trackable t) {
            // Saving lets later database reads return this trackable without a request.
            storeTrackable(t);
          }
        });
  }

  public void storeTrackable(Trackable trackable) {
      trackableStore.saveTrackable(trackable);
  }
}
