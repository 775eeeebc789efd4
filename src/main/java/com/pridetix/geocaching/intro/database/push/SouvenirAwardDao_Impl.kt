/*
 * Stores and reads souvenir award rows in souvenir_award_table through Room. insert, update and
 * delete run suspending write transactions on __db through adapters built once per DAO. findById
 * is a blocking read-only lookup that maps at most one row into a SouvenirAward.
 */
package com.pridetix.geocaching.intro.database.push

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import kotlin.reflect.KClass

/**
 * Room's implementation of [PushSettingsDao] over souvenir_award_table. A row needs its
 * queued_notification_table row first (foreign key on timestamp).
 */
public class SouvenirAwardDao_Impl(
  private val __db: RoomDatabase,
) : PushSettingsDao() {
  private val __insertAdapterOfSouvenirAward = SouvenirAwardInsertAdapter()

  private val __deleteAdapterOfSouvenirAward = SouvenirAwardDeleteAdapter()

  private val __updateAdapterOfSouvenirAward = SouvenirAwardUpdateAdapter()

  /**
   * Returns the row ID that the insert adapter reports for the new row.
   */
  public override suspend fun insert(item: SouvenirAward): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSouvenirAward.insertAndReturnId(_connection, item)
  }

  public override suspend fun update(item: SouvenirAward): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfSouvenirAward.handle(_connection, item)
  }

  public override suspend fun delete(item: SouvenirAward): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfSouvenirAward.handle(_connection, item)
  }

  /**
   * Null when no award has this timestamp.
   */
  public override fun findById(timestamp: Long): SouvenirAward? = performBlocking(__db, true, false) { _connection ->
    _connection.prepare("SELECT * FROM souvenir_award_table WHERE timestamp = ?").use { _stmt ->
      _stmt.bindLong(1, timestamp)
      // Only the first row returned is read. souvenirID comes back as a Long and is narrowed with
      // toInt(), while imageURL is read as text.
      if (_stmt.step()) {
        SouvenirAward(
          timestamp = _stmt.getLong(getColumnIndexOrThrow(_stmt, "timestamp")),
          souvenirID = _stmt.getLong(getColumnIndexOrThrow(_stmt, "souvenirID")).toInt(),
          imageURL = _stmt.getText(getColumnIndexOrThrow(_stmt, "imageURL")),
        )
      } else {
        null
      }
    }
  }

  public companion object {
    /**
     * Empty because the columns are plain integers and text, which need no type converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
