/*
 * Deletes a souvenir award matched only on its timestamp key; souvenirID and imageURL are ignored.
 */
package com.pridetix.geocaching.intro.database.push

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class `SouvenirAwardDeleteAdapter`() : EntityDeleteOrUpdateAdapter<SouvenirAward>() {
    override fun createQuery(): String =
        "DELETE FROM `souvenir_award_table` WHERE `timestamp` = ?"

    override fun bind(statement: SQLiteStatement, entity: SouvenirAward) {
        statement.bindLong(1, entity.timestamp)
    }
}
