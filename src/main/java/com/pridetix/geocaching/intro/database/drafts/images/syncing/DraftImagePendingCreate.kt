/*
 * Room entity for table draft_images_pending_create, with one row per draftGuid, an optional draft
 * reference code and the image's fields stored in the same row.
 */
package com.pridetix.geocaching.intro.database.drafts.images.syncing

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pridetix.geocaching.intro.database.drafts.images.DraftImage2

@Entity(tableName = "draft_images_pending_create")
data class DraftImagePendingCreate(
    @PrimaryKey val draftGuid: String,

    val draftRefCode: String?,

    @Embedded
    val image : DraftImage2
) {
    companion object
}
