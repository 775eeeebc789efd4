/*
 * Reads and writes geocache waypoints and corrected coordinates, mostly through the database
 * helper on the IO dispatcher, and sends waypoint saves and updates to the waypoints API.
 * Corrected coordinates go to the user geocache data and the geocache row. They also go to the
 * cache downloader when that cache is its current destination. Deleting a placeholder waypoint
 * clears those coordinates, posts a saved event on the main thread and schedules a background
 * worker.
 */
package com.pridetix.geocaching.intro.model

import app.database.GeocacheDatabaseHelper
import app.state.CacheDownloader
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.activities.EditWaypointActivity
import com.pridetix.geocaching.intro.database.geocaches.GeocacheWriteDao
import com.pridetix.geocaching.intro.network.api.waypoints.SaveUserWaypointResponse
import com.pridetix.geocaching.intro.network.api.waypoints.WaypointsApi
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.worker.LorraViaWorker
import com.squareup.otto.Bus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WaypointRepo(
    private val dbHelper: GeocacheDatabaseHelper,
    private val waypointsApi: WaypointsApi,
    private val geoApplication: GeoApplication,
    private val userGeocacheDataDao: GeocacheWriteDao,
    private val bus: Bus
) {

    // Saves the coordinate to both the user geocache data and the geocache itself
    private suspend fun updateCorrectedCoordinate(geocacheCode: String, latLng: LatLng) {
        // All three steps run on the IO dispatcher, so callers may start this from the main
        // thread.
        withContext(Dispatchers.IO) {
            userGeocacheDataDao.updateLocation(geocacheCode, latLng.latitude, latLng.longitude)
            // If we are currently downloading this geocache, override its destination coordinates
            if (CacheDownloader.destination?.refCode == geocacheCode) {
                CacheDownloader.updateDestinationCoords(latLng)
            }
            dbHelper.updateGeocacheLocation(geocacheCode, latLng)
        }
    }

    suspend fun addUserWaypoint(waypoint: Waypoint, code: String): Waypoint {
        return withContext(Dispatchers.IO) { dbHelper.createWaypoint(waypoint, code, 5) }
    }

    /**
     * Calls the API on the caller's dispatcher. The ApiResult holds either the response or a
     * NetworkFailure.
     */
    suspend fun uploadWaypoint(waypoint: Waypoint): ApiResult<SaveUserWaypointResponse, NetworkFailure> = waypointsApi.saveUserWaypoint(waypoint.geocacheCode, waypoint.toUserWaypoint())

    suspend fun deleteWaypoint(waypoint: Waypoint) {
       return withContext(Dispatchers.IO) {

            // The checks run in order and each branch returns. A user-created waypoint is
            // therefore deleted outright even if it is also a placeholder or partially hidden. A
            // waypoint that matches no check is left unchanged.
            if (waypoint.isUserCreated) {
                dbHelper.deleteWaypoint(waypoint)
                return@withContext
            }

            if (waypoint.isPlaceholderType) {
                dbHelper.clearCorrectedCoordinates(waypoint.geocacheCode)
                // Read after the corrected coordinates are cleared, so the event is built from the
                // state that follows the clear.
                val geocacheWithDetails = dbHelper.getGeocacheWithDetails(waypoint.geocacheCode)
                userGeocacheDataDao.clearLocation(waypoint.geocacheCode)

                // The bus post is switched to the main dispatcher for this event.
                withContext(Dispatchers.Main) {
                    bus.post(EditWaypointActivity.WaypointSavedEvent(geocacheWithDetails))
                }
                LorraViaWorker.schedule(geoApplication)
                return@withContext
            }

            if (waypoint.isPartiallyHidden) {
                // strip visible coordinate from waypoint
                val editedWaypoint = waypoint.edit().apply {
                    setLatitude(0.0)
                    setLongitude(0.0)
                    setPartiallyHidden(true)
                }
                dbHelper.updateWaypointLocation(waypoint, LatLng(0.0, 0.0))
                return@withContext
            }
        }
    }

    suspend fun loadWaypointByLocalId(localId: Int): Waypoint? {
        return withContext(Dispatchers.IO) {
            dbHelper.getWaypointById(localId)
        }
    }


    /**
     * Returns the Boolean that the helper's location update gives back.
     */
    suspend fun updateAdditionalWaypointCoordinates(waypoint: Waypoint, latLng: LatLng) : Boolean = withContext(Dispatchers.IO){
        dbHelper.updateWaypointLocation(waypoint, latLng)
    }

    // Corrected Coordinate
    suspend fun updateCacheCoordinates(waypoint: Waypoint, latLng: LatLng) {

        // This write and the downloader check run on the caller's dispatcher.
        // updateCorrectedCoordinate then repeats both on IO and also updates the geocache row.
        userGeocacheDataDao.updateLocation(waypoint.geocacheCode, latLng.latitude, latLng.longitude)

        // If we are currently downloading this geocache, override its destination coordinates
        if (CacheDownloader.destination?.refCode == waypoint.geocacheCode) {
            CacheDownloader.updateDestinationCoords(latLng)
        }
        updateCorrectedCoordinate(waypoint.geocacheCode, latLng)
    }

    suspend fun updateWaypointRemote(waypoint: Waypoint): ApiResult<SaveUserWaypointResponse, NetworkFailure> = waypointsApi.updateUserWaypoint(waypoint.id, waypoint.geocacheCode, waypoint.toUserCacheWaypoint())

    suspend fun updateWaypointCompletion(waypoint: Waypoint, completed: Boolean): Boolean {
        return withContext(Dispatchers.IO) {
            // User-created and cache waypoints are marked complete through different helper calls,
            // and the returned Boolean comes from whichever one runs.
            if(waypoint.isUserCreated){
                dbHelper.updateUserWaypointCompleted(waypoint, completed)
            }else{
                dbHelper.setWaypointComplete(waypoint, completed)
            }
        }
    }
}
