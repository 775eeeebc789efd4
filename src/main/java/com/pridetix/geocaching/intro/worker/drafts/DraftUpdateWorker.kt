/*
 * Updates drafts in the background. doWork returns the Result of DraftWorkerRepository.putDrafts
 * unchanged. enqueue builds a one-time request that runs only under connectedConstraints and
 * retries with linear backoff.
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

class DraftUpdateWorker(
    private val draftWorkerRepository: DraftWorkerRepository,
    private val appContext: Context,
    private val params: WorkerParameters
) : CoroutineWorker(
    appContext,
    params
) {

    override suspend fun doWork(): Result {
        return draftWorkerRepository.putDrafts()
    }

    companion object {

        fun enqueue() {
            // The pair's parts are passed as the backoff amount and unit. LINEAR multiplies them
            // by the attempt count, giving waits of 1, 2 and then 3 minutes.
            val backoff = 1L.toMinutes()
            val request = OneTimeWorkRequestBuilder<DraftUpdateWorker>()
                .setConstraints(connectedConstraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, backoff.first, backoff.second)
                .build()

            // REPLACE cancels any queued or running update with this name and enqueues this one,
            // so only the latest call's update stays scheduled and its retry count restarts.
            GeoApplication.instance.enqueueUniqueWork(
                "DraftUpdateWorker",
                ExistingWorkPolicy.REPLACE,
                request
            )
        }
    }
}
