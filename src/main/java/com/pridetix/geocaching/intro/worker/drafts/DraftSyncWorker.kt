/*
 * Syncs drafts against local storage in the background. doWork passes the injected
 * GeocacheDatabaseHelper to DraftWorkerRepository.syncDrafts and returns that Result directly.
 * enqueue schedules at most one sync at a time, run under connectedConstraints with linear
 * backoff.
 */
package com.pridetix.geocaching.intro.worker.drafts

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import app.database.GeocacheDatabaseHelper
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.drafts.repos.DraftWorkerRepository
import com.pridetix.geocaching.intro.util.enqueueUniqueWork
import com.pridetix.geocaching.intro.util.connectedConstraints
import com.pridetix.geocaching.intro.util.toMinutes

/**
 * Because the constructor takes extra arguments beyond context and parameters, WorkManager's
 * default factory cannot build this worker, so a WorkerFactory must supply the repository and
 * database helper.
 */
class DraftSyncWorker(
    private val draftWorkerRepository: DraftWorkerRepository,
    private val appContext: Context,
    private val params: WorkerParameters,
    private val databaseHelper: GeocacheDatabaseHelper
) : CoroutineWorker(
    appContext,
    params
) {

    override suspend fun doWork(): Result {
        return draftWorkerRepository.syncDrafts(databaseHelper)
    }

    companion object {

        // Nothing is scheduled without a draft id.
        fun enqueue(draftId: String?) {
            if (draftId != null) {
                // The first and second parts of the pair are the backoff amount and unit. LINEAR
                // scales them by the attempt count, so retries wait 15, 30 and then 45 minutes.
                val backoff = 15L.toMinutes()
                val request = OneTimeWorkRequestBuilder<DraftSyncWorker>()
                    .setConstraints(connectedConstraints)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, backoff.first, backoff.second)
                    .build()

                // KEEP ignores this request while a sync with this name is pending or running, so
                // calls for further draft ids add no second sync until the current one finishes.
                GeoApplication.instance.enqueueUniqueWork(
                    "DraftSyncWorker",
                    ExistingWorkPolicy.KEEP,
                    request
                )
            }
        }
    }
}
