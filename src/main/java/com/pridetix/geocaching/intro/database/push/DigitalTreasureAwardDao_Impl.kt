/*
 * Stores and reads award rows in digital_treasure_awards through Room. insert, update and delete
 * each run a suspending write transaction on __db and pass the item to one of three adapters built
 * with the DAO. findById instead runs a blocking read-only call outside a transaction and maps at
 * most one row into a DigitalTreasureAward.
 */
package com.pridetix.geocaching.intro.database.push

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import kotlin.reflect.KClass

/**
 * Room's implementation of [PushRecordDao] over digital_treasure_awards. A row needs its
 * queued_notification_table row first (foreign key on timestamp).
 */
public class DigitalTreasureAwardDao_Impl(
  private val __db: RoomDatabase,
) : PushRecordDao() {
  /**
   * Each adapter is created once per DAO instance and reused by every call. insertAndReturnId
   * yields the new row's ID, which insert returns as a Long.
   */
  private val __insertAdapterOfDigitalTreasureAward = DigitalTreasureAwardInsertAdapter()

  private val __deleteAdapterOfDigitalTreasureAward = DigitalTreasureAwardDeleteAdapter()

  private val __updateAdapterOfDigitalTreasureAward = DigitalTreasureAwardUpdateAdapter()

  public override suspend fun insert(item: DigitalTreasureAward): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDigitalTreasureAward.insertAndReturnId(_connection, item)
  }

  public override suspend fun update(item: DigitalTreasureAward): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfDigitalTreasureAward.handle(_connection, item)
  }

  public override suspend fun delete(item: DigitalTreasureAward): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfDigitalTreasureAward.handle(_connection, item)
  }

  /**
   * Null when no award has this timestamp.
   */
  public override fun findById(timestamp: Long): DigitalTreasureAward? = performBlocking(__db, true, false) { _connection ->
    _connection.prepare("SELECT * FROM digital_treasure_awards WHERE timestamp = ?").use { _stmt ->
      _stmt.bindLong(1, timestamp)
      // step() is true when a row is available, and only that first row is read. The Int columns
      // come back as Long and are narrowed with toInt().
      if (_stmt.step()) {
        DigitalTreasureAward(
          timestamp = _stmt.getLong(getColumnIndexOrThrow(_stmt, "timestamp")),
          campaignID = _stmt.getLong(getColumnIndexOrThrow(_stmt, "campaignID")).toInt(),
          treasureID = _stmt.getLong(getColumnIndexOrThrow(_stmt, "treasureID")).toInt(),
          rarityID = _stmt.getLong(getColumnIndexOrThrow(_stmt, "rarityID")).toInt(),
        )
      } else {
        null
      }
    }
  }

  public companion object {
    /**
     * Empty because every column read here is a plain integer, so no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
