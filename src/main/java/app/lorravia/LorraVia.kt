/*
 * Pushes locally changed corrected coordinates to the remote service, one geocache at a time. A
 * null coordinate becomes a delete request, and a present one becomes an update stamped with the
 * current time. Only a 2xx response clears the local sync flag. Other statuses and caught
 * exceptions are just logged, so the entry stays unsynced.
 */
package app.lorravia

import app.database.GeocacheDatabaseHelper
import com.welviro.api.geocache.GeocacheService
import com.welviro.api.type.CorrectedCoordinate
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import java.util.Date

private const val TAG = "LorraViaService"

fun syncCorrectedCoordinates(db: GeocacheDatabaseHelper, service: GeocacheService) {
    db.unsyncedCorrectedCoordinates.forEach { pair ->
        val referenceCode = pair.first
        val latLng = pair.second
        // The request is built outside the try. An exception here, including a null reference code
        // hitting the non-null assertion, stops the remaining entries.
        val request = when {
            latLng == null -> service.deleteCorrectedCoord(referenceCode!!)
            else -> {
                latLng.toString()
                service.updateCorrectedCoord(
                    referenceCode!!,
                    CorrectedCoordinate(
                        latLng.latitude,
                        latLng.longitude,
                        Date()
                    )
                )
            }
        }
        try {
            CrashLogger.debug(TAG, "attempting sync, refCode: $referenceCode")
            // Blocks the calling thread until the first response arrives. Any exception thrown
            // while waiting is caught below.
            val response = request.toBlocking().first()
            // For example, 204 clears the entry, while 404 or 500 leaves it for a later run.
            if (response.status in 200..299) {
                CrashLogger.debug(TAG, "coord sync success, refCode: $referenceCode")
                db.clearCorrectedSync(referenceCode)
            } else {
                CrashLogger.debug(
                    TAG,
                    "coord sync failure, refCode: $referenceCode, status code: ${response.status}"
                )
            }
        } catch (ex: Exception) {
            CrashLogger.debug(TAG, "coord sync failure, refCode: $referenceCode")
        }
    }
}
