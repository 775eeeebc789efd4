/*
 * Defines the Room row for a summary geocache, keyed by refCode, so each cache is stored once. Its
 * date fields are nullable Long values that toEntity fills from parsed UTC strings; a field is
 * left null when the source string is null or parsing yields null. Type and size are held as
 * CacheType and CacheSize values rather than raw ids. timeAdded has no default, so every
 * construction must supply it.
 */
package com.pridetix.geocaching.intro.database.geocaches

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache

@Entity(
    tableName = "light_geocaches",
)
data class LiteGeocacheEntity(
    @PrimaryKey
    val refCode: String,
    val name: String,
    val difficulty: Float,
    val terrain: Float,
    val favoritePoints: Int,
    val trackableCount: Int,
    val placedDate: Long? = null,
    val eventStartDate: Long? = null,
    val eventEndDate: Long? = null,
    val dateLastVisited: Long? = null,
    val placedBy: String? = null,
    val cacheType: CacheType,
    val containerType: CacheSize,
    val state: LiteGeocache.GeocacheStatus,
    val postedCoordinates: Coordinate,
    val owner: LiteGeocache.GeocacheOwnerSummary,
    val geotourInfo: LiteGeocache.GeoTourInfo?,
    val timeAdded: Long,
) {
    companion object {
        internal const val VERSION = 8
    }
}
