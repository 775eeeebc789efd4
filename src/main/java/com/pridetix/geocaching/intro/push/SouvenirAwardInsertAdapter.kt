/*
 * Insert SQL for a SouvenirAward; OR IGNORE leaves an existing row with the same timestamp
 * untouched.
 */
package com.pridetix.geocaching.intro.push

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class SouvenirAwardInsertAdapter : EntityInsertAdapter<SouvenirAward>() {

    override fun createQuery(): String =
        "INSERT OR IGNORE INTO `souvenir_award_table` (`timestamp`,`souvenirID`," +
                "`imageURL`) VALUES (?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: SouvenirAward) {
        statement.bindLong(1, entity.timestamp)
        statement.bindLong(2, entity.souvenirID)
        // The URL is the only text column, so it uses bindText.
        statement.bindText(3, entity.imageURL)
    }
}
