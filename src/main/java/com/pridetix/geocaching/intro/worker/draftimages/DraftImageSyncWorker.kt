/*
 * Syncs the images of one draft in the background. enqueue puts the draft's refCode and guid into
 * the input data and schedules network-constrained work under a name built from the guid. doWork
 * reads both values back; if either is missing it fails with a log entry, otherwise it returns the
 * Result of DraftWorkerRepository.syncDraftImages. No backoff criteria are set, so WorkManager's
 * default applies on retry.
 */
package com.pridetix.geocaching.intro.worker.draftimages

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.util.connectedConstraints
import com.pridetix.geocaching.intro.util.enqueueUniqueWork
import com.pridetix.geocaching.intro.drafts.repos.DraftWorkerRepository
import com.pridetix.geocaching.intro.util.logWorkResult

/**
 * Sync one draft.
 */
class DraftImageSyncWorker(
    private val draftWorkerRepository: DraftWorkerRepository,
    private val appContext: Context,
    private val params: WorkerParameters
): CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // Inside run, inputData resolves to params.inputData, which holds the data set by enqueue.
        return params.run {
            val refCode = inputData.getString(REFCODE)
            val draftGuid = inputData.getString(DRAFT_GUID)
            // Both values go into the log so it shows which one was missing; failure is final,
            // since running again would read the same data.
            if (refCode == null || draftGuid == null) {
                Result.failure().logWorkResult(
                    ID,
                    "DraftRefCode: $refCode, draftGuid: $draftGuid"
                )
            } else {
                draftWorkerRepository.syncDraftImages(refCode, draftGuid)
            }
        }
    }

    companion object {
        private const val ID = "DraftImageSyncWorker"
        private const val REFCODE = "DraftImageSyncRefCode"
        private const val DRAFT_GUID = "DraftImageSyncGuid"

        /**
         * Fetches the server image of draft [refCode] into the row of [draftGuid] once connected;
         * one unique work per draft, a second call while it is queued adds nothing.
         */
        fun enqueue(refCode: String, draftGuid: String) {
            val request = OneTimeWorkRequestBuilder<DraftImageSyncWorker>()
                .setConstraints(connectedConstraints)
                .setInputData(workDataOf(REFCODE to refCode, DRAFT_GUID to draftGuid))
                .build()
            // For guid "abc" the name is "DraftImageSyncWorker-abc", so different drafts get
            // separate unique work and don't block each other.
            GeoApplication.instance.enqueueUniqueWork("$ID-$draftGuid", ExistingWorkPolicy.KEEP, request)
        }
    }
}
