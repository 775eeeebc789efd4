/*
 * Builds the Room delete statement for a DigitalTreasureAward, removing the row keyed by its
 * timestamp.
 */
package com.pridetix.geocaching.intro.push

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class DigitalTreasureAwardDeleteAdapter : EntityDeleteOrUpdateAdapter<DigitalTreasureAward>() {

    override fun createQuery(): String =
        "DELETE FROM `digital_treasure_awards` WHERE `timestamp` = ?"

    override fun bind(statement: SQLiteStatement, entity: DigitalTreasureAward) {
        // Only the key is bound; the other fields are ignored.
        statement.bindLong(1, entity.timestamp)
    }
}
