/*
 * Deletes the last-updated record of one geocache by matching on cacheRefCode alone; the
 * lastUpdated value of the passed entity plays no part in the statement.
 */
package com.pridetix.geocaching.intro.database.geocaches

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

public class GeocacheLogLastUpdatedDeleteAdapter() :
    EntityDeleteOrUpdateAdapter<GeocacheLogLastUpdatedEntity>() {
  protected override fun createQuery(): String =
      "DELETE FROM `geocache_log_last_updated` WHERE `cacheRefCode` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: GeocacheLogLastUpdatedEntity) {
    statement.bindText(1, entity.cacheRefCode)
  }
}
