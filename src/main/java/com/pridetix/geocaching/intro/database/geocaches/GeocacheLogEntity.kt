/*
 * Defines the Room table row for one geocache log, keyed by logCode and tied to its cache through
 * cacheRefCode. Images and owner are nested values kept in the same row, not separate tables.
 */
package com.pridetix.geocaching.intro.database.geocaches

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLog

@Entity(
    tableName = "geocache_logs"
)
data class GeocacheLogEntity(
    @PrimaryKey
    val logCode: Int,
    val cacheRefCode: String,
    val logReferenceCode: String,
    val isTextRot13: Boolean,
    val imageCount: Int,
    val logBody: String,
    val logDateUtc: String,
    val logTypeID: Int,
    val updatedLat: Double,
    val updatedLng: Double,
    val images: List<GeocacheLog.GeocacheLogImage>,
    val owner: LogOwnerEntity,
    val usedFavoritePoint: Boolean,
) {
    companion object {
        const val VERSION = 8
    }
}
