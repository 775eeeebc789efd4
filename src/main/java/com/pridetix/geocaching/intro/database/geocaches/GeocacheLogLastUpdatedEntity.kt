/*
 * Keeps one lastUpdated timestamp per cache reference code, since that code is the primary key.
 */
package com.pridetix.geocaching.intro.database.geocaches

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "geocache_log_last_updated"
)
data class GeocacheLogLastUpdatedEntity(
    @PrimaryKey
    val cacheRefCode: String,
    val lastUpdated: Long,
) {
    companion object
}
