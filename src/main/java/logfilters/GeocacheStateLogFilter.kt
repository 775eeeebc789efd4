package logfilters

import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.Util
import com.welviro.commons.log.GeocacheLogType

/**
 * The attendance log types that the geocache's placed date rules out, judged against the clock
 * each time logTypes is read (Util.isNewlyPlaced): more than two days before the placed date
 * ATTENDED is removed, two days or more after it WILL_ATTEND; within two days of it neither.
 */
class GeocacheStateLogFilter(private val geocache: LegacyGeocache) : GeocacheLogType.LogTypeFilter {
    override val logTypes: List<GeocacheLogType>
        get() = when (Util.isNewlyPlaced(geocache)) {
            1 -> listOf(GeocacheLogType.ATTENDED)
            -1 -> listOf(GeocacheLogType.WILL_ATTEND)
            else -> emptyList()
        }
}
