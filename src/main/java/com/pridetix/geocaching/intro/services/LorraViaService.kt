/*
 * Background job that runs syncCoordinates with the injected database helper and geocache service.
 * It does so only when the user has an access token, and otherwise completes without doing
 * anything. sync queues an empty intent under this service's job id, and onCreate injects the
 * fields that onHandleWork reads.
 */
package com.pridetix.geocaching.intro.services

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import androidx.core.app.SafeJobIntentService
import app.database.GeocacheDatabaseHelper
import com.welviro.api.geocache.GeocacheService
import com.pridetix.geocaching.intro.analytics.crashlytics.GeoLogger
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.model.UserProfile
import javax.inject.Inject

class LorraViaService : SafeJobIntentService() {
    override fun onHandleWork(intent: Intent) {
        if(user.accessToken != null) {
            syncCoordinates(databaseHelper, geocacheService)
        }
    }

    companion object {
        private const val JOB_ID = 4589

        @JvmStatic
        fun sync(context: Context) {
            val intent = Intent(context, LorraViaService::class.java)
            JobIntentService.enqueueWork(context, LorraViaService::class.java, JOB_ID, intent)
        }
    }

    /**
     * Returning true asks JobIntentService to reschedule the interrupted sync.
     */
    override fun onStopCurrentWork(): Boolean {
        GeoLogger.logDebug("LorraViaService", "forcing stop, rescheduling")
        return true
    }

    override fun onCreate() {
        super.onCreate()
        // Injection must happen here, before any work runs, since the lateinit fields throw if
        // read while unset.
        getAppComponent().inject(this)
    }

    @Inject
    lateinit var user: UserProfile

    @Inject lateinit var databaseHelper: GeocacheDatabaseHelper

    @Inject
    lateinit var geocacheService: GeocacheService
}
