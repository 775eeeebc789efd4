package com.pridetix.geocaching.intro.database.profile

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import h5.d_2
import y4.c_2

class UserAdventuresDaoUpdateAdapter : c_2<UserAdventure>() {
  protected override fun b(): String {
    // OR ABORT makes a constraint conflict fail this statement and undo its changes. The
    // thirteenth placeholder is the WHERE key.
    return "UPDATE OR ABORT `hide_adventures` SET `id` = ?,`title` = ?,`deeplink` = ?,`publishedDate` = ?,`ratingsAverage` = ?,`ratingsTotalCount` = ?,`isOwned` = ?,`isComplete` = ?,`stagesTotalCount` = ?,`ordinal` = ?,`latitude` = ?,`longitude` = ? WHERE `id` = ?"
  }

  protected override fun a(statement: d_2, entity: UserAdventure) {
    statement.P(1, entity.id)
    statement.P(2, entity.title)
    statement.P(3, entity.deeplink)
    statement.P(4, entity.publishedDate)
    statement.g(5, entity.ratingsAverage)
    statement.n(6, entity.ratingsTotalCount.toLong())
    statement.n(7, if (entity.isOwned) 1L else 0L)
    statement.n(8, if (entity.isComplete) 1L else 0L)
    statement.n(9, entity.stagesTotalCount.toLong())
    statement.n(10, entity.ordinal.toLong())
    val _tmpLocation: Coordinate = entity.location
    statement.g(11, _tmpLocation.latitude)
    statement.g(12, _tmpLocation.longitude)
    // The key is taken from the same entity, so id is rewritten unchanged; an unknown id updates
    // no row.
    statement.P(13, entity.id)
  }
}
