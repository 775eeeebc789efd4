package app.waypoint

import com.pridetix.geocaching.intro.types.Waypoint

/**
 * Builds a new Waypoint with the given id and the other fields copied; the receiver is not
 * modified.
 */
fun Waypoint.copyWithId(id: Int): Waypoint {
    return Waypoint.Builder().apply {
        setId(id)
        setLocalId(this@copyWithId.localId)
        setGeocacheCode(this@copyWithId.geocacheCode)
        userId = this@copyWithId.userId
        type = this@copyWithId.type
        description = this@copyWithId.description
        setLatitude(this@copyWithId.latitude)
        setLongitude(this@copyWithId.longitude)
        utcEnteredDate = this@copyWithId.utcEnteredDate
        isCorrectedCoordinate = this@copyWithId.isPlaceholderType
        isPartiallyHidden = this@copyWithId.isPartiallyHidden
        isUserCompleted = this@copyWithId.isUserCompleted
    }.build()
}
