/*
 * Inserts a geocache's cacheRefCode with its lastUpdated value. Because of OR IGNORE, a
 * conflicting row keeps its stored timestamp, so refreshing that timestamp requires the update
 * adapter.
 */
package com.pridetix.geocaching.intro.database.geocaches

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

public class GeocacheLogLastUpdatedInsertAdapter() :
    EntityInsertAdapter<GeocacheLogLastUpdatedEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR IGNORE INTO `geocache_log_last_updated` (`cacheRefCode`,`lastUpdated`) VALUES (?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: GeocacheLogLastUpdatedEntity) {
    statement.bindText(1, entity.cacheRefCode)
    statement.bindLong(2, entity.lastUpdated)
  }
}
