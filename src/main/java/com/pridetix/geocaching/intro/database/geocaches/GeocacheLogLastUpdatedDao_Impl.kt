/*
 * Records a lastUpdated number per geocache reference code in geocache_log_last_updated, marking
 * when that geocache's logs were last fetched. Insert, update and delete hand the entity to
 * adapters, each inside a write transaction. findGeocacheByCode reads at most one row on a
 * read-only connection.
 */
package com.pridetix.geocaching.intro.database.geocaches

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import kotlin.reflect.KClass

/**
 * Room's implementation of [GeocacheByCodeDao]: when the logs of each geocache were last fetched,
 * in geocache_log_last_updated.
 */
public class GeocacheLogLastUpdatedDao_Impl(
  private val __db: RoomDatabase,
) : GeocacheByCodeDao() {
  private val __insertAdapterOfGeocacheLogLastUpdatedEntity = GeocacheLogLastUpdatedInsertAdapter()

  private val __deleteAdapterOfGeocacheLogLastUpdatedEntity = GeocacheLogLastUpdatedDeleteAdapter()

  private val __updateAdapterOfGeocacheLogLastUpdatedEntity = GeocacheLogLastUpdatedUpdateAdapter()

  public override suspend fun insert(item: GeocacheLogLastUpdatedEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGeocacheLogLastUpdatedEntity.insertAndReturnId(_connection, item)
  }

  /**
   * The adapter's changed-row count is dropped. An item with no stored row therefore gives the
   * caller no signal, for update here and for delete below.
   */
  public override suspend fun update(item: GeocacheLogLastUpdatedEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfGeocacheLogLastUpdatedEntity.handle(_connection, item)
  }

  public override suspend fun delete(item: GeocacheLogLastUpdatedEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfGeocacheLogLastUpdatedEntity.handle(_connection, item)
  }

  /**
   * Null when the logs of this geocache were never stored.
   */
  public override suspend fun findGeocacheByCode(geocacheCode: String): GeocacheLogLastUpdatedEntity? = performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT * FROM geocache_log_last_updated WHERE cacheRefCode = ?").use { _stmt ->
      _stmt.bindText(1, geocacheCode)
      // Only the first matching row is used. With no match, step returns false and the method
      // returns null.
      if (_stmt.step()) {
        // lastUpdated is returned as the raw stored long. Its unit is whatever the writer stored.
        GeocacheLogLastUpdatedEntity(
          cacheRefCode = _stmt.getText(getColumnIndexOrThrow(_stmt, "cacheRefCode")),
          lastUpdated = _stmt.getLong(getColumnIndexOrThrow(_stmt, "lastUpdated")),
        )
      } else {
        null
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
