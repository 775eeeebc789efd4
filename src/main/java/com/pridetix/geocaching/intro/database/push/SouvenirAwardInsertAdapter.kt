/*
 * Inserts a souvenir award, binding the ID as a Long and the image URL as text.
 */
package com.pridetix.geocaching.intro.database.push

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class `SouvenirAwardInsertAdapter`() : EntityInsertAdapter<SouvenirAward>() {
    /**
     * OR IGNORE leaves an existing row with this timestamp untouched.
     */
    override fun createQuery(): String =
        "INSERT OR IGNORE INTO `souvenir_award_table` (`timestamp`,`souvenirID`,`imageURL`) VALUES (?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: SouvenirAward) {
        statement.bindLong(1, entity.timestamp)
        statement.bindLong(2, entity.souvenirID.toLong())
        statement.bindText(3, entity.imageURL)
    }
}
