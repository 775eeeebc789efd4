/*
 * Fetches the user's in-inventory trackables as a background WorkManager job and stores them in
 * the local database. doWork requests one page from the trackable API, converts each item, saves
 * the list and then records a sync date taken from the user. A failed call is turned into a work
 * result by toWorkResult instead. schedule enqueues a single named, network-constrained request
 * that is kept if one is already pending, with linear backoff.
 */
package com.pridetix.geocaching.intro.trackables.work

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.api.service.TrackableApi
import com.pridetix.geocaching.intro.api.service.toTrackable
import com.pridetix.geocaching.intro.model.User
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.connectedConstraints
import com.pridetix.geocaching.intro.util.enqueueUniqueWork
import com.pridetix.geocaching.intro.util.logWorkResult
import com.pridetix.geocaching.intro.util.toMinutes
import com.pridetix.geocaching.intro.util.toWorkResult
import app.database.GeocacheDatabaseHelper

/**
 * Beyond the two standard worker parameters, the constructor needs a user, database helper and
 * API, so it must be built through a custom WorkerFactory.
 */
class UpdateTrackablesWorker(
    private val appContext: Context,
    private val params: WorkerParameters,
    private val user: User,
    private val dbHelper: GeocacheDatabaseHelper,
    private val trackableApi: TrackableApi
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // Only offset 0 with up to 30 trackables is requested, taking inventory items and
        // excluding the collection.
        val result = trackableApi.getUserTrackables(0, 30, inInventory = true, inCollection = false)

        return when (result) {
            is ApiResult.Success -> {
                //add the trackables
                dbHelper.saveTrackables(result.value.data.map { it.toTrackable() })
                // The sync date is recorded only on the success branch, after the trackables are
                // saved.
                dbHelper.setTrackableSyncDate(user.trackableSyncDate())
                Result.success().logWorkResult("UpdateTrackablesWorker", "Successfully added trackables")
            }
            is ApiResult.Failure -> toWorkResult(result.error, "UpdateTrackablesWorker")
        }
    }

    companion object {
        fun schedule() {
            // The pair's first element is the backoff amount and its second the time unit, as
            // setBackoffCriteria takes them.
            val interval = 15L.toMinutes()
            GeoApplication.getInstance().enqueueUniqueWork(
                "UpdateTrackables",
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest.Builder(UpdateTrackablesWorker::class.java)
                    .setConstraints(connectedConstraints)
                    .setBackoffCriteria(
                        BackoffPolicy.LINEAR,
                        interval.first.toLong(),
                        interval.second
                    )
                    .build()
            )
        }
    }
}
