/*
 * Builds the insert statement for digital treasure awards and binds each entity field in column
 * order.
 */
package com.pridetix.geocaching.intro.database.push

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class `DigitalTreasureAwardInsertAdapter`() : EntityInsertAdapter<DigitalTreasureAward>() {
    /**
     * With OR IGNORE, when a row with this timestamp already exists the insert is skipped silently
     * and the stored row stays.
     */
    override fun createQuery(): String =
        "INSERT OR IGNORE INTO `digital_treasure_awards` (`timestamp`,`campaignID`,`treasureID`,`rarityID`) VALUES (?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: DigitalTreasureAward) {
        statement.bindLong(1, entity.timestamp)
        // Int IDs are widened to Long for bindLong.
        statement.bindLong(2, entity.campaignID.toLong())
        statement.bindLong(3, entity.treasureID.toLong())
        statement.bindLong(4, entity.rarityID.toLong())
    }
}
