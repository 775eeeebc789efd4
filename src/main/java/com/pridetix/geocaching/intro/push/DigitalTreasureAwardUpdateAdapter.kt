/*
 * Gives Room the update SQL for a DigitalTreasureAward, rewriting the row whose timestamp matches.
 */
package com.pridetix.geocaching.intro.push

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class DigitalTreasureAwardUpdateAdapter : EntityDeleteOrUpdateAdapter<DigitalTreasureAward>() {

    override fun createQuery(): String =
        "UPDATE OR ABORT `digital_treasure_awards` SET `timestamp` = ?,`campaignID` = ?," +
                "`treasureID` = ?,`rarityID` = ? WHERE `timestamp` = ?"

    override fun bind(statement: SQLiteStatement, entity: DigitalTreasureAward) {
        statement.bindLong(1, entity.timestamp)
        statement.bindLong(2, entity.campaignID)
        statement.bindLong(3, entity.treasureID)
        statement.bindLong(4, entity.rarityID)
        // Slot 5 fills the WHERE clause with the same timestamp as slot 1, so the key is never
        // changed and an absent row updates nothing.
        statement.bindLong(5, entity.timestamp)
    }
}
