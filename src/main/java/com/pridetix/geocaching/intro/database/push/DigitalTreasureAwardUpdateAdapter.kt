/*
 * Builds the update statement for digital treasure awards, rewriting every column of the row
 * matched by timestamp.
 */
package com.pridetix.geocaching.intro.database.push

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class `DigitalTreasureAwardUpdateAdapter`() :
	EntityDeleteOrUpdateAdapter<DigitalTreasureAward>() {
    /**
     * OR ABORT makes a constraint failure undo this statement and raise an error.
     */
    override fun createQuery(): String =
        "UPDATE OR ABORT `digital_treasure_awards` SET `timestamp` = ?,`campaignID` = ?,`treasureID` = ?,`rarityID` = ? WHERE `timestamp` = ?"

    override fun bind(statement: SQLiteStatement, entity: DigitalTreasureAward) {
        statement.bindLong(1, entity.timestamp)
        statement.bindLong(2, entity.campaignID.toLong())
        statement.bindLong(3, entity.treasureID.toLong())
        statement.bindLong(4, entity.rarityID.toLong())
        // This is the same value as parameter 1, so the key never changes: an entity with
        // timestamp 1000 rewrites the row at 1000.
        statement.bindLong(5, entity.timestamp)
    }
}
