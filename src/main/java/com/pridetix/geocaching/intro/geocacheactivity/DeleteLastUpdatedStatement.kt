/*
 * Deletes the geocache_log_last_updated row whose cacheRefCode equals the entity's. bind fills
 * that one placeholder, and no other field of the entity is read.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

public class DeleteLastUpdatedStatement : EntityDeleteOrUpdateAdapter<GeocacheLogLastUpdated>() {
  protected override fun createQuery(): String =
      "DELETE FROM `geocache_log_last_updated` WHERE `cacheRefCode` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: GeocacheLogLastUpdated) {
    statement.bindText(1, entity.cacheRefCode)
  }
}
