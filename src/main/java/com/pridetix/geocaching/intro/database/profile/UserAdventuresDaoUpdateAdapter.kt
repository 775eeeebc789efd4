/*
 * Rewrites an existing hide_adventures row from a UserAdventure, matching the row by id; bind
 * fills thirteen placeholders by position.
 */
package com.pridetix.geocaching.intro.database.profile

import androidx.sqlite.SQLiteStatement
import androidx.room.EntityDeleteOrUpdateAdapter
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate

class UserAdventuresDaoUpdateAdapter : EntityDeleteOrUpdateAdapter<UserAdventure>() {
  protected override fun createQuery(): String {
    // OR ABORT stops this statement on a constraint violation. The twelve SET slots come first,
    // and the WHERE id slot is the thirteenth.
    return "UPDATE OR ABORT `hide_adventures` SET `id` = ?,`title` = ?,`deeplink` = ?,`publishedDate` = ?,`ratingsAverage` = ?,`ratingsTotalCount` = ?,`isOwned` = ?,`isComplete` = ?,`stagesTotalCount` = ?,`ordinal` = ?,`latitude` = ?,`longitude` = ? WHERE `id` = ?"
  }

  protected override fun bind(statement: SQLiteStatement, entity: UserAdventure) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.title)
    statement.bindText(3, entity.deeplink)
    statement.bindText(4, entity.publishedDate)
    statement.bindDouble(5, entity.ratingsAverage)
    statement.bindLong(6, entity.ratingsTotalCount.toLong())
    // Booleans become 1 or 0.
    statement.bindLong(7, if (entity.isOwned) 1L else 0L)
    statement.bindLong(8, if (entity.isComplete) 1L else 0L)
    statement.bindLong(9, entity.stagesTotalCount.toLong())
    statement.bindLong(10, entity.ordinal.toLong())
    val _tmpLocation: Coordinate = entity.location
    statement.bindDouble(11, _tmpLocation.latitude)
    statement.bindDouble(12, _tmpLocation.longitude)
    // The id goes into both slot 1 and this key slot, so an update never changes a row's id, and
    // an entity with no matching id updates nothing.
    statement.bindText(13, entity.id)
  }
}
