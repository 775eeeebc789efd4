package com.pridetix.geocaching.intro.database.profile

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import h5.d_2

class UserAdventuresDaoInsertAdapter : y4.d_2<UserAdventure>() {
  protected override fun b(): String {
    // OR IGNORE means a row whose id already exists is skipped without an error, not replaced.
    // Location columns come last, after ordinal.
    return "INSERT OR IGNORE INTO `hide_adventures` (`id`,`title`,`deeplink`,`publishedDate`,`ratingsAverage`,`ratingsTotalCount`,`isOwned`,`isComplete`,`stagesTotalCount`,`ordinal`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"
  }

  protected override fun a(statement: d_2, entity: UserAdventure) {
    statement.P(1, entity.id)
    statement.P(2, entity.title)
    statement.P(3, entity.deeplink)
    statement.P(4, entity.publishedDate)
    statement.g(5, entity.ratingsAverage)
    statement.n(6, entity.ratingsTotalCount.toLong())
    // Booleans are stored as 1 or 0.
    statement.n(7, if (entity.isOwned) 1L else 0L)
    statement.n(8, if (entity.isComplete) 1L else 0L)
    statement.n(9, entity.stagesTotalCount.toLong())
    statement.n(10, entity.ordinal.toLong())
    // Placeholder indexes must follow the column order in the statement above.
    val _tmpLocation: Coordinate = entity.location
    statement.g(11, _tmpLocation.latitude)
    statement.g(12, _tmpLocation.longitude)
  }
}
