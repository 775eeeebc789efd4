/*
 * Room entity marking one draft, by its draftRefCode, as queued for deletion.
 */
package com.pridetix.geocaching.intro.database.drafts.syncing

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "drafts_pending_delete")
data class DraftPendingDelete(
    @PrimaryKey val draftRefCode: String,
) {
    companion object
}
