/*
 * Reports the user's acceptance of the terms of use to the server as background work. enqueue
 * packs the accepted date and etag into the request's input data, putting a marker in place of a
 * null etag, and schedules one unique, network-constrained request. doWork reads both values back;
 * for the marker it first fetches the current etag through settingsApi and then sends it,
 * otherwise it sends the given etag directly. Both paths end in sendEtagToServer, and API errors
 * are turned into a Result by toWorkResult.
 */
package com.pridetix.geocaching.intro.worker

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.network.api.settings.SettingsApi
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.connectedConstraints
import com.pridetix.geocaching.intro.util.enqueueUniqueWork
import com.pridetix.geocaching.intro.util.logWorkResult
import com.pridetix.geocaching.intro.util.toWorkResult
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job

class TOUWorker(
    private val appContext: Context,
    private val params: WorkerParameters,
    private val settingsApi: SettingsApi
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // A missing key can't be filled in by running again, so both checks fail outright instead
        // of asking for a retry.
        val acceptedDate = inputData.getString(DATE) ?: return Result.failure().logWorkResult(ID, "Accepted date was null.")
        val acceptedEtag = inputData.getString(ETAG) ?: return Result.failure().logWorkResult(ID, "Etag is null.")

        return when (acceptedEtag) {
            // The marker only appears when enqueue got a null etag, so the server's latest etag is
            // sent in its place.
            NEW_USER_ETAG_VALUE -> {
                when (val etagFromServer = settingsApi.getLatestEtagFromWebsite()) {
                    is ApiResult.Failure -> {
                        return toWorkResult(etagFromServer.error, ID)
                    }
                    is ApiResult.Success -> {
                        return sendEtagToServer(acceptedDate, etagFromServer.value)
                    }
                }
            }
            else -> {
                sendEtagToServer(acceptedDate, acceptedEtag)
            }
        }
    }

    private suspend fun sendEtagToServer(touDate: String, touEtag: String): Result {
        // On failure the etag is passed to toWorkResult along with the error; on success the
        // result is logged with the etag.
        when (val result = settingsApi.sendUserTOUToServer(touDate, touEtag)) {
            is ApiResult.Failure -> return toWorkResult(result.error, ID, touEtag)
            is ApiResult.Success -> return Result.success()
                .logWorkResult(ID, "Successfully send user's etag; $touEtag to server.")
        }
    }

    companion object {
        private const val ID = "TOUWorker"
        private const val DATE = "TOUDate"
        private const val ETAG = "TOUEtag"
        /**
         * Evaluates to "TOUWorker.NewUser"; any input etag with exactly this text takes the fetch
         * path in doWork.
         */
        private const val NEW_USER_ETAG_VALUE = ID + ".NewUser"

        /**
         * KEEP drops a second call while a request under this name is still pending, together with
         * its date and etag; the Job from enqueueUniqueWork is returned to the caller.
         */
        fun enqueue(touDateAccepted: String, touEtag: String?): Job {
            return GeoApplication.instance.enqueueUniqueWork(
                ID,
                ExistingWorkPolicy.KEEP,
                buildEnqueueRequest(touDateAccepted, touEtag)
            )
        }

        private fun buildEnqueueRequest(touDate: String, touEtag: String?): OneTimeWorkRequest {
            return OneTimeWorkRequest.Builder(TOUWorker::class.java)
                .setConstraints(connectedConstraints)
                .setInputData(
                    Data.Builder()
                        .putString(DATE, touDate)
                        .putString(ETAG, touEtag ?: NEW_USER_ETAG_VALUE)
                        .build()
                )
                .setBackoffCriteria(BackoffPolicy.LINEAR, 15L, TimeUnit.MINUTES)
                .build()
        }
    }
}
