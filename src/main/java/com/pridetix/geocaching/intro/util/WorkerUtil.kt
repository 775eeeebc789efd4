/*
 * Maps network failures to WorkManager results and enqueues one-time requests on the IO dispatcher
 * in the application's coroutine scope. toWorkResult picks retry or failure, and logWorkResult
 * logs the cause through CrashLogger and returns the same result, so the calls chain.
 */
@file:JvmName("WorkerUtilKt")

package com.pridetix.geocaching.intro.util

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Requires a connected network of any type before work runs.
 */
val connectedConstraints = Constraints.Builder()
    .setRequiredNetworkType(NetworkType.CONNECTED)
    .build()

fun ListenableWorker.Result.logWorkResult(
    tag: String,
    cause: String,
    info: String = ""
): ListenableWorker.Result {
    // A success result is not logged. The Info suffix appears only for non-blank info, as in
    // "Worker sync failed because of Timeout. Info: req".
    when (this) {
        is ListenableWorker.Result.Retry -> CrashLogger.debug(
            tag,
            "Worker $tag is retrying because of $cause. ${"Info: $info".takeIf { info.isNotBlank() }
                ?: ""}"
        )
        is ListenableWorker.Result.Failure -> CrashLogger.debug(
            tag,
            "Worker $tag failed because of $cause. ${"Info: $info".takeIf { info.isNotBlank() } ?: ""}"
        )
    }
    return this
}

/**
 * NoConnection and Timeout are treated as transient and map to retry; every other failure is
 * final.
 */
fun toWorkResult(
    result: NetworkFailure,
    tag: String,
    requestString: String = ""
) = when (result) {
    is NetworkFailure.NoConnection, NetworkFailure.Timeout -> ListenableWorker.Result.retry()
        .logWorkResult(tag, result.toString(), requestString)
    else -> ListenableWorker.Result.failure().logWorkResult(tag, result.toString(), requestString)
}

fun GeoApplication.enqueueUniqueWork(
    tag: String,
    workPolicy: ExistingWorkPolicy,
    request: OneTimeWorkRequest
) = this.launch(Dispatchers.IO) {
    CrashLogger.debug("Work", "Enqueueing unique work: $tag")
    WorkManager.getInstance(this@enqueueUniqueWork)
        .enqueueUniqueWork(tag, workPolicy, request)
}

fun GeoApplication.enqueueWork(
    request: OneTimeWorkRequest
) = this.launch(Dispatchers.IO) {
    CrashLogger.debug("Work", "Enqueueing non-unique work.")
    WorkManager.getInstance(this@enqueueWork).enqueue(request)
}
