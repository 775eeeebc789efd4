package app.geocache.logs

import com.welviro.commons.log.GeocacheLogType
import com.pridetix.geocaching.intro.types.LegacyGeocache
import java.util.concurrent.TimeUnit

// Excludes attendance log types that do not fit the current time relative to the event date.
class LogTypesByDate(private val geocache: LegacyGeocache) : GeocacheLogType.LogTypeFilter {
    override val logTypes: List<GeocacheLogType> get() {
        // Window half-width of two days (172,800,000 ms) on each side of the event date.
        val threeSixHours = TimeUnit.DAYS.toMillis(2)
        val now = System.currentTimeMillis()
        val before = geocache.utcPlaceDate.time - threeSixHours
        val after = geocache.utcPlaceDate.time + threeSixHours
        // Bounds are inclusive: ATTENDED stays hidden until two days before, and WILL_ATTEND
        // disappears two days after.
        return when {
            now < before -> listOf(GeocacheLogType.ATTENDED)
            now > after -> listOf(GeocacheLogType.WILL_ATTEND)
            else -> emptyList()
        }
    }
}
