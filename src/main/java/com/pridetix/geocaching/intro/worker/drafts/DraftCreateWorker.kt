/*
 * Posts drafts in the background. doWork hands the whole job to DraftWorkerRepository.postDrafts
 * and returns its Result unchanged, so that call decides between success, retry and failure.
 * enqueue builds a one-time request that runs only under connectedConstraints and retries with
 * linear backoff.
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

class DraftCreateWorker(
    private val draftWorkerRepository: DraftWorkerRepository,
    private val appContext: Context,
    private val params: WorkerParameters
) : CoroutineWorker(
    appContext,
    params
) {

    override suspend fun doWork(): Result {
        return draftWorkerRepository.postDrafts()
    }

    companion object {

        fun enqueue() {
            // The first and second parts of the pair become the backoff amount and unit. With
            // LINEAR, WorkManager waits that amount times the attempt count, so an amount of 1
            // gives waits of 1, 2 and then 3 units.
            val backoff = 1L.toMinutes()
            val request = OneTimeWorkRequestBuilder<DraftCreateWorker>()
                .setConstraints(connectedConstraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, backoff.first, backoff.second)
                .build()

            // KEEP drops this request while work with the same name is still pending or running,
            // so repeated calls leave at most one post queued.
            GeoApplication.instance.enqueueUniqueWork(
                "DraftCreateWorker",
                ExistingWorkPolicy.KEEP,
                request
            )
        }
    }
}
