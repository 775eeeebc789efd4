/*
 * Rewrites lastUpdated for the geocache_log_last_updated row that matches the entity's
 * cacheRefCode. That code is bound twice, for SET and for WHERE, so the key never changes; a
 * constraint failure aborts the statement.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

public class UpdateLastUpdatedStatement : EntityDeleteOrUpdateAdapter<GeocacheLogLastUpdated>() {
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `geocache_log_last_updated` SET `cacheRefCode` = ?,`lastUpdated` = ? WHERE `cacheRefCode` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: GeocacheLogLastUpdated) {
    statement.bindText(1, entity.cacheRefCode)
    statement.bindLong(2, entity.lastUpdated)
    statement.bindText(3, entity.cacheRefCode)
  }
}
