/*
 * Keeps drafts whose edits still have to be sent in drafts_pending_update, keyed by refCode, and
 * reads them back as DraftPendingUpdate values. The draft's own fields are written by the
 * bindDraft extension and read by readDraft. Those two must agree with each other and with the
 * column list in the INSERT. The one-shot read and the observed Flow share readRows, so both
 * decode rows the same way.
 */
package com.pridetix.geocaching.intro.database.drafts.syncing

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room's implementation of [PendingDraftDao] over drafts_pending_update, the drafts whose changes
 * are still to be sent.
 */
public class PendingDraftUpdateDao_Impl(
  private val __db: RoomDatabase,
) : PendingDraftDao {
  // A row with a clashing refCode is overwritten rather than rejected.
  private val __insertAdapterOfDraftPendingUpdate: EntityInsertAdapter<DraftPendingUpdate> =
      object : EntityInsertAdapter<DraftPendingUpdate>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `drafts_pending_update` (`refCode`,`logType`,`note`,`dateLoggedUtc`,`useFavoritePoint`) VALUES (?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DraftPendingUpdate) {
      statement.bindText(1, entity.refCode)
      // The query has five placeholders and only the first is bound directly. The draft's fields
      // at indices 2 to 5 therefore have to come from bindDraft, in createQuery's column order.
      // SQLite stores any placeholder left unbound as NULL.
      statement.bindDraft(2, entity.draft)
    }
  }

  /**
   * Returns the rowid of the written row. Per the REPLACE query, a later insert for a clashing
   * refCode overwrites the earlier pending update.
   */
  public override suspend fun insertPendingDraft(draft: DraftPendingUpdate): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDraftPendingUpdate.insertAndReturnId(_connection, draft)
  }

  /**
   * Deletes the row of this refCode and returns how many rows went.
   */
  public override suspend fun deleteByRefCode(refCode: String): Int = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM drafts_pending_update WHERE refCode =?").use { _stmt ->
      _stmt.bindText(1, refCode)
      _stmt.step()
      // The changed-row count of this DELETE is 0 when no pending update exists for refCode.
      getTotalChangedRows(_connection)
    }
  }

  public override suspend fun getPendingDrafts(): List<DraftPendingUpdate> = performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT * FROM drafts_pending_update").use { readRows(it) }
  }

  public override fun observePendingDrafts(): Flow<List<DraftPendingUpdate>> = createFlow(__db, false, arrayOf("drafts_pending_update")) { _connection ->
    _connection.prepare("SELECT * FROM drafts_pending_update").use { readRows(it) }
  }

  private fun readRows(_stmt: SQLiteStatement): List<DraftPendingUpdate> {
    val _columnIndexOfRefCode: Int = getColumnIndexOrThrow(_stmt, "refCode")
    val _result: MutableList<DraftPendingUpdate> = mutableListOf()
    while (_stmt.step()) {
      // readDraft reads from the current row, so it must run inside the loop after step has
      // returned true.
      _result.add(DraftPendingUpdate(_stmt.getText(_columnIndexOfRefCode), _stmt.readDraft()))
    }
    return _result
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
