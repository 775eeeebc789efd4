/*
 * Pushes locally changed corrected coordinates to the geocache service one pair at a time, and
 * blocks the caller until each request answers. A null location sends a delete for the reference
 * code. Otherwise an update is sent with the location's latitude and longitude. Only a 2xx answer
 * leads to deleteGeocacheByCode for that code; a failure only logs.
 */
package com.pridetix.geocaching.intro.services

import com.welviro.api.geocache.GeocacheService
import com.welviro.api.type.CorrectedCoordinate
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashlyticsLogger
import com.pridetix.geocaching.intro.storage.GeocacheDatabaseHelper
import retrofit.client.Response
import java.util.Date

fun syncCorrectedCoordinates(databaseHelper: GeocacheDatabaseHelper, geocacheService: GeocacheService) {
    // Each element pairs a reference code (first) with a location (second) that may be null.
    val correctedCoords = databaseHelper.unsyncedCorrectedCoordinates
    correctedCoords.forEach { correctedCoordPair ->
        val itemLocation = correctedCoordPair.second
        val referenceCode = correctedCoordPair.first

        // A missing location means the corrected coordinate was removed locally
        val observable: rx.Observable<Response> = if (itemLocation == null) {
            CrashlyticsLogger.logDebug("LorraViaService", "deleting coordinate, refCode: " + referenceCode)
            geocacheService.deleteCorrectedCoord(referenceCode)
        } else {
            CrashlyticsLogger.logDebug("LorraViaService", "updating coordinate: $itemLocation" + "refCode: " + referenceCode)
            // The coordinate is stamped with the current time at the moment the request is built.
            val correctedCoordinate = CorrectedCoordinate(
                    itemLocation.latitude,
                    itemLocation.longitude,
                    Date()
            )
            geocacheService.updateCorrectedCoord(referenceCode, correctedCoordinate)
        }

        // The Observable is built before this try, so an exception thrown while creating the call
        // is not caught here and ends the whole loop.
        try {
            CrashlyticsLogger.logDebug("LorraViaService", "attempting sync, refCode: " + referenceCode)
            // Blocks until the first response; an empty or failing Observable throws and lands in
            // the catch below.
            val response: Response = observable.toBlocking().first()
            // The range is inclusive: 200 and 299 count as success, 300 does not.
            if (response.status !in 200..299) {
                CrashlyticsLogger.logDebug("LorraViaService", "coord sync failure, refCode: " + referenceCode + ", status code: " + response.status)
                // Skips only this pair, keeps its local record, and goes on with the next pair.
                return@forEach
            }

            CrashlyticsLogger.logDebug("LorraViaService", "coord sync success, refCode: " + referenceCode)
            databaseHelper.deleteGeocacheByCode(referenceCode)
        } catch (exception: Exception) {
            CrashlyticsLogger.logDebug("LorraViaService", "coord sync failure, refCode: " + referenceCode)
        }
    }
}
