/*
 * Deletes draft images in the background. doWork returns the Result of
 * DraftWorkerRepository.deleteDraftImages unchanged, so retry or failure is decided there. enqueue
 * schedules one network-constrained request under a fixed name with linear backoff.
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

class DraftImageDeleteWorker(
    private val draftWorkerRepository: DraftWorkerRepository,
    private val appContext: Context,
    private val params: WorkerParameters
): CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        return draftWorkerRepository.deleteDraftImages()
    }

    companion object {
        private const val ID = "DraftImageDeleteWorker"

        fun enqueue() {
            val backoffDelayInMinutes = 15L
            // Split into a delay and a unit, which setBackoffCriteria takes separately.
            val (backoffDelay, backoffUnit) = backoffDelayInMinutes.toMinutes()
            val work = OneTimeWorkRequest.Builder(DraftImageDeleteWorker::class.java)
                .setConstraints(connectedConstraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, backoffDelay, backoffUnit)
                .build()

            // REPLACE cancels any pending or running request under this name and schedules this
            // one, so only the latest call's work goes ahead.
            GeoApplication.instance.enqueueUniqueWork(ID, ExistingWorkPolicy.REPLACE, work)
        }
    }
}
