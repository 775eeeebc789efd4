/*
 * Extension helpers over GeocacheDatabaseHelper and plain values. getCachesForList turns the first
 * emission of an RxJava 1 geocache stream into a suspending ApiResult.
 */
package com.pridetix.geocaching.intro.util

import com.pridetix.geocaching.intro.types.LegacyGeocache
import app.database.GeocacheDatabaseHelper
import hu.akarnokd.rxjava.interop.RxJavaInterop
import kotlinx.coroutines.rx2.awaitFirst
import java.util.Objects
import java.util.concurrent.CancellationException

suspend fun GeocacheDatabaseHelper.getCachesForList(listName: String): ApiResult<List<LegacyGeocache>, String> {
  return try {
    val result = RxJavaInterop.toV2Observable(observeGeocaches(listName, true, true)).awaitFirst()
    ApiResult.Success(result)
  } catch (e: Exception) {
    // Cancellation is rethrown so the coroutine stops instead of reporting a Failure. Any other
    // error, including a stream that completes with no item, becomes a Failure carrying its
    // toString.
    if (e is CancellationException) {
      throw e
    }
    ApiResult.Failure(e.toString())
  }
}

infix fun Number.logNumber(logMessage: (Number) -> String) = also {
  val msg = logMessage.invoke(this)
  Objects.toString(this)
  Objects.toString(msg)
}

internal infix fun <T> T.logValue(logMessage: (T) -> String): T = apply {
  val msg = logMessage.invoke(this)
  Objects.toString(this)
  Objects.toString(msg)
}

internal infix fun <T> List<T>.logList(logMessage: (List<T>) -> String): List<T> = apply {
  size
  Objects.toString(logMessage(this))
}
