/*
 * Room entity for one row of the logs_pending_post table, keyed by guid, holding a log's cache ref
 * code, note, UTC date, type and flags.
 */
package com.pridetix.geocaching.intro.database.drafts.syncing

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pridetix.geocaching.intro.geocache.model.LogType
import java.util.Date

@Entity(tableName = "logs_pending_post")
data class LogPendingPost(
    @PrimaryKey val guid: String,
    val geocacheRefCode: String,
    val hasImage: Boolean,
    val note: String,
    val dateLoggedUtc: Date,
    val logType: LogType,
    val favorited: Boolean,
    val associatedDraftRefCodeForImagePatching: String?
) {
    companion object
}
