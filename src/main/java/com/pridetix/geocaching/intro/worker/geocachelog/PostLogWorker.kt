/*
 * Posts a geocache log in the background. doWork hands the application context to
 * DraftWorkerRepository.postLog and returns that Result unchanged, so the repository decides when
 * a retry happens. enqueue builds a one-time request that waits for connectedConstraints.
 */
package com.pridetix.geocaching.intro.worker.geocachelog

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

class PostLogWorker(
    private val draftWorkerRepository: DraftWorkerRepository,
    private val appContext: Context,
    private val params: WorkerParameters
) : CoroutineWorker(
    appContext,
    params
) {

    override suspend fun doWork(): Result {
        return draftWorkerRepository.postLog(appContext)
    }

    companion object {

        fun enqueue() {
            // The pair's first and second parts become the backoff amount and unit. LINEAR
            // multiplies them by the attempt count, giving waits of 1, 2 and then 3 minutes.
            val backoff = 1L.toMinutes()
            val request = OneTimeWorkRequestBuilder<PostLogWorker>()
                .setConstraints(connectedConstraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, backoff.first, backoff.second)
                .build()

            // KEEP leaves an already pending or running post in place and drops this request, so
            // at most one post with this name is queued.
            GeoApplication.instance.enqueueUniqueWork(
                "PostLogWorker",
                ExistingWorkPolicy.KEEP,
                request
            )
        }
    }
}
