/*
 * Keeps a queue of pending notifications in queued_notification_table, keyed by their insert time.
 * Writes go through three reusable adapters or through deleteById, each in a suspending write
 * transaction on __db. observeAll exposes the head of the queue as a Flow that Room re-runs
 * whenever the table is invalidated. Removing the head with deleteById or delete therefore makes
 * the flow emit the next oldest row, or null once the queue is empty.
 */
package com.pridetix.geocaching.intro.database.push

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room's implementation of [PendingPushDao] over queued_notification_table. Deleting a row also
 * deletes its award row (ON DELETE CASCADE).
 */
public class NotificationQueueingDao_Impl(
  private val __db: RoomDatabase,
) : PendingPushDao() {
  private val __insertAdapterOfQueuedNotification = QueuedNotificationInsertAdapter()

  private val __deleteAdapterOfQueuedNotification = QueuedNotificationDeleteAdapter()

  private val __updateAdapterOfQueuedNotification = QueuedNotificationUpdateAdapter()

  public override suspend fun insert(item: QueuedNotification): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfQueuedNotification.insertAndReturnId(_connection, item)
  }

  public override suspend fun update(item: QueuedNotification): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfQueuedNotification.handle(_connection, item)
  }

  public override suspend fun delete(item: QueuedNotification): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfQueuedNotification.handle(_connection, item)
  }

  /**
   * Removes the queued notification inserted at [key].
   */
  public override suspend fun deleteById(key: Long): Unit = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM queued_notification_table WHERE timeOfInsert = ?").use { _stmt ->
      _stmt.bindLong(1, key)
      // A DELETE produces no rows, so step() only executes it. A key with no matching row deletes
      // nothing and raises no error.
      _stmt.step()
    }
  }

  /**
   * Emits the oldest queued notification, or null when the queue is empty, each time the table
   * changes.
   */
  public override fun observeAll(): Flow<QueuedNotification?> = createFlow(__db, false, arrayOf("queued_notification_table")) { _connection ->
    _connection.prepare("SELECT * FROM queued_notification_table ORDER BY timeOfInsert LIMIT 1").use { _stmt ->
      if (_stmt.step()) {
        // Ascending timeOfInsert with LIMIT 1 picks the oldest row. With rows at 100 and 250 this
        // emits the row at 100, then the row at 250 once the first is deleted. Rows with equal
        // times have no defined order.
        QueuedNotification(
          timeOfInsert = _stmt.getLong(getColumnIndexOrThrow(_stmt, "timeOfInsert")),
          enumeratedType = _stmt.getLong(getColumnIndexOrThrow(_stmt, "enumeratedType")).toInt(),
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
