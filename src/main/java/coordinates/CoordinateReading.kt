package coordinates

import com.pridetix.geocaching.intro.coordinatecollector.util.AccuracyRating

/** One location fix taken by the coordinate collector; accuracy is the fix's radius in metres. */
data class CoordinateReading(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float,
    val rating: AccuracyRating,
    val timestamp: Long,
    val altitude: Double?,
)
