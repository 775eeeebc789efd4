package coordinates

import com.pridetix.geocaching.intro.coordinatecollector.util.AccuracyRating
import com.pridetix.geocaching.intro.coordinatecollector.util.Method

/**
 * Result of one collection: the chosen or averaged position, how many readings were taken
 * ([readingsCount]) and how many went into the result ([usedReadings]).
 */
data class CollectedCoordinate(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float,
    val rating: AccuracyRating,
    val timestamp: Long,
    val altitude: Double?,
    val method: Method,
    val warning: String?,
    val readingsCount: Int,
    val usedReadings: Int,
    val readings: List<CoordinateReading> = emptyList(),
)
