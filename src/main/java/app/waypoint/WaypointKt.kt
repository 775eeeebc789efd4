/*
 * Makes a copy of a waypoint that differs only in its id, rebuilding it through Waypoint.Builder
 * from the original's fields. A builder field not set here is not copied from the original.
 */
package app.waypoint

import com.pridetix.geocaching.intro.types.Waypoint

fun Waypoint.copyWithId(id: Int): Waypoint {
    return Waypoint.Builder().apply {
        setId(id)
        // this@copyWithId is needed because inside apply, this is the builder.
        setLocalId(this@copyWithId.localId)
        setGeocacheCode(this@copyWithId.geocacheCode)
        setUserId(this@copyWithId.userId)
        setType(this@copyWithId.type)
        setDescription(this@copyWithId.description)
        setLatitude(this@copyWithId.latitude)
        setLongitude(this@copyWithId.longitude)
        setUtcEnteredDate(this@copyWithId.utcEnteredDate)
        setCorrectedCoordinate(this@copyWithId.isCorrected)
        setPartiallyHidden(this@copyWithId.isPartiallyHidden)
        setUserCompleted(this@copyWithId.isUserCompleted)
    }.build()
}
