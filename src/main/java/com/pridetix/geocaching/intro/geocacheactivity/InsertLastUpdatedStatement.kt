/*
 * Inserts a cacheRefCode and lastUpdated pair into geocache_log_last_updated, binding them in that
 * order. If the insert would break a key or uniqueness constraint, SQLite skips it and the old
 * timestamp stays.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

public class InsertLastUpdatedStatement : EntityInsertAdapter<GeocacheLogLastUpdated>() {
  protected override fun createQuery(): String =
      "INSERT OR IGNORE INTO `geocache_log_last_updated` (`cacheRefCode`,`lastUpdated`) VALUES (?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: GeocacheLogLastUpdated) {
    statement.bindText(1, entity.cacheRefCode)
    statement.bindLong(2, entity.lastUpdated)
  }
}
