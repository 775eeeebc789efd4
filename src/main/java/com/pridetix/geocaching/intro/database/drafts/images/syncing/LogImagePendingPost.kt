/*
 * Room entity for log_images_pending_post, with one row per logGuid, an optional logRefCode and
 * the image's columns embedded in the same row.
 */
package com.pridetix.geocaching.intro.database.drafts.images.syncing

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pridetix.geocaching.intro.database.drafts.images.DraftImage2

@Entity(tableName = "log_images_pending_post")
data class LogImagePendingPost(
  @PrimaryKey val logGuid: String,
  val logRefCode: String?,

  @Embedded
  val image: DraftImage2
) {
  companion object
}
