/*
 * Uploads draft images in the background. doWork hands the work to
 * DraftWorkerRepository.postDraftImages and returns that call's Result unchanged, so retry or
 * failure is decided there. enqueue schedules one network-constrained request under a fixed name
 * with linear backoff.
 */
package com.pridetix.geocaching.intro.worker.draftimages

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.drafts.repos.DraftWorkerRepository
import com.pridetix.geocaching.intro.util.connectedConstraints
import com.pridetix.geocaching.intro.util.enqueueUniqueWork
import com.pridetix.geocaching.intro.util.toMinutes

class DraftImageCreateWorker(
        private val draftWorkerRepository: DraftWorkerRepository,
        private val appContext: Context,
        private val params: WorkerParameters
): CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        return draftWorkerRepository.postDraftImages(appContext)
    }

    companion object {
        private const val ID = "DraftImageCreateWorker"

        fun enqueue() {
            // This value is only passed to setBackoffCriteria, so the request has no initial delay
            // and runs once its constraints are met.
            val initialDelayInMinutes = 15L
            // Split into a delay and a unit, which setBackoffCriteria takes separately.
            val (backoffDelay, backoffUnit) = initialDelayInMinutes.toMinutes()
            val work = OneTimeWorkRequest.Builder(DraftImageCreateWorker::class.java)
                .setConstraints(connectedConstraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, backoffDelay, backoffUnit)
                .build()

            // KEEP ignores this request while one under the same name is still pending, so
            // repeated calls don't stack uploads.
            GeoApplication.instance.enqueueUniqueWork(ID, ExistingWorkPolicy.KEEP, work)
        }
    }
}
