/*
 * Row type for draft_server_images: draftGuid is the primary key, so each draft holds at most one
 * server image, with Image fields stored as columns.
 */
package com.pridetix.geocaching.intro.database.drafts.images

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/** Image attached to a draft from the server. */
@Entity(tableName = "draft_server_images")
data class DraftServerImageEntity(
    @PrimaryKey @ColumnInfo(name = "draftGuid") val draftGuid: String,
    @ColumnInfo(name = "parentDraftRefCode") val parentDraftRefCode: String,
    @Embedded val image: Image,
) {
    companion object
}
