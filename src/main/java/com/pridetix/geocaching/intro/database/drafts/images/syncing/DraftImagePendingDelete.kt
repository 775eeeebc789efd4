/*
 * Room entity for draft_images_pending_delete, keyed by imageGuid and always carrying a non-null
 * draftRefCode.
 */
package com.pridetix.geocaching.intro.database.drafts.images.syncing

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "draft_images_pending_delete")
data class DraftImagePendingDelete(
  val draftRefCode: String,
    @PrimaryKey val imageGuid: String
) {
    companion object
}
