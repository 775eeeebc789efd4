/*
 * Update SQL for a SouvenirAward, rewriting souvenirID and imageURL of the row whose timestamp
 * matches.
 */
package com.pridetix.geocaching.intro.push

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class SouvenirAwardUpdateAdapter : EntityDeleteOrUpdateAdapter<SouvenirAward>() {

    override fun createQuery(): String =
        "UPDATE OR ABORT `souvenir_award_table` SET `timestamp` = ?,`souvenirID` = ?," +
                "`imageURL` = ? WHERE `timestamp` = ?"

    override fun bind(statement: SQLiteStatement, entity: SouvenirAward) {
        statement.bindLong(1, entity.timestamp)
        statement.bindLong(2, entity.souvenirID)
        statement.bindText(3, entity.imageURL)
        // Slot 4 repeats the timestamp for WHERE, so the key stays fixed and a missing row updates
        // nothing.
        statement.bindLong(4, entity.timestamp)
    }
}
