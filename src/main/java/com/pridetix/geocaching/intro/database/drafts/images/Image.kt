package com.pridetix.geocaching.intro.database.drafts.images

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey
import java.util.Date
import java.util.UUID

/**
 * Represents an image attached to a draft.
 */
data class Image(
    @PrimaryKey @ColumnInfo(name = "imageGuid") val imageGuid: String = UUID.randomUUID()
        .toString(),
    @ColumnInfo(name = "name") val name: String =
        "geocaching_image_${(0..Int.MAX_VALUE).random()}",
    @ColumnInfo(name = "description") val description: String? = "Created on ${Date(System.currentTimeMillis())}",
    @ColumnInfo(name = "url") val url: String,
)
