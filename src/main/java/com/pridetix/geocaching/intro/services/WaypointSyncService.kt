/*
 * Uploads waypoint changes from the local database to the legacy API as queued background work.
 * sync enqueues the job, onCreate injects the database helper, the API and the user profile, and
 * onHandleWork runs syncWaypoints only when the user has a token. Deleted, pending and created
 * waypoints are sent one request at a time. A local row is deleted, or has its sync state updated,
 * only when the API answers with status code 0. A non-zero code or a RetrofitError is logged, and
 * the row is left as it was.
 */
package com.pridetix.geocaching.intro.services

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import androidx.core.app.SafeJobIntentService
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger
import com.pridetix.geocaching.intro.appComponent
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.legacy.LegacyGeocacheApi
import com.pridetix.geocaching.intro.network.request.WaypointRequest
import app.database.GeocacheDatabaseHelper
import com.pridetix.geocaching.intro.types.Waypoint
import javax.inject.Inject
import retrofit.RetrofitError

class WaypointSyncService : SafeJobIntentService() {

    /**
     * These lateinit fields are filled by appComponent.inject in onCreate; reading any of them
     * before that throws.
     */
    @Inject
    lateinit var databaseHelper: GeocacheDatabaseHelper

    @Inject
    lateinit var pridetix: LegacyGeocacheApi

    @Inject
    lateinit var user: UserProfile

    companion object {

        @JvmStatic
        fun sync(context: Context) {
            // JobIntentService requires the same job id for every enqueue of this class, so this
            // value must stay fixed.
            JobIntentService.enqueueWork(context, WaypointSyncService::class.java, 4588, Intent(context, WaypointSyncService::class.java))
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Must run before onHandleWork, which reads all three injected fields.
        appComponent.inject(this)
    }

    override fun onHandleWork(intent: Intent) {
        CrashlyticsLogger.logDebug("WaypointSyncService", "handling work")

        // Without a token no request is sent and the work simply ends; no database row is touched.
        if (user.token == null) {
            CrashlyticsLogger.logDebug("WaypointSyncService", "user token is null, killing job")
            return
        }

        syncWaypoints(databaseHelper, pridetix, user)
    }

    override fun onStopCurrentWork(): Boolean {
        CrashlyticsLogger.logDebug("WaypointSyncService", "Stopping work, rescheduling")
        return true // Reschedule this work.
    }

    /**
     * All three lists are read before any request is sent, so rows updated during this run are not
     * re-read. Deletions run first, then pending edits, then created waypoints. A null pridetix
     * throws at the first !!.
     */
    fun syncWaypoints(dbHelper: GeocacheDatabaseHelper, pridetix: LegacyGeocacheApi?, user: UserProfile) {
        CrashlyticsLogger.logDebug("WaypointSyncService", "Syncing waypoints")
        val unsyncedWaypoints = dbHelper.deletedUserWaypoints
        val pendingWaypoints = dbHelper.pendingWaypoints
        val createdWaypoints = dbHelper.specialWaypoints

        unsyncedWaypoints.forEach { deleteUserWaypoint(it, pridetix!!, dbHelper, user) }
        pendingWaypoints.forEach { syncUserWaypoint(it, dbHelper, pridetix, user) }
        // Created waypoints are split on isCorrected, and both branches store their result through
        // the special sync state.
        createdWaypoints.forEach {
            if (it.isCorrected) {
                syncCorrectedWaypoint(it, dbHelper, pridetix, user)
            } else {
                syncOwnerWaypoint(it, dbHelper, pridetix, user)
            }
        }
    }

    private fun syncCorrectedWaypoint(waypoint: Waypoint, databaseHelper: GeocacheDatabaseHelper, pridetixApi: LegacyGeocacheApi?, user: UserProfile) {
        CrashlyticsLogger.logDebug("WaypointSyncService", "Syncing corrected coordinates")

        // A local id of 0 is sent as null and any other id unchanged; for example id 0 gives null
        // and id 42 gives 42.
        val id = if (waypoint.id == 0) null else waypoint.id
        // Unlike the other two builders, this one sends no guid and fixes the last argument to
        // true.
        val request = WaypointRequest(
                user.token,
                waypoint.geocacheCode,
                waypoint.latitude,
                waypoint.longitude,
                waypoint.description,
                id,
                waypoint.isUserCompleted,
                null,
                true
        )

        // writable=false stores the result through updateSpecialWaypointSyncState, not updateUserWaypointSyncState.
        syncWaypoint(waypoint, databaseHelper, pridetixApi!!, request, false)
    }


    private fun syncOwnerWaypoint(waypoint: Waypoint, databaseHelper: GeocacheDatabaseHelper, pridetixApi: LegacyGeocacheApi?, user: UserProfile) {
        CrashlyticsLogger.logDebug("WaypointSyncService", "Syncing owner waypoint")
        val id = if (waypoint.id == 0) null else waypoint.id
        // Only this builder sends waypoint.guid. Its last argument is isCorrected, which is false
        // here because syncWaypoints sends only uncorrected created waypoints to this method.
        val request = WaypointRequest(
                user.token,
                waypoint.geocacheCode,
                waypoint.latitude,
                waypoint.longitude,
                waypoint.description,
                id,
                waypoint.isUserCompleted,
                waypoint.guid,
                waypoint.isCorrected
        )

        syncWaypoint(waypoint, databaseHelper, pridetixApi!!, request, false)
    }

    private fun syncUserWaypoint(waypoint: Waypoint, databaseHelper: GeocacheDatabaseHelper, pridetixApi: LegacyGeocacheApi?, user: UserProfile) {
        CrashlyticsLogger.logDebug("WaypointSyncService", "Syncing user waypoint")
        val id = if (waypoint.id == 0) null else waypoint.id
        // Same fields as the owner request, except that the guid is null.
        val request = WaypointRequest(
                user.token,
                waypoint.geocacheCode,
                waypoint.latitude,
                waypoint.longitude,
                waypoint.description,
                id,
                waypoint.isUserCompleted,
                null,
                waypoint.isCorrected
        )

        // Only user waypoints use writable=true, which stores the server id through
        // updateUserWaypointSyncState.
        syncWaypoint(waypoint, databaseHelper, pridetixApi!!, request, true)
    }

    private fun syncWaypoint(waypoint: Waypoint,
                             databaseHelper: GeocacheDatabaseHelper,
                             pridetixApi: LegacyGeocacheApi,
                             request: WaypointRequest, writable: Boolean) {
        // Only RetrofitError is caught. Any other exception leaves syncWaypoints and skips every
        // remaining waypoint in this run.
        try {
            val response = pridetixApi.saveUserWaypoint(request)
            // Only status code 0 writes the returned waypointId and the current time in
            // milliseconds to the row. Any other code is logged with the guid, and the row is left
            // unchanged.
            if (response.status.statusCode == 0) {
                if (writable) {
                    databaseHelper.updateUserWaypointSyncState(waypoint, response.newWaypoint.waypointId, System.currentTimeMillis())
                } else {
                    databaseHelper.updateSpecialWaypointSyncState(waypoint, response.newWaypoint.waypointId, System.currentTimeMillis())
                }
            } else {
                CrashlyticsLogger.log("WaypointSyncService", "Error:" + response.status.statusCode + ", Failed to sync waypoint: " + waypoint.guid, 6)
            }
        } catch (error: RetrofitError) {
            // A RetrofitError with no response logs -1 as its status.
            CrashlyticsLogger.log("WaypointSyncService", "HTTP Error:" + (error.response?.status
                    ?: -1) + ", Failed to sync waypoint: " + waypoint.guid, 6)
        }
    }

    private fun deleteUserWaypoint(waypoint: Waypoint, pridetixApi: LegacyGeocacheApi, databaseHelper: GeocacheDatabaseHelper, user: UserProfile) {
        CrashlyticsLogger.logDebug("WaypointSyncService", "Deleting user waypoint")
        try {
            // The id is sent as stored, without the 0-to-null mapping that the save requests use.
            val response = pridetixApi.deleteUserWaypoint(user.token, waypoint.id)
            // The local row is deleted only on status code 0; otherwise it is kept and the code is
            // logged.
            if (response.statusCode == 0) {
                databaseHelper.deleteUserWaypoint(waypoint)
            } else {
                CrashlyticsLogger.log("WaypointSyncService", "Error:" + response.statusCode + ", Failed to delete user waypoint: " + waypoint.guid, 6)
            }
        } catch (error: RetrofitError) {
            CrashlyticsLogger.log("WaypointSyncService", "HTTP Error:" + (error.response?.status
                    ?: -1) + ", Failed to delete user waypoint: " + waypoint.guid, 6)
        }
    }

}
