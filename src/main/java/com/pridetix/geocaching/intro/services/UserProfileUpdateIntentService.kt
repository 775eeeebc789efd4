/*
 * Background job that refreshes the signed-in user's profile by passing the geocache service and
 * the event bus to UserProfile.refreshProfile. enqueue queues an empty intent under this service's
 * job id. onCreate injects the three fields before onHandleWork uses them.
 */
package com.pridetix.geocaching.intro.services

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import androidx.core.app.SafeJobIntentService
import com.welviro.api.geocache.GeocacheService
import com.pridetix.geocaching.intro.analytics.crashlytics.GeoLogger
import com.pridetix.geocaching.intro.getAppComponent
import com.pridetix.geocaching.intro.model.UserProfile
import com.squareup.otto.Bus
import javax.inject.Inject

class UserProfileUpdateIntentService : SafeJobIntentService() {

    override fun onHandleWork(intent: Intent) {
        GeoLogger.logDebug("UserProfileUpdateIntentService", "job started")

        // With no access token the job ends at once and is not retried.
        if(user.accessToken == null) {
            GeoLogger.logDebug("UserProfileUpdateIntentService", "job killed, user token null")
            return
        }

        // onHandleWork runs on JobIntentService's background thread, so refreshProfile may block
        // here.
        user.refreshProfile(geocacheService, bus)
    }

    /**
     * Returning true asks JobIntentService to reschedule the job if the system stops it.
     */
    override fun onStopCurrentWork(): Boolean {
        GeoLogger.logDebug("UserProfileUpdateIntentService", "job stopped, rescheduling")
        return true
    }

    @Inject
    lateinit var geocacheService: GeocacheService
    @Inject
    lateinit var user: UserProfile
    @Inject
    lateinit var bus: Bus

    override fun onCreate() {
        super.onCreate()
        getAppComponent().inject(this)
    }

    companion object {
        /**
         * Every enqueue of this service must reuse this id, as JobIntentService requires.
         */
        private const val JOB_ID = 4593

        fun enqueue(context: Context) {
            val intent = Intent(context, UserProfileUpdateIntentService::class.java)
            JobIntentService.enqueueWork(
                context,
                UserProfileUpdateIntentService::class.java,
                JOB_ID,
                intent
            )
        }
    }
}
