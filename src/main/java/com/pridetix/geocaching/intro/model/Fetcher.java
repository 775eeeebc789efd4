package com.pridetix.geocaching.intro.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import cache.TimestampedValue;

import rx.Observable;
import rx.functions.Action1;

/**
 * T is the type of the model.
 */
public abstract class Fetcher<T> {
  // memory cache by key; evicts beyond 10 entries or when the eldest entry is older than a minute
  protected Map<String, TimestampedValue<T, Long>> cache = new LinkedHashMap<String, TimestampedValue<T, Long>>(10, 1, true) {
    @Override
    protected boolean removeEldestEntry(Map.Entry<String, TimestampedValue<T, Long>> eldest) {
      // The map is in access order (third constructor argument true), so the eldest entry is the
      // least recently read or written one. This check runs only after a put, so at most one entry
      // leaves per insert.
      return size() > 10 || (eldest.getValue().timestamp + 60000L < System.currentTimeMillis());
    }
  };

  Fetcher() {
    // Wrapping synchronizes single calls. get also reorders an access-ordered map, so even reads
    // need the lock.
    cache = Collections.synchronizedMap(cache);
  }

  private void storeNetworkResult(String id, T result) {
    store(id, result);
  }

  private void storeCacheResult(String id, T result) {
    store(id, result);
  }

  private Observable<TimestampedValue<T, Long>> readCache(String id) {
    return Observable.just(cache.get(id));
  }


  private void storeNetworkCopy(String id, T result) {
    store(id, result);
  }

  private void storeDiskCopy(String id, T result) {
    store(id, result);

  }

  /***
   * Fetches T from the memory cache, getNetworkObservable and getDiskObservable in that order
   *
   * @param id key of T desired
   * @return Observable of T from all sources
   */
  public Observable<T> fetch(String id) {
    return fetchFrom(id, 0);
  }

  /***
   *
   * @param id id to fetch
   * @param source 0 for all sources, 1 to skip the memory cache, 2 or more for getDiskObservable only
   * @return observable of results from the chosen sources
   */
  public Observable<T> fetchFrom(String id, int source) {
    Observable<T> memObs = fetchCache(id);
    Observable<T> networkObs = getNetworkObservable(id)
        .doOnNext(new Action1<T>() {
          @Override
          public void call(T result) {
            storeNetworkResult(id, result);
          }
        })
        .take(1);
    Observable<T> diskObs = getDiskObservable(id)
        .doOnNext(new Action1<T>() {
          @Override
          public void call(T result) {
            storeCacheResult(id, result);
          }
        })
        .take(1);


    // Any source of 2 or more selects getDiskObservable alone. Negative values fall through to all three
    // sources.
    if (source >= 2) {
      return diskObs;
    } else if (source == 1) {
      return Observable.concat(networkObs, diskObs);
    } else {
      return Observable.concat(memObs, networkObs, diskObs);
    }
  }

  /***
   * Fetches T from all sources, reduced to a single result.
   *
   * @param id key of T desired
   */
  public Observable<T> fetchLatest(String id) {
    return fetchFrom(id, 0).first();
  }

  public abstract Observable<T> getNetworkObservable(String id);

  /**
   * Reads T from the memory cache, if stored less than a minute ago
   *
   * @param id key of T desired
   * @return Observable of T, fetched from cache
   */
  public Observable<T> fetchCache(String id) {
    // An entry passes only while it is less than 60000 ms old. One stored at t=1000 is served
    // until t=60999.
    return Observable.defer(() -> readCache(id))
        .filter(entry -> entry != null && entry.timestamp + 60000L > System.currentTimeMillis())
        .map(entry -> entry.value);
  }

  public abstract Observable<T> getDiskObservable(String id);


  /** Fetches from getNetworkObservable and getDiskObservable, storing each result in the memory cache **/
  public Observable<T> refresh(String id) {
    Observable<T> networkObs = getNetworkObservable(id)
        .doOnNext(new Action1<T>() {
          @Override
          public void call(T t) {
            storeNetworkCopy(id, t);
          }
        })
        .take(1);

    Observable<T> diskObs = getDiskObservable(id)
        .doOnNext(new Action1<T>() {
          @Override
          public void call(T t) {
            storeDiskCopy(id, t);
          }
        })
        .take(1);

    return diskObs.mergeWith(networkObs);
  }

  public void store(String id, T object) {
    // Null results are dropped, so a missing value never replaces a cached one.
    if (object == null) {
      return;
    }

    // The timestamp is taken at store time, so storing again restarts the one-minute window.
    cache.put(id, new TimestampedValue<>(object, System.currentTimeMillis()));
  }
}
