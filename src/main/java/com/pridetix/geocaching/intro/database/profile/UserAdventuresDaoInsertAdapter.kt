/*
 * Writes one UserAdventure into hide_adventures: createQuery gives the statement and bind fills
 * its twelve placeholders by position from the entity.
 */
package com.pridetix.geocaching.intro.database.profile

import androidx.sqlite.SQLiteStatement
import androidx.room.EntityInsertAdapter
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate

class UserAdventuresDaoInsertAdapter : EntityInsertAdapter<UserAdventure>() {
  protected override fun createQuery(): String {
    // OR IGNORE skips a row whose id already exists without error, so the stored row stays.
    // Latitude and longitude come last, after ordinal.
    return "INSERT OR IGNORE INTO `hide_adventures` (`id`,`title`,`deeplink`,`publishedDate`,`ratingsAverage`,`ratingsTotalCount`,`isOwned`,`isComplete`,`stagesTotalCount`,`ordinal`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"
  }

  protected override fun bind(statement: SQLiteStatement, entity: UserAdventure) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.title)
    statement.bindText(3, entity.deeplink)
    statement.bindText(4, entity.publishedDate)
    statement.bindDouble(5, entity.ratingsAverage)
    statement.bindLong(6, entity.ratingsTotalCount.toLong())
    // Booleans are stored as integers, 1 for true and 0 for false.
    statement.bindLong(7, if (entity.isOwned) 1L else 0L)
    statement.bindLong(8, if (entity.isComplete) 1L else 0L)
    statement.bindLong(9, entity.stagesTotalCount.toLong())
    statement.bindLong(10, entity.ordinal.toLong())
    // The embedded Coordinate fills slots 11 and 12, matching the column order above.
    val _tmpLocation: Coordinate = entity.location
    statement.bindDouble(11, _tmpLocation.latitude)
    statement.bindDouble(12, _tmpLocation.longitude)
  }
}
