/*
 * Uploads log images in the background. doWork passes the application context to
 * DraftWorkerRepository.postLogImages and returns its Result. enqueue schedules one upload five
 * minutes out and sets no network constraint.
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
import java.util.concurrent.TimeUnit

class PostLogImageWorker(
    private val appContext: Context,
    private val params: WorkerParameters,
    private val draftWorkerRepository: DraftWorkerRepository
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        return draftWorkerRepository.postLogImages(appContext)
    }

    companion object {

        fun enqueue() {
            // The request has no constraints, so it starts after the five-minute delay whether or
            // not a connection exists. LINEAR backoff of 10 minutes makes retries wait 10, 20 and
            // then 30 minutes.
            val request = OneTimeWorkRequestBuilder<PostLogImageWorker>()
                .setInitialDelay(5, TimeUnit.MINUTES)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10L, TimeUnit.MINUTES)
                .build()

            // KEEP discards this request while an upload with this name is pending, so repeated
            // calls do not push the five-minute start further back.
            GeoApplication.instance.enqueueUniqueWork(
                "PostLogImageWorker",
                ExistingWorkPolicy.KEEP,
                request
            )
        }
    }
}
