package com.pridetix.geocaching.intro.worker.draftimages

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.pridetix.geocaching.intro.drafts.repos.DraftWorkerRepository
import com.pridetix.geocaching.intro.util.toLoggedResult

/**
 * Sync one draft.
 */
class DraftImageSyncWorker(
    private val draftWorkerRepository: DraftWorkerRepository,
    private val appContext: Context,
    private val params: WorkerParameters
): CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        return params.run {
            val refCode = inputData.getString(REFCODE)
            val draftGuid = inputData.getString(DRAFT_GUID)
            // Both inputs are required. If either is missing, the work fails without retry and
            // both values are logged.
            if (refCode == null || draftGuid == null) {
                Result.failure().toLoggedResult(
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
        /**
         * Whoever enqueues this worker must put its input data under these exact keys.
         */
        private const val REFCODE = "DraftImageSyncRefCode"
        private const val DRAFT_GUID = "DraftImageSyncGuid"
    }
}
