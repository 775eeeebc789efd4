/*
 * Turns a queued trackable-log request into a TrackableLogTask and hands it to the upload
 * pipeline. The companion enqueue packs the log fields into WorkManager Data under the key
 * constants. It schedules a unique work request that runs only when connectedConstraints are met.
 * When the request runs, doWork rebuilds a Bundle from that Data and builds a TrackableLog from
 * it. The task is added to the TrackableLogQueue, and TrackablesLogUploadWorker.enqueueUpload is
 * called.
 */
package com.pridetix.geocaching.intro.trackables.services

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.tasks.TrackableLogTask
import com.pridetix.geocaching.intro.trackables.work.TrackablesLogUploadWorker
import com.pridetix.geocaching.intro.types.TrackableLog
import com.pridetix.geocaching.intro.util.connectedConstraints
import com.pridetix.geocaching.intro.util.enqueueUniqueWork
import com.pridetix.geocaching.intro.trackables.services.TrackableLogQueue
import java.util.Calendar

class TrackableLogQueueWorker(
    private var queue: TrackableLogQueue,
    private val appContext: Context,
    private val params: WorkerParameters,
) : CoroutineWorker(appContext, params) {

    /**
     * Each input entry becomes a Bundle entry under the same key, so enqueueLogTask reads values
     * with the keys enqueue wrote them under.
     */
    override suspend fun doWork(): Result =
        enqueueLogTask(bundleOf(*inputData.keyValueMap.map { it.key to it.value }.toTypedArray()))

    private fun enqueueLogTask(intent: Bundle): Result {
        // If LOG_TYPE_ID is absent, Bundle.getInt yields 0. A geocache is attached only when a
        // cache code was given. Otherwise the second argument is null.
        val newLogTask = TrackableLog(
                intent.getInt(LOG_TYPE_ID),
                intent.getString(CACHE_CODE)?.let {
                    TrackableLog.Geocache(it, null)
                },
                null
        ).also {
            it.referenceCode = intent.getString(TB_CODE)
            it.trackingNumber = intent.getString(TRACKING_CODE)
            it.text = intent.getString(TEXT)
            // The date is taken when the worker runs, not when enqueue was called, and is cut to
            // local midnight. For example, a run at 14:35:20.123 gives that day at 00:00:00.000.
            // If the connection constraint delays the run past midnight, the date is the later
            // day.
            it.date = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.time
        }

        val newLogTaskObj = TrackableLogTask(newLogTask)

        // imageUri stays unset unless a photo URI string was passed in.
        intent.getString(PHOTO_URI)?.also {
            newLogTaskObj.imageUri = it
        }

        // The task is queued first, and only then is an upload requested, so the upload is
        // requested after the task is already in the queue.
        queue.add(newLogTaskObj)

        TrackablesLogUploadWorker.enqueueUpload()

        // Success is returned on every completed run. An exception thrown by queue.add or
        // enqueueUpload escapes doWork instead of being turned into a failure result.
        return Result.success()
    }

    companion object {

        /**
         * These keys are both written by enqueue and read by enqueueLogTask, so changing one value
         * breaks the link between them.
         */
        const val LOG_TYPE_ID =
                "com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueService.LOG_TYPE_ID"
        const val TB_CODE =
                "com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueService.TB_CODE"
        const val TRACKING_CODE =
                "com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueService.TRACKING_CODE"
        const val TEXT =
                "com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueService.TEXT"
        const val PHOTO_URI =
                "com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueService.PHOTO_URI"
        const val CACHE_CODE =
                "com.pridetix.geocaching.intro.trackables.services.TrackableLogQueueService.CACHE_CODE"

        /**
         * photoUri is stored as its String form, because WorkManager Data holds only primitives,
         * strings and arrays of them. A caller that passes a different uniqueWorkName gets a
         * separate chain that does not wait on the default one.
         */
        fun enqueue(
                logTypeId: Int,
                cacheCode: String?,
                tbCode: String,
                trackingCode: String?,
                text: String,
                photoUri: Uri?,
                uniqueWorkName: String = "TrackableLogQueueService"
        ) {
            // Requests with the same name run one after another (a log written while the last one
            // still waits is appended, not dropped). The request runs only once connectedConstraints
            // are met.
            GeoApplication.getInstance().enqueueUniqueWork(
                    uniqueWorkName,
                    ExistingWorkPolicy.APPEND_OR_REPLACE,
                    OneTimeWorkRequestBuilder<TrackableLogQueueWorker>()
                            .setConstraints(connectedConstraints)
                            .setInputData(
                                    workDataOf(
                                            LOG_TYPE_ID to logTypeId,
                                            TB_CODE to tbCode,
                                            TRACKING_CODE to trackingCode,
                                            TEXT to text,
                                            PHOTO_URI to photoUri?.toString(),
                                            CACHE_CODE to cacheCode
                                    )
                            )
                            .build()
            )
        }
    }
}
