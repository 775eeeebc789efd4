/*
 * Builds the update statement for hide_adventures and binds one UserAdventure into it.
 * Placeholders 1 to 12 set every column, and placeholder 13 selects the row by id. The same id is
 * written back as the new value, so only the row already holding that id is rewritten. UPDATE OR
 * ABORT stops the statement on a constraint violation.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.user.hides.UserAdventure

class UserAdventuresDao_ImplUpdateAdapter :
    EntityDeleteOrUpdateAdapter<UserAdventure>() {

  protected override fun createQuery(): String {
    return "UPDATE OR ABORT `hide_adventures` SET `id` = ?,`title` = ?,`deeplink` = ?,`publishedDate` = ?,`ratingsAverage` = ?,`ratingsTotalCount` = ?,`isOwned` = ?,`isComplete` = ?,`stagesTotalCount` = ?,`ordinal` = ?,`latitude` = ?,`longitude` = ? WHERE `id` = ?"
  }

  protected override fun bind(statement: SQLiteStatement, entity: UserAdventure) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.title)
    statement.bindText(3, entity.deeplink)
    statement.bindText(4, entity.publishedDate)
    statement.bindDouble(5, entity.ratingsAverage)
    statement.bindLong(6, entity.ratingsTotalCount.toLong())
    // Booleans become the integers 1 or 0, matching what the insert adapter stores.
    val _tmp: Int = if (entity.isOwned) 1 else 0
    statement.bindLong(7, _tmp.toLong())
    val _tmp_1: Int = if (entity.isComplete) 1 else 0
    statement.bindLong(8, _tmp_1.toLong())
    statement.bindLong(9, entity.stagesTotalCount.toLong())
    statement.bindLong(10, entity.ordinal.toLong())
    val _tmpLocation: Coordinate = entity.location
    statement.bindDouble(11, _tmpLocation.latitude)
    statement.bindDouble(12, _tmpLocation.longitude)
    // This is the WHERE id value. When no row has this id, the statement changes nothing.
    statement.bindText(13, entity.id)
  }
}
