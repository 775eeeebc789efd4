/*
 * Queues background WorkManager jobs that sync geocache notes and need a network connection to
 * run. enqueueNote builds a request carrying a geocache code and text, while enqueueFlush builds
 * one carrying neither. When a job runs, doWork retries if the user has no token; otherwise it
 * passes the input to flushCacheNotes. That function saves the note and queues a flush when both
 * values are present, and uploads the pending notes when they are absent.
 */
package com.pridetix.geocaching.intro.services

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.welviro.api.geocache.GeocacheService
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.util.enqueueWork
import app.database.GeocacheNoteRepository

class GeocacheNoteWorker(private val db: GeocacheNoteRepository,
                         private val geocacheService: GeocacheService,
                         private val user: CurrentUser,
                         private val appContext: Context,
                         private val params: WorkerParameters) :
        CoroutineWorker(appContext, params) {

    companion object {
        fun enqueueNote(geocacheCode: String, text: String) {
            GeoApplication.instance.enqueueWork(buildWorkRequest(geocacheCode, text))
        }

        fun enqueueFlush() {
            GeoApplication.instance.enqueueWork(buildWorkRequest())
        }

        /**
         * The defaults are null, so a flush request stores no code or text. flushCacheNotes then
         * sees null for both keys and uploads the pending notes. The key strings must match the
         * ones read there.
         */
        private fun buildWorkRequest(geocacheCode: String? = null, text: String? = null): OneTimeWorkRequest {
            return OneTimeWorkRequest.Builder(GeocacheNoteWorker::class.java)
                    .addTag("GeocacheNoteWorker")
                    .setInputData(Data.Builder()
                            .putString("com.pridetix.geocaching.intro.services.GeocacheNoteWorker.GEOCACHE_CODE", geocacheCode)
                            .putString("com.pridetix.geocaching.intro.services.GeocacheNoteWorker.TEXT", text)
                            .build())
                    .setConstraints(Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build())
                    .build()
        }
    }

    override suspend fun doWork(): Result {

        // no user token == no good
        if (user.token === null) {
            CrashLogger.debug("GeocacheNoteWorker", "user token is null, killing job")
            // Returning retry instead of failure makes WorkManager reschedule the job, so the note
            // work resumes once a token exists.
            return Result.retry()
        }

        return flushCacheNotes(appContext, inputData, geocacheService, db)
    }
}
