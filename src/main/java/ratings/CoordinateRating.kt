package ratings

import com.pridetix.geocaching.intro.coordinatecollector.util.AccuracyRating

/** A collected coordinate's accuracy grade together with its accuracy in metres. */
data class CoordinateRating(val rating: AccuracyRating, val accuracy: Double)
