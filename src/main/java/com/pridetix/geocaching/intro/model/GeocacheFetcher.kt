package com.pridetix.geocaching.intro.model

import app.database.GeocacheDatabaseHelper
import com.pridetix.geocaching.intro.api.service.TrackableService
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.types.TrackableListWithMetaData
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.applySchedulers
import kotlinx.coroutines.rx2.rxObservable
import java.util.Objects
import rx.Observable
import rx.schedulers.Schedulers

class GeocacheFetcher(
  private val repo: LegacyGeocacheRepo,
  private val dbHelper: GeocacheDatabaseHelper,
  private val trackableService: TrackableService
) : Fetcher<LegacyGeocache>() {
  /**
   * Defer runs the database read on each subscription, not when the observable is built. A null
   * row is filtered out, leaving an empty stream.
   */
  // The read runs on the io scheduler: fetchFrom subscribes to it after the network result, which arrives on the main
  // thread.
  override fun getDiskObservable(code: String) = Observable.defer {
    Observable.just(dbHelper.getGeocacheWithDetails(code))
  }.filter { it != null }.subscribeOn(Schedulers.io())

  override fun getNetworkObservable(code: String): Observable<LegacyGeocache> {
    val legacyCacheObservable = rxObservable<LegacyGeocache> {
      val result = repo.fetchLegacyCacheFromServer(code)
      // A failure closes with a wrapped error, so the stream errors instead of emitting.
      when (result) {
        is ApiResult.Failure -> close(NetworkFailure.ThrowableWrapper(result.error))
        is ApiResult.Success -> send(result.value)
      }
    }.applySchedulers()

    // Requests up to 30 trackables from offset 0. Any error becomes an empty list, so trackables
    // never fail the zip.
    val trackablesObservable = trackableService.getTrackablesForGeocache(code, 0, 30)
      .onErrorReturn {
        Objects.toString(it.cause)
        TrackableListWithMetaData(0, emptyList())
      }
      .map { it.data }
      .doOnNext { list ->
        dbHelper.saveTrackables(list)
      }

    // Zip emits only the cache. Trackables are fetched for the save in doOnNext, and a cache error
    // still fails the result.
    return Observable.zip(
      legacyCacheObservable, trackablesObservable
    ) { cache, trackables -> cache }
  }
}
