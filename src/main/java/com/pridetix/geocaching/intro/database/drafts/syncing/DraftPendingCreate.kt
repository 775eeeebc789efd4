/*
 * Room entity for one draft queued for creation, keyed by guid.
 */
package com.pridetix.geocaching.intro.database.drafts.syncing

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pridetix.geocaching.intro.database.drafts.Draft

@Entity(tableName = "drafts_pending_create")
data class DraftPendingCreate(
    val geoRefCode: String,
    @PrimaryKey val guid: String,
    @Embedded
    val draft: Draft,
) {
    companion object
}
