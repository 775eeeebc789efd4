package com.pridetix.geocaching.intro.database.drafts

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/** Represents a single logging draft for 1 geocache.
 * [geoRefCode] is the cache that the draft is for.
 * [refCode] identify server side draft if existing.
 * [guid] generate when creating [DraftEntity].
 * [imageCount] is the total images attached to this draft regardless of [DraftDeviceImageEntity] or [DraftServerImageEntity]
 *  */
@Entity(tableName = "drafts")
data class DraftEntity(
    @PrimaryKey @ColumnInfo(name = "guid") val guid: String = UUID.randomUUID().toString(),
    val refCode: String? = null,
    val geoRefCode: String,
    val imageCount: Int = 0,
    @Embedded val draft: Draft,
) {
    /**
     * The empty companion lets other code declare extension functions and factories on
     * DraftEntity.Companion. It holds no state.
     */
    companion object
}
