/*
 * Sends locally pending corrected-coordinate changes to the geocache service, one entry at a time.
 * Each pending pair gives a reference code and an optional coordinate: no coordinate becomes a
 * delete call, and a coordinate becomes an update stamped with the current time. Only a 2xx reply
 * clears that code's pending state through clearCorrectedSync.
 */
package com.pridetix.geocaching.intro.services

import app.database.GeocacheDatabaseHelper
import com.welviro.api.geocache.GeocacheService
import com.welviro.api.type.CorrectedCoordinate
import com.pridetix.geocaching.intro.analytics.crashlytics.GeoLogger
import com.pridetix.geocaching.intro.db.tables.GeocacheTable
import retrofit.client.Response
import rx.Observable
import java.util.Date

fun syncCoordinates(databaseHelper: GeocacheDatabaseHelper, geocacheService: GeocacheService) {
    val coords = GeocacheTable.getPendingCorrections(databaseHelper.briteDb)
    coords.forEach {
        lateinit var futureSync: Observable<Response>
        val code = it.first
        val coords = it.second
        // A null coordinate picks the delete call, so a pair of code and null sends
        // deleteCorrectedCoord for that code.
        when (coords) {
            null -> {
                "deleting coordinate, refCode: $code"
                futureSync = geocacheService.deleteCorrectedCoord(code)
            }
            else -> {
                "updating coordinate: $coords" + "refCode: $code"
                futureSync = geocacheService.updateCorrectedCoord(
                    code,
                    CorrectedCoordinate(coords.latitude, coords.longitude, Date())
                )
            }
        }

        try {
            GeoLogger.logDebug("LorraViaService", "attempting sync, refCode: $code")
            // Blocks the calling thread until the first response arrives, so entries sync one
            // after another.
            val response = futureSync.toBlocking().first()
            when (response.status) {
                in 200..299 -> {
                    GeoLogger.logDebug("LorraViaService", "coord sync success, refCode: $code")
                    databaseHelper.clearCorrectedSync(code)
                }
                else -> GeoLogger.logDebug("LorraViaService", "coord sync failure, refCode: $code" + ", status code: ${response.status}")
            }
        } catch (e: Exception) {
            // An exception is logged and the loop goes on to the next entry, leaving this code
            // uncleared.
            GeoLogger.logDebug("LorraViaService", "coord sync failure, refCode: $code")
        }
    }
}
