package com.pridetix.geocaching.intro.trackables.work

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.api.service.TrackableApi
import com.pridetix.geocaching.intro.model.User
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.TimeUtil
import com.pridetix.geocaching.intro.util.enqueueUnique
import com.pridetix.geocaching.intro.util.failureResult
import com.pridetix.geocaching.intro.util.networkConstraints
import com.pridetix.geocaching.intro.util.successResult
import database.DatabaseHelper

/**
 * Besides Context and WorkerParameters, the constructor takes extra arguments, so WorkManager's
 * default reflective factory cannot build this worker.
 */
class UpdateTrackablesWorker(
    private val appContext: Context,
    private val params: WorkerParameters,
    private val user: User,
    private val dbHelper: DatabaseHelper,
    private val trackableApi: TrackableApi
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val result = trackableApi.fetchTrackables(0, 30, false)

        return when (result) {
            is ApiResult.Success -> {
                //add the trackables
                dbHelper.saveTrackables(result.data)
                // The sync date is recorded only after the save returns, so a throwing save leaves
                // the previous date in place.
                dbHelper.setTrackableSyncDate(user.trackableSyncDate())
                Result.success().successResult("UpdateTrackablesWorker", "Successfully added trackables")
            }
            is ApiResult.Failure -> failureResult(result.error as NetworkFailure, "UpdateTrackablesWorker")
        }
    }

    companion object {
        fun schedule() {
            val interval = TimeUtil.backoffInterval(15L)
            // KEEP makes this call a no-op while an "UpdateTrackables" request is still pending or
            // running, so repeated scheduling never stacks duplicate syncs.
            enqueueUnique(
                GeoApplication.instance(),
                "UpdateTrackables",
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest.Builder(UpdateTrackablesWorker::class.java)
                    .setConstraints(networkConstraints())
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
