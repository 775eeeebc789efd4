package com.pridetix.geocaching.intro.model

import android.util.Log
import app.database.GeocacheDatabaseHelper
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.applySchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxObservable
import rx.Observable
import rx.schedulers.Schedulers

class CacheDetailsFetcher(
  private val legacyRepo: LegacyGeocacheRepo,
  private val dbHelper: GeocacheDatabaseHelper
) : Fetcher<SelectionState>() {

  override fun getNetworkObservable(code: String): Observable<SelectionState> = rxObservable<SelectionState>(Dispatchers.IO) {

    // A forbidden failure clears the state, any other failure sends EmptyState
    val state = when (val result = legacyRepo.fetchLegacyCacheFromServer(code)) {
      is ApiResult.Failure -> when (result.error) {
        is NetworkFailure.Forbidden -> SelectionState.ClearedState
        else -> SelectionState.EmptyState
      }
      is ApiResult.Success -> SelectionState.GeocacheState2(result.value)
    }

    // Only one state is sent, after which the block ends and the observable completes.
    send(state)
  }
    .onErrorReturn { e ->
      Log.e("CacheDetailsFetcher", e.message, e)
      // Errors thrown outside ApiResult, such as exceptions in the fetch, are logged and also turn
      // into EmptyState, so this observable never reaches onError.
      SelectionState.EmptyState
    }
    .applySchedulers()

  /**
   * A geocache missing from the database emits nothing and just completes. The read runs on the io scheduler:
   * fetchFrom subscribes to it after the network result, which arrives on the main thread.
   */
  override fun getDiskObservable(code: String): Observable<SelectionState> =
    Observable.fromCallable { dbHelper.getGeocacheWithDetails(code) }
      .subscribeOn(Schedulers.io())
      .filter { it != null }
      .map<SelectionState> { SelectionState.GeocacheState2(it!!) }
      .doOnError {
        // This only logs, and the error still reaches the subscriber.
        CrashLogger.debug("CacheDetailsFetcher", "Error on getDiskObservable")
      }

  companion object
}
