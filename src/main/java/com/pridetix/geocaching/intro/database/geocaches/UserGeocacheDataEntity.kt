/*
 * Defines the per-user cache record keyed by cache ref code, holding found, DNF and attend dates,
 * corrected coordinates and favorite and unlock flags, plus a helper that saves corrected
 * coordinates in the background.
 */
package com.pridetix.geocaching.intro.database.geocaches

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.types.Waypoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Fire-and-forget: returns at once while the write runs on the IO dispatcher inside the receiver
 * scope, so cancelling that scope first can drop it.
 */
fun CoroutineScope.updateCorrectedCoords(geoRefCode: String, coordinate: Coordinate) {
    launch(Dispatchers.IO) {
        GeoDatabase.getOrCreate().geocacheUserDataDao.updateLocation(
            geoRefCode,
            coordinate.latitude,
            coordinate.longitude
        )
    }
}

@Entity(
    tableName = "geocache_user_data", indices = [Index(value = ["geocacheRefCode"], unique = true)]
)
data class UserGeocacheDataEntity(
    @PrimaryKey
    val geocacheRefCode: String,
    val foundDate: Long?,
    val dnfDate: Long?,
    val willAttendDate: Long?,
    @Embedded
    val correctedCoordinates: Coordinate?,
    val favorited: Boolean,
    @ColumnInfo(defaultValue = "0") val isUnlocked: Boolean
) {
    /**
     * Not stored by Room, and stays null until code sets it.
     */
    @Ignore
    var note: String? = null

    @Ignore
    var customWaypoints: List<Waypoint>? = null

    companion object
}
