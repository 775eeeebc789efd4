package coordinates

import com.pridetix.geocaching.intro.coordinatecollector.util.AccuracyRating

object ReadingUtils {
    /** Radius in metres up to which a fix is EXCELLENT (the collector's single-fix target). */
    private const val EXCELLENT_MAX_M = 5.0f
    /** Radius in metres up to which a fix is still ACCEPTABLE; above it a fix is POOR. */
    private const val ACCEPTABLE_MAX_M = 15.0f

    fun accuracyRating(accuracy: Float): AccuracyRating = when {
        accuracy <= EXCELLENT_MAX_M -> AccuracyRating.EXCELLENT
        accuracy <= ACCEPTABLE_MAX_M -> AccuracyRating.ACCEPTABLE
        else -> AccuracyRating.POOR
    }

    /**
     * Keeps the tightest cluster of a list sorted by ascending accuracy: drops [fraction] of the
     * readings from the end, at least one from 5 readings up, and always keeps one.
     */
    fun cluster(sorted: List<CoordinateReading>, fraction: Double): List<CoordinateReading> {
        if (sorted.isEmpty()) return sorted
        val trim = (sorted.size * fraction).toInt().let { if (sorted.size >= 5) maxOf(it, 1) else it }
        return sorted.take(maxOf(sorted.size - trim, 1))
    }

    /** Mean position, accuracy and altitude (of the readings that have one) of non-empty [readings]. */
    fun average(readings: List<CoordinateReading>): CoordinateReading {
        val accuracy = readings.map { it.accuracy }.average().toFloat()
        val altitudes = readings.mapNotNull { it.altitude }
        return CoordinateReading(
            latitude = readings.map { it.latitude }.average(),
            longitude = readings.map { it.longitude }.average(),
            accuracy = accuracy,
            rating = accuracyRating(accuracy),
            timestamp = readings.maxOf { it.timestamp },
            altitude = if (altitudes.isEmpty()) null else altitudes.average(),
        )
    }
}
