/*
 * Builds the insert statement for hide_adventures and binds one UserAdventure into its twelve
 * placeholders in column-list order. INSERT OR IGNORE makes SQLite skip a row that violates a
 * constraint instead of failing the statement.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.user.hides.UserAdventure

class UserAdventuresDao_ImplInsertAdapter :
    EntityInsertAdapter<UserAdventure>() {

  protected override fun createQuery(): String {
    return "INSERT OR IGNORE INTO `hide_adventures` (`id`,`title`,`deeplink`,`publishedDate`,`ratingsAverage`,`ratingsTotalCount`,`isOwned`,`isComplete`,`stagesTotalCount`,`ordinal`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"
  }

  protected override fun bind(statement: SQLiteStatement, entity: UserAdventure) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.title)
    statement.bindText(3, entity.deeplink)
    statement.bindText(4, entity.publishedDate)
    statement.bindDouble(5, entity.ratingsAverage)
    statement.bindLong(6, entity.ratingsTotalCount.toLong())
    // SQLite has no boolean type, so each flag is stored as the integer 1 or 0.
    val _tmp: Int = if (entity.isOwned) 1 else 0
    statement.bindLong(7, _tmp.toLong())
    val _tmp_1: Int = if (entity.isComplete) 1 else 0
    statement.bindLong(8, _tmp_1.toLong())
    statement.bindLong(9, entity.stagesTotalCount.toLong())
    statement.bindLong(10, entity.ordinal.toLong())
    // location is split into latitude and longitude columns. They are bound last because they come
    // last in the column list, not because of the entity's field order.
    val _tmpLocation: Coordinate = entity.location
    statement.bindDouble(11, _tmpLocation.latitude)
    statement.bindDouble(12, _tmpLocation.longitude)
  }
}
