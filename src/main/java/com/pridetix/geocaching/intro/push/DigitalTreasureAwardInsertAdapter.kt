/*
 * Supplies Room with the insert SQL for a DigitalTreasureAward and binds its four fields into it.
 */
package com.pridetix.geocaching.intro.push

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class DigitalTreasureAwardInsertAdapter : EntityInsertAdapter<DigitalTreasureAward>() {

    /**
     * OR IGNORE makes an insert whose timestamp already exists a silent no-op, leaving the stored
     * row unchanged.
     */
    override fun createQuery(): String =
        "INSERT OR IGNORE INTO `digital_treasure_awards` (`timestamp`," +
                "`campaignID`,`treasureID`,`rarityID`) VALUES (?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: DigitalTreasureAward) {
        statement.bindLong(1, entity.timestamp)
        statement.bindLong(2, entity.campaignID)
        statement.bindLong(3, entity.treasureID)
        statement.bindLong(4, entity.rarityID)
    }
}
