/*
 * Schedules one-time WorkManager requests off the main thread and turns worker outcomes into
 * logged results. failureResult maps a NetworkFailure to retry or failure, and passes the result
 * through logWorkResult, which logs it and hands back the same Result.
 */
package com.pridetix.geocaching.intro.util

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.analytics.crashlytics.logDebug
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Requires a connected network before work runs; a request only gets this rule if it is built with
 * these constraints.
 */
internal val constraints = Constraints.Builder()
    .setRequiredNetworkType(NetworkType.CONNECTED)
    .build()

fun failureResult(result: NetworkFailure, tag: String, requestString: String = "") =
    if (result is NetworkFailure.NoConnection || result == NetworkFailure.Timeout) {
        Result.retry().logWorkResult(tag, result.toString(), requestString)
    } else {
        Result.failure().logWorkResult(tag, result.toString(), requestString)
    }

fun GeoApplication.enqueueUniqueWork(
    tag: String,
    workPolicy: ExistingWorkPolicy,
    request: OneTimeWorkRequest
) = launch(Dispatchers.IO) {
    logDebug("Work", "Enqueueing unique work: $tag")
    WorkManager.getInstance(this@enqueueUniqueWork).enqueueUniqueWork(tag, workPolicy, request)
}

fun GeoApplication.enqueueWork(request: OneTimeWorkRequest) = launch(Dispatchers.IO) {
    logDebug("Work", "Enqueueing non-unique work.")
    WorkManager.getInstance(this@enqueueWork).enqueue(request)
}

fun Result.logWorkResult(tag: String, cause: String, info: String = ""): Result {
    with(StringBuilder()) {
        append(">> [WORK] Worker ")
        val infoString = if (info.isBlank()) "" else "Info: $info"
        // Only Failure and Retry send a debug log; Success and other types log nothing.
        when (this@logWorkResult) {
            is Result.Failure -> {
                append("failed")
                logDebug(tag, "Worker $tag failed because of $cause. $infoString")
            }
            is Result.Retry -> {
                append("retrying")
                logDebug(tag, "Worker $tag is retrying because of $cause. $infoString")
            }
            is Result.Success -> {
                append("succeeded")
            }

            else -> append("[unknown type]")
        }
        append(" because $cause.")
    }
    // Returns the receiver unchanged so failureResult can hand it straight back to the worker.
    return this
}
