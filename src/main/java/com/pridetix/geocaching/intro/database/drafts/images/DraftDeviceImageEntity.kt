package com.pridetix.geocaching.intro.database.drafts.images

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/** Image attached to a draft saved on the device. */
@Entity(tableName = "draft_device_images")
data class DraftDeviceImageEntity(
    @PrimaryKey @ColumnInfo(name = "draftGuid") val draftGuid: String,
    @Embedded val image: Image,
) {
    /**
     * The empty companion allows extensions. Since draftGuid is the primary key, a draft holds at
     * most one device image.
     */
    companion object
}
