/*
 * Fetches the server's unlocked caches and stores them in the user's preferences as background
 * work. enqueue schedules it with TAG as the unique name and KEEP, so a call made while a run is
 * unfinished is dropped. doWork stores the value only on success and otherwise converts the error
 * with toWorkResult.
 */
package com.pridetix.geocaching.intro.worker

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import app.prefs.UserPrefs
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.connectedConstraints
import com.pridetix.geocaching.intro.util.enqueueUniqueWork
import com.pridetix.geocaching.intro.util.logWorkResult
import com.pridetix.geocaching.intro.util.toMinutes
import com.pridetix.geocaching.intro.util.toWorkResult

class ServerUnlockedCachesWorker(
    private val appContext: Context,
    private val params: WorkerParameters,
    private val geocacheApi: GeocacheApi
) : CoroutineWorker(appContext, params) {
    /**
     * Built from the worker's context for each worker instance; doWork writes the fetched value to
     * its unlockSettings.
     */
    private val unlockedCacheStore = UserPrefs(appContext)

    override suspend fun doWork(): Result {
        return when (val networkResult = geocacheApi.getServerUnlockedCaches()) {
            is ApiResult.Failure -> {
                toWorkResult(networkResult.error, TAG)
            }
            is ApiResult.Success -> {
                // A failed fetch leaves any previously stored unlockSettings untouched, since this
                // assignment is the only write.
                unlockedCacheStore.unlockSettings = networkResult.value
                Result.success().logWorkResult(
                    TAG,
                    "Successfully synced server unlocked caches: $networkResult to user shared " +
                            "prefs."
                )
            }
        }
    }

    companion object {
        private const val TAG = "UnlockedCachesWorker"

        fun enqueue() {
            // backoff's first element is the delay and its second the unit passed to the linear
            // backoff.
            val backoff = 30L.toMinutes()
            GeoApplication.instance.enqueueUniqueWork(
                TAG,
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest.Builder(ServerUnlockedCachesWorker::class.java)
                    .setConstraints(connectedConstraints)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, backoff.first, backoff.second)
                    .build()
            )
        }
    }
}
