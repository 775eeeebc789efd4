/*
 * Builds the delete statement for the drafts table, keyed on guid, and binds each entity's guid to
 * its single placeholder, ignoring every other column.
 */
package com.pridetix.geocaching.intro.database.drafts

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

/** Deletes a [DraftEntity] by its `guid`. */
class DraftDeletionAdapter internal constructor() : EntityDeleteOrUpdateAdapter<DraftEntity>() {
    override fun createQuery() = "DELETE FROM `drafts` WHERE `guid` = ?"
    override fun bind(statement: SQLiteStatement, entity: DraftEntity) {
        statement.bindText(1, entity.guid)
    }
}
