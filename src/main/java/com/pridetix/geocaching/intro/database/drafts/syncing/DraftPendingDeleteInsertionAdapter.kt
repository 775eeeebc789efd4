/*
 * Insert adapter that writes a DraftPendingDelete as one row, replacing any row with the same
 * draftRefCode.
 */
package com.pridetix.geocaching.intro.database.drafts.syncing

import androidx.sqlite.SQLiteStatement
import androidx.room.EntityInsertAdapter
class DraftPendingDeleteInsertionAdapter : EntityInsertAdapter<DraftPendingDelete>() {
    override fun createQuery(): String {
        return "INSERT OR REPLACE INTO `drafts_pending_delete` (`draftRefCode`) VALUES (?)"

    }

    override fun bind(statement: SQLiteStatement, entity: DraftPendingDelete) {
        // Index is 1-based, matching the single ? placeholder.
        statement.bindText(1, entity.draftRefCode)
    }

}
