/*
 * Runs SouvenirRepo's server sync as a background WorkManager job. enqueueSync schedules one
 * unique request that carries the latestOnly flag in its input data. doWork reads that flag back
 * and returns the repository's work result unchanged.
 */
package com.pridetix.geocaching.intro.souvenirs

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.util.enqueueUniqueWork
import java.util.concurrent.TimeUnit

class SouvenirWorker(
    appContext: Context,
    params: WorkerParameters,
    user: UserProfile,
    private val repo: SouvenirRepo
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // A missing flag reads as false, which gives a full sync rather than a latest-only one.
        return repo.syncLatestSouvenirsFromServer(
            inputData.getBoolean(PREF_SOUVENIR_WORKER_LATEST, false)
        )
    }

    companion object {
        private const val PREF_SOUVENIR_WORKER = "SouvenirWorker"
        private const val PREF_SOUVENIR_WORKER_LATEST = "SouvenirWorker.LATEST_ONLY"

        fun enqueueSync(latestOnly: Boolean) {
            // REPLACE cancels any queued or running job with this unique name before adding the
            // new one, so only the latest request runs. The linear five-minute backoff applies
            // only when a run asks to retry.
            GeoApplication.instance.enqueueUniqueWork(
                PREF_SOUVENIR_WORKER,
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<SouvenirWorker>()
                    .setConstraints(
                        Constraints.NONE
                    ).setInputData(
                        workDataOf(
                            PREF_SOUVENIR_WORKER_LATEST to latestOnly
                        )
                    ).setBackoffCriteria(BackoffPolicy.LINEAR, 5, TimeUnit.MINUTES).build(),
            )
        }
    }
}
