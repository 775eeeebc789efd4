/*
 * Keeps the queue of draft reference codes that still have to be deleted on the server in the
 * drafts_pending_delete table. Writes run through performSuspending as write transactions, and
 * reads run on a read-only connection. observeDraftUploads wraps the same SELECT in a Flow that
 * Room runs again whenever drafts_pending_delete changes. Both read paths go through readRows,
 * which turns each row into a DraftPendingDelete holding only its draftRefCode.
 */
package com.pridetix.geocaching.intro.database.drafts.syncing

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room's implementation of [DraftUploadDao] over drafts_pending_delete, the drafts still to be
 * deleted on the server.
 */
public class DraftPendingDeleteDao_Impl(
  private val __db: RoomDatabase,
) : DraftUploadDao {
  private val __insertAdapterOfDraftPendingDelete = DraftPendingDeleteInsertionAdapter()

  /**
   * Returns the SQLite rowid of the inserted row. What happens on a duplicate draftRefCode is
   * decided by DraftPendingDeleteInsertionAdapter, not here.
   */
  public override suspend fun insertDraftUpload(draftPendingDelete: DraftPendingDelete): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDraftPendingDelete.insertAndReturnId(_connection, draftPendingDelete)
  }

  /**
   * Deletes the row of this draftRefCode and returns 0 or 1, since draftRefCode is the key.
   */
  public override suspend fun deleteByRefCode(refCode: String): Int = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM drafts_pending_delete WHERE draftRefCode =?").use { _stmt ->
      _stmt.bindText(1, refCode)
      _stmt.step()
      // This is read right after step on the same connection, so the count belongs to this DELETE
      // and not to an earlier statement.
      getTotalChangedRows(_connection)
    }
  }

  public override suspend fun getDraftUploads(): List<DraftPendingDelete> = performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT * FROM drafts_pending_delete").use { readRows(it) }
  }

  /**
   * The Flow emits the full list when collected and again after each write to
   * drafts_pending_delete. An empty table emits an empty list, not null.
   */
  public override fun observeDraftUploads(): Flow<List<DraftPendingDelete>> = createFlow(__db, false, arrayOf("drafts_pending_delete")) { _connection ->
    _connection.prepare("SELECT * FROM drafts_pending_delete").use { readRows(it) }
  }

  /**
   * The column index is looked up by name once, before the loop. A missing draftRefCode column
   * throws before any row is read.
   */
  private fun readRows(_stmt: SQLiteStatement): List<DraftPendingDelete> {
    val _columnIndexOfDraftRefCode: Int = getColumnIndexOrThrow(_stmt, "draftRefCode")
    val _result: MutableList<DraftPendingDelete> = mutableListOf()
    while (_stmt.step()) {
      _result.add(DraftPendingDelete(_stmt.getText(_columnIndexOfDraftRefCode)))
    }
    return _result
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
