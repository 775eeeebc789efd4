/*
 * Rewrites the last-updated record for one geocache. cacheRefCode is bound both as the new value
 * and as the WHERE key, so only lastUpdated can actually change, and OR ABORT turns a constraint
 * violation into an error.
 */
package com.pridetix.geocaching.intro.database.geocaches

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

public class GeocacheLogLastUpdatedUpdateAdapter() :
    EntityDeleteOrUpdateAdapter<GeocacheLogLastUpdatedEntity>() {
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `geocache_log_last_updated` SET `cacheRefCode` = ?,`lastUpdated` = ? WHERE `cacheRefCode` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: GeocacheLogLastUpdatedEntity) {
    statement.bindText(1, entity.cacheRefCode)
    statement.bindLong(2, entity.lastUpdated)
    statement.bindText(3, entity.cacheRefCode)
  }
}
