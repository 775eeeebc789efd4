/*
 * Runs syncCoordinates against the injected database helper and geocache service as one-off
 * background work. While the user profile has no token, the run asks for a retry instead. schedule
 * enqueues it under a fixed unique name with the shared connectivity constraints.
 */
package com.pridetix.geocaching.intro.worker

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import app.database.GeocacheDatabaseHelper
import com.welviro.api.geocache.GeocacheService
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.services.syncCoordinates
import com.pridetix.geocaching.intro.util.connectedConstraints
import com.pridetix.geocaching.intro.util.enqueueUniqueWork
import com.pridetix.geocaching.intro.util.toMinutes

class LorraViaWorker(
    private val databaseHelper: GeocacheDatabaseHelper,
    private val geocacheService: GeocacheService,
    private val user: UserProfile,
    private val appContext: Context,
    private val params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // Without a logged-in user the sync cannot run yet, so try again later
        if (user.token == null) {
            return Result.retry()
        }

        // Success is returned once syncCoordinates returns; an exception thrown from it is not
        // caught here.
        syncCoordinates(databaseHelper, geocacheService)

        return Result.success()
    }

    companion object {
        fun schedule(instance: GeoApplication) {
            // backoff is a pair: its first element becomes the delay and its second the time unit
            // for the linear backoff.
            val backoff = 1L.toMinutes()
            // REPLACE drops a pending sync in favour of this one.
            instance.enqueueUniqueWork(
                "LorraViaService",
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequest.Builder(LorraViaWorker::class.java)
                    .setConstraints(connectedConstraints)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, backoff.first, backoff.second)
                    .build()
            )
        }
    }
}
