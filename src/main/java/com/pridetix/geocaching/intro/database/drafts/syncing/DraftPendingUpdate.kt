/*
 * Room entity for a draft queued for update: one row per refCode, with the draft's fields embedded
 * as columns.
 */
package com.pridetix.geocaching.intro.database.drafts.syncing

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pridetix.geocaching.intro.database.drafts.Draft

@Entity(tableName = "drafts_pending_update")
data class DraftPendingUpdate(
    @PrimaryKey val refCode: String,
    @Embedded
    val draft: Draft
) {
    companion object
}
