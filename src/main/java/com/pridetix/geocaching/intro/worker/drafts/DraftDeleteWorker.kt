/*
 * Deletes drafts in the background. doWork returns the Result of
 * DraftWorkerRepository.deleteDrafts as is, so that call decides whether WorkManager retries.
 * enqueue schedules a one-time request that waits for connectedConstraints and uses linear backoff
 * from a value of 5 minutes.
 */
package com.pridetix.geocaching.intro.worker.drafts

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.drafts.repos.DraftWorkerRepository
import com.pridetix.geocaching.intro.util.enqueueUniqueWork
import com.pridetix.geocaching.intro.util.connectedConstraints
import com.pridetix.geocaching.intro.util.toMinutes

class DraftDeleteWorker(
    private val draftWorkerRepository: DraftWorkerRepository,
    private val appContext: Context,
    private val params: WorkerParameters
) : CoroutineWorker(
    appContext,
    params
) {

    override suspend fun doWork(): Result {
        return draftWorkerRepository.deleteDrafts()
    }

    companion object {

        fun enqueue() {
            // The pair's first and second parts are used as the backoff amount and unit. LINEAR
            // multiplies the amount by the attempt count, so retries wait 5, 10 and then 15
            // minutes.
            val backoff = 5L.toMinutes()
            val request = OneTimeWorkRequestBuilder<DraftDeleteWorker>()
                .setConstraints(connectedConstraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, backoff.first, backoff.second)
                .build()

            // REPLACE cancels any pending or running deletion with this name and starts this one,
            // so the newest call always runs and its backoff starts fresh.
            GeoApplication.instance.enqueueUniqueWork(
                "DraftDeleteWorker",
                ExistingWorkPolicy.REPLACE,
                request
            )
        }
    }
}
