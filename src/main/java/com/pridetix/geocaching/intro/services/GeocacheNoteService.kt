/*
 * Background job that posts geocache notes through handleIntent, using the injected geocache
 * service and note repository. enqueueNote queues an intent carrying the code and text extras,
 * while sync queues one with no extras. Both use the same job id, so they share this service's
 * work queue. onCreate must inject the fields before onHandleWork reads them, and work is skipped
 * when the user has no access token.
 */
package com.pridetix.geocaching.intro.services

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import androidx.core.app.SafeJobIntentService
import app.database.GeocacheNoteRepository
import com.welviro.api.geocache.GeocacheService
import com.pridetix.geocaching.intro.analytics.crashlytics.GeoLogger
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.model.UserProfile
import javax.inject.Inject

class GeocacheNoteService : SafeJobIntentService() {

    @Inject lateinit var user: UserProfile

    @Inject
    lateinit var geocacheService: GeocacheService

    @Inject
    lateinit var db: GeocacheNoteRepository

    override fun onHandleWork(intent: Intent) {
        GeoLogger.logDebug("GeocacheNoteService", "starting work")
        // Returning here ends the work item, so a queued note is dropped rather than retried.
        if (user.accessToken == null) {
            GeoLogger.logDebug("GeocacheNoteService", "user token is null, killing job")
            return
        }
        // The intent may carry no extras when it was queued by sync.
        handleIntent(this, intent, geocacheService, db)
    }

    override fun onStopCurrentWork(): Boolean {
        GeoLogger.logDebug("GeocacheNoteService", "on stop current work")
        // Returning true asks JobIntentService to reschedule the interrupted work.
        return true
    }

    override fun onCreate() {
        super.onCreate()
        getAppComponent().inject(this)
    }

    companion object {

        /**
         * JobIntentService requires the same job id for all work enqueued to one service class.
         */
        private const val JOB_ID = 4591
        private const val GEOCACHE_CODE = "com.pridetix.geocaching.intro.services.GeocacheNoteService.GEOCACHE_CODE"
        private const val TEXT = "com.pridetix.geocaching.intro.services.GeocacheNoteService.TEXT"

        fun enqueueNote(context: Context, geocacheCode: String, text: String) {
            val intent = Intent(context, GeocacheNoteService::class.java)
            intent.putExtra(GEOCACHE_CODE, geocacheCode)
            intent.putExtra(TEXT, text)
            JobIntentService.enqueueWork(
                context,
                GeocacheNoteService::class.java,
                JOB_ID,
                intent
            )
        }

        // Enqueue the job with no note
        @JvmStatic
        fun sync(context: Context) {
            JobIntentService.enqueueWork(context, GeocacheNoteService::class.java, JOB_ID, Intent(context, GeocacheNoteService::class.java))
        }
    }
}
