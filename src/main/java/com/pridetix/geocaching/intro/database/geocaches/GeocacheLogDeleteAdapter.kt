/*
 * Binds a geocache log to a DELETE that matches on logReferenceCode alone, so any two entities
 * with equal reference codes delete the same row, whatever their other fields hold.
 */
package com.pridetix.geocaching.intro.database.geocaches

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

public class GeocacheLogDeleteAdapter() : EntityDeleteOrUpdateAdapter<GeocacheLogEntity>() {
  protected override fun createQuery(): String =
      "DELETE FROM `geocache_logs` WHERE `logReferenceCode` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: GeocacheLogEntity) {
    val _tmp: String = entity.logReferenceCode
    statement.bindText(1, _tmp)
  }
}
