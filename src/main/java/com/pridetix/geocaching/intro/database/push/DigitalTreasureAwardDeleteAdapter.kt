/*
 * Deletes a digital treasure award by primary key. Only the entity's timestamp is bound, so its
 * other fields play no part in the match.
 */
package com.pridetix.geocaching.intro.database.push

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class `DigitalTreasureAwardDeleteAdapter`() :
	EntityDeleteOrUpdateAdapter<DigitalTreasureAward>() {
    override fun createQuery(): String =
        "DELETE FROM `digital_treasure_awards` WHERE `timestamp` = ?"

    override fun bind(statement: SQLiteStatement, entity: DigitalTreasureAward) {
        statement.bindLong(1, entity.timestamp)
    }
}
