/*
 * Pushes locally stored waypoint changes to the remote waypoints API and records the results back
 * in the local database. The worker reads three lists from the database: deleted user waypoints,
 * pending user waypoints and special waypoints. On the IO dispatcher it sends each item to the API
 * in turn, and a failed item does not stop the rest. Each success is written back to the database,
 * so only items that failed are still pending on the next run. The result is success only when
 * every call succeeded, and otherwise retry; schedule enqueues the worker as unique,
 * connectivity-constrained one-time work.
 */
package com.pridetix.geocaching.intro.services

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.model.WaypointRepo
import com.pridetix.geocaching.intro.network.api.waypoints.SaveUserWaypointResponse
import com.pridetix.geocaching.intro.network.api.waypoints.UserWaypoint
import com.pridetix.geocaching.intro.network.api.waypoints.WaypointsApi
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.connectedConstraints
import com.pridetix.geocaching.intro.util.enqueueUniqueWork
import com.pridetix.geocaching.intro.util.formatIsoUtc
import com.pridetix.geocaching.intro.util.toMinutes
import app.database.GeocacheDatabaseHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Background worker for ensuring persisted changes to waypoints in local storage
 * are reflected to remote storage
 *
 * Call [Companion.schedule] to add the worker to the work queue
 */
class WaypointSyncWorker(
    private val appContext: Context,
    private val params: WorkerParameters,
    private val dbHelper: GeocacheDatabaseHelper,
    private val waypointsApi: WaypointsApi,
    private val waypointRepo: WaypointRepo
) : CoroutineWorker(appContext, params) {

    companion object {
        /**
         * Enqueuing under the fixed name "WaypointSyncWorker" with REPLACE swaps out any request
         * already queued under that name, so at most one such request is pending.
         */
        fun schedule() {
            // setBackoffCriteria takes a delay, then a TimeUnit, so the pair's second component is
            // the unit for the 5. Under LINEAR backoff, WorkManager waits that delay multiplied by
            // the attempt count.
            val (initialDelay, interval) = 5L.toMinutes()

            GeoApplication.getInstance().enqueueUniqueWork(
                "WaypointSyncWorker",
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequest.Builder(WaypointSyncWorker::class.java)
                    .setConstraints(connectedConstraints)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, initialDelay, interval)
                    .build()
            )
        }
    }

    /**
     * Persist a waypoint in local storage
     * @param wp The local waypoint object
     * @param response The successful remote waypoint data (has ID)
     * @param isUserWaypoint true for a user waypoint row (updated or uploaded), false for an uploaded special waypoint
     */
    private fun persistWaypoint(
        wp: Waypoint,
        response: SaveUserWaypointResponse,
        isUserWaypoint: Boolean
    ) {
        // A user waypoint row (found by its local id) or a special waypoint row (by its guid) records
        // the remote id and the current epoch millis.
        if (isUserWaypoint) {
            // Both branches stamp the row with the same kind of value, the server id plus the
            // current epoch millis.
            dbHelper.updateUserWaypointSyncState(wp, response.id, System.currentTimeMillis())
        } else {
            dbHelper.updateSpecialWaypointSyncState(wp, response.id, System.currentTimeMillis())
        }
    }

    /**
     * The parameter shadows the field of the same name, and doWork passes that field, so both
     * refer to one helper.
     */
    private suspend fun syncWaypoints(dbHelper: GeocacheDatabaseHelper): Result {

        CrashLogger.debug("WaypointSyncWorker", "Syncing waypoints")

        // All three lists are read on the caller's context before the switch to IO, so rows added
        // later wait for the next run.
        val deleteWPs = dbHelper.deletedUserWaypoints
        val updatedWPs = dbHelper.pendingWaypoints
        val uploadWPs = dbHelper.specialWaypoints

        return withContext(Dispatchers.IO) {
            // The local row is removed only after the remote delete succeeds, so a failed delete
            // stays listed and is tried again on retry.
            val remoteDeleteResults = deleteWPs.map { wp ->
                when (waypointsApi.deleteWaypoint(wp.id)) {
                    is ApiResult.Success -> {
                        dbHelper.deleteUserWaypoint(wp)
                        true
                    }
                    is ApiResult.Failure -> false
                }
            }

            val updatedisSuccess = updatedWPs.map { wp ->
                val res = if (wp.id != 0) {
                    waypointRepo.updateWaypointRemote(wp)
                } else {
                    waypointRepo.uploadWaypoint(wp)
                }

                when (res) {
                    is ApiResult.Success -> {
                        persistWaypoint(wp, res.value, true)
                        true
                    }

                    is ApiResult.Failure -> false
                }
            }


            // first holds the placeholder-type special waypoints and second holds the rest; each
            // group is sent with a different flag.
            val uploadchunks = uploadWPs.partition { it.isPlaceholderType }

            // Placeholders are sent with no associated GUID and the boolean flag set to true.
            val uploadPlaceHolder = uploadchunks.first.map { wp ->
                val res = waypointsApi.saveUserWaypoint(

                    // gets the Geocache Code
                    wp.geocacheCode,
                    UserWaypoint(
                        wp.utcEnteredDate.formatIsoUtc(),
                        null,
                        wp.description,
                        true,
                        wp.isUserCompleted,
                        wp.latitude,
                        wp.longitude
                    )
                )

                when (res) {
                    is ApiResult.Success -> {
                        persistWaypoint(wp, res.value, false)
                        true
                    }
                    is ApiResult.Failure -> {
                        false
                    }
                }
            }

            // Regular special waypoints carry their associated GUID, which may be null, and the
            // flag set to false.
            val uploadRegular = uploadchunks.second.map { wp ->
                val res = waypointsApi.saveUserWaypoint(

                    // gets the Geocache Code
                    wp.geocacheCode,
                    UserWaypoint(
                        wp.utcEnteredDate.formatIsoUtc(),
                        // Associate the WP with the remote WP if possible
                        wp.associatedWaypointGUID,
                        wp.description,
                        false,
                        wp.isUserCompleted,
                        wp.latitude,
                        wp.longitude
                    )
                )

                when (res) {
                    is ApiResult.Success -> {
                        persistWaypoint(wp, res.value, false)
                        true
                    }
                    is ApiResult.Failure -> {
                        false
                    }
                }
            }

            // The per-item log runs only when at least one call in the group failed. For example,
            // results [true, false] log "Delete Success" and then "Delete Failed", in the order
            // the items were read.
            if (!remoteDeleteResults.all { it }) {

                remoteDeleteResults.forEach {
                    CrashLogger.debug("WaypointSyncWorker", when (it) {
                        true -> "Delete Success"
                        false -> "Delete Failed"
                    })
                }
            }
            if (!uploadPlaceHolder.all { it }) {
                uploadPlaceHolder.forEach {
                    CrashLogger.debug("WaypointSyncWorker", when (it) {
                        true -> "Place Holder Upload Success"
                        false -> "Place Holder Upload Failed"
                    })
                }
            }
            if (!uploadRegular.all { it }) {
                uploadRegular.forEach {
                    CrashLogger.debug("WaypointSyncWorker", when (it) {
                        true -> "Regular Upload Success"
                        false -> "Regular Upload Failed"
                    })
                }
            }
            // The update list covers both updated and newly uploaded user waypoints, so its
            // "Update" messages include uploads too.
            if (!updatedisSuccess.all { it }) {
                updatedisSuccess.forEach {
                    CrashLogger.debug("WaypointSyncWorker", when (it) {
                        true -> "Update Success"
                        false -> "Update Failed"
                    })
                }
            }

            // Any failed item asks WorkManager for a retry with the configured backoff.
            if (listOf(remoteDeleteResults, updatedisSuccess, uploadPlaceHolder, uploadRegular)
                    .all { r -> r.all { it } }) Result.success() else Result.retry()
        }
    }

    /**
     * WorkManager calls this method, and its Result decides what happens next: success ends the
     * work, while retry reschedules it with the linear backoff set in schedule. With all lists
     * empty, every all{} check is true and the run succeeds.
     */
    override suspend fun doWork(): Result {
        CrashLogger.debug("WaypointSyncWorker", "handling work")
        return syncWaypoints(dbHelper)
    }
}
