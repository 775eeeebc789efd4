/*
 * Delete SQL for a SouvenirAward, matching the row by its timestamp key alone.
 */
package com.pridetix.geocaching.intro.push

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class SouvenirAwardDeleteAdapter : EntityDeleteOrUpdateAdapter<SouvenirAward>() {

    override fun createQuery(): String =
        "DELETE FROM `souvenir_award_table` WHERE `timestamp` = ?"

    override fun bind(statement: SQLiteStatement, entity: SouvenirAward) {
        // The other fields are ignored.
        statement.bindLong(1, entity.timestamp)
    }
}
