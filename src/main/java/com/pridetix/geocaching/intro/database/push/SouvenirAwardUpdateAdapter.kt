/*
 * Rewrites souvenirID and imageURL of the souvenir award matched by timestamp, aborting on
 * constraint failure.
 */
package com.pridetix.geocaching.intro.database.push

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class `SouvenirAwardUpdateAdapter`() : EntityDeleteOrUpdateAdapter<SouvenirAward>() {
    override fun createQuery(): String =
        "UPDATE OR ABORT `souvenir_award_table` SET `timestamp` = ?,`souvenirID` = ?,`imageURL` = ? WHERE `timestamp` = ?"

    override fun bind(statement: SQLiteStatement, entity: SouvenirAward) {
        statement.bindLong(1, entity.timestamp)
        statement.bindLong(2, entity.souvenirID.toLong())
        statement.bindText(3, entity.imageURL)
        // This repeats parameter 1, so a row keyed 1000 is updated in place and its key never
        // moves.
        statement.bindLong(4, entity.timestamp)
    }
}
