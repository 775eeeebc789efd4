/*
 * Runs campaign syncing as background work: schedule builds a one-time request and enqueues it
 * under a unique name, and when the worker runs, doWork passes its user to syncCampaigns through
 * the database it exposes as a CampaignRepository.
 */
package com.pridetix.geocaching.intro.promo

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.campaigns.CampaignRepository
import com.pridetix.geocaching.intro.campaigns.syncCampaigns
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.util.enqueueUniqueWork
import com.pridetix.geocaching.intro.util.connectedConstraints
import java.util.concurrent.TimeUnit

/**
 * Worker that calls syncCampaigns for the user
 */

class CampaignWorker(
    appContext: Context,
    params: WorkerParameters,
    private val user: UserProfile
) : CoroutineWorker(appContext, params),
    CampaignRepository {
    /**
     * The database instance is fetched only on first access, so constructing the worker alone
     * never touches it.
     */
    override val database by lazy { GeoDatabase.getInstance() }

    /**
     * The sync's Result goes straight to WorkManager, so only a retry outcome triggers the backoff
     * set below.
     */
    override suspend fun doWork(): Result = syncCampaigns(user)

    companion object {
        private fun buildWorkRequest(): OneTimeWorkRequest {
            return OneTimeWorkRequestBuilder<CampaignWorker>()
                .setConstraints(connectedConstraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS)
                .build()
        }

        // The name and KEEP policy mean a call while work with that name is still pending leaves
        // the existing request in place and drops the new one.
        fun schedule() = GeoApplication.getInstance().enqueueUniqueWork(
            "CampaignWorker",
            ExistingWorkPolicy.KEEP,
            buildWorkRequest()
        )
    }
}
