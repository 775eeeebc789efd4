/*
 * Chooses a fixed list of log types from the geocache type given at construction: the eight
 * event-style types share one list, WEBCAM has its own, and every other type falls to the else
 * list.
 */
package app.geocache.logs

import com.welviro.commons.geocache.GeocacheType
import com.welviro.commons.log.GeocacheLogType

// Excludes log types that do not apply to the given geocache type.
class LogTypesByGeocacheType(private val geocacheType: GeocacheType) : GeocacheLogType.LogTypeFilter {
    /**
     * Built anew on each read, so callers get a fresh list and no state is kept between reads.
     */
    override val logTypes: List<GeocacheLogType> get() {
        return when (geocacheType) {
            GeocacheType.EVENT,
            GeocacheType.CITO,
            GeocacheType.MEGA_EVENT,
            GeocacheType.GPS_ADVENTURES,
            GeocacheType.CELEBRATION_EVENT,
            GeocacheType.HQ_CELEBRATION,
            GeocacheType.BLOCK_PARTY,
            GeocacheType.GIGA_EVENT -> listOf(
                GeocacheLogType.FOUND_IT,
                GeocacheLogType.DID_NOT_FIND,
                GeocacheLogType.NEEDS_MAINTENANCE,
                GeocacheLogType.OWNER_MAINTENANCE,
                GeocacheLogType.WEBCAM_PHOTO)
            // Of the two non-event lists, only this one leaves out WEBCAM_PHOTO and includes
            // FOUND_IT.
            GeocacheType.WEBCAM -> listOf(
                GeocacheLogType.FOUND_IT,
                GeocacheLogType.WILL_ATTEND,
                GeocacheLogType.ATTENDED,
                GeocacheLogType.ANNOUNCEMENT)
            else -> listOf(
                GeocacheLogType.WEBCAM_PHOTO,
                GeocacheLogType.WILL_ATTEND,
                GeocacheLogType.ATTENDED,
                GeocacheLogType.ANNOUNCEMENT)
        }
    }
}
