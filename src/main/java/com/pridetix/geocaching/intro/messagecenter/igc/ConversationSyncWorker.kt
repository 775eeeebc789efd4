/*
 * Runs the same signed-in-only conversation sync as a WorkManager job. Callers use enqueue, which
 * builds a one-time request tagged with the worker's name and held until a network is connected;
 * WorkManager later runs doWork. The user, message repository and database helper come in through
 * the constructor, so whatever creates the worker must supply all three.
 */
package com.pridetix.geocaching.intro.messagecenter.igc

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.pridetix.geocaching.intro.analytics.crashlytics.GeoLogger
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.igc.db.IgcDatabaseHelper
import messaging.MessageRepository

class ConversationSyncWorker(
        appContext: Context,
        params: WorkerParameters,
        private val user: UserProfile,
        private val inGameCommunication: MessageRepository,
        private val igcDatabaseHelper: IgcDatabaseHelper
) : Worker(appContext, params) {
    override fun doWork(): Result {
        GeoLogger.logDebug("ConversationSyncWorker", "Conversation sync started!")
        // A null access token means no signed-in user, so sync is never called in that case.
        if (user.accessToken != null) {
            sync(inGameCommunication, igcDatabaseHelper)
            return Result.success()
        } else {
            GeoLogger.logWithPriority("ConversationSyncWorker", "Conversation sync failed, not logged in!", Log.ERROR)
            // failure() ends this request without a retry, so another enqueue is needed after the
            // user signs in.
            return Result.failure()
        }
    }

    companion object {
        fun enqueue(context: Context) {
            val request = buildRequest()
            // Each call adds a separate request, because plain enqueue is used and no unique-work
            // name is given.
            WorkManager.getInstance(context).enqueue(request)
        }

        private fun buildRequest(): OneTimeWorkRequest {
            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            val request = OneTimeWorkRequest.Builder(ConversationSyncWorker::class.java)
                    .addTag("ConversationSyncWorker")
                    .setConstraints(constraints)
                    .build()
            return request
        }

    }
}
