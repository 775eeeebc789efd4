/*
 * Uploads queued trackable logs in the background through WorkManager, and runs only while the
 * device has a network connection. doWork starts working through the shared TrackableLogQueue with
 * TrackableLogUploader and passes itself as the callback. Each onSuccess, and each unrecoverable
 * onFailure, calls the uploader again so it moves to the next entry. A recoverable failure instead
 * puts the task back in the queue and schedules a unique periodic run every 15 minutes. A later
 * run that finds the queue empty cancels that periodic work.
 */
package com.pridetix.geocaching.intro.trackables.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.trackables.upload.TrackableLogUploader
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.api.service.TrackableService
import com.pridetix.geocaching.intro.model.TrackableFetcher
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.tasks.TrackableLogTask
import com.pridetix.geocaching.intro.types.TrackableLog
import com.pridetix.geocaching.intro.trackables.services.TrackableLogQueue
import java.util.concurrent.TimeUnit

class TrackablesLogUploadWorker(
    private val appContext: Context,
    private val params: WorkerParameters,
    private val user: CurrentUser,
    private val logQueue: TrackableLogQueue,
    private val trackableService: TrackableService,
    private val trackableFetcher: TrackableFetcher
) : Worker(appContext, params), TrackableLogTask.Callback {

    companion object {
        /**
         * Used both as the request tag and as the unique work name, so the cancelUniqueWork call
         * in doWork stops the periodic retry that onFailure schedules.
         */
        private const val WORK_TAG = "TRACKABLE_LOG_UPLOAD_WORKER"

        /**
         * The request is not unique, so calling this repeatedly can enqueue several workers at
         * once.
         */
        fun enqueueUpload() {
            WorkManager.getInstance(GeoApplication.instance)
                .enqueue(buildUploadRequest())
        }

        fun buildUploadRequest(): OneTimeWorkRequest {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            return OneTimeWorkRequest.Builder(TrackablesLogUploadWorker::class.java)
                .addTag(WORK_TAG)
                .setConstraints(constraints)
                .build()
        }

        /**
         * Builds the retry schedule for onFailure; the CONNECTED constraint holds runs back until
         * a network is available.
         */
        fun buildPeriodicRequest(interval: Long, units: TimeUnit): PeriodicWorkRequest {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            return PeriodicWorkRequest.Builder(TrackablesLogUploadWorker::class.java, interval, units)
                .addTag(WORK_TAG)
                .setConstraints(constraints)
                .build()
        }
    }

    /**
     * Returns success even if failures were reported through the callbacks; only an exception
     * thrown here gives failure, which WorkManager does not retry.
     */
    override fun doWork(): Result {
        return try {
            // An empty queue leaves nothing to retry, so the periodic schedule is cancelled; if no
            // such work exists, the cancel does nothing.
            if (logQueue.size() == 0) {
                CrashLogger.debug("TrackablesLogUpload","No trackables in queue to upload")
                WorkManager.getInstance(GeoApplication.instance)
                    .cancelUniqueWork(WORK_TAG)
            } else {
                TrackableLogUploader.upload(logQueue, user, trackableService, trackableFetcher, this)
            }

            Result.success()
        } catch (e: Exception) {
            CrashLogger.debug("TrackablesLogUpload","Exception while doing work")
            CrashLogger.recordException(e)
            e.printStackTrace()
            Result.failure()
        }
    }

    /**
     * Missing fields fall back to placeholder strings so the log line is still written; the upload
     * call then continues with the next queued entry.
     */
    override fun onSuccess(task: TrackableLogTask?) {
        val refString : String =  task?.trackable?.referenceCode ?: "unavailable"
        val geocache: String = task?.trackable?.geocache?.gcCode ?: "unavailable"
        val date: Any = task?.trackable?.date ?: "unknown"
        CrashLogger.debug("TrackablesLogUpload","Trackable upload task successful: $refString, $geocache, $date")
        TrackableLogUploader.upload(logQueue, user, trackableService, trackableFetcher, this)
    }

    override fun onFailure(task: TrackableLogTask?, recoverable: Boolean) {
        // A task with retryCount 4 is requeued, while one at 5 is dropped and reported; null tasks
        // and unrecoverable failures are never requeued.
        if (task != null && recoverable && task.retryCount < 5) {
            logQueue.add(task)
            // Requeue the task and schedule a periodic retry.
            val request = buildPeriodicRequest(15, TimeUnit.MINUTES)

            WorkManager.getInstance(GeoApplication.instance)
                .enqueueUniquePeriodicWork(WORK_TAG, ExistingPeriodicWorkPolicy.KEEP, request)

            // Returning skips the upload call at the end, so this worker does not start the next
            // entry after a recoverable failure.
            return
        } else {
            val refString : String =  task?.trackable?.referenceCode ?: "unavailable"
            val geocache: String = task?.trackable?.geocache?.gcCode ?: "unavailable"
            val date: Any = task?.trackable?.date ?: "unknown"

            CrashLogger.debug("TrackablesLogUpload","Trackable upload task failure: $refString, $geocache, $date")

            val msg = "Unable to recover trackable upload task, taskNull=${task == null}, recoverable=${recoverable}"
            CrashLogger.recordException(IllegalStateException(msg))
        }

        // Reached only after an unrecoverable failure; the failed task stays out of the queue and
        // the upload moves on.
        TrackableLogUploader.upload(logQueue, user, trackableService, trackableFetcher, this)
    }
}
