/*
 * Persists logs that still have to be posted in logs_pending_post and reads them back as
 * LogPendingPost values across eight columns. Inserts go through an inline adapter whose bind
 * indices must match the column list of its INSERT. The one-shot list and the observed Flow both
 * decode through readRows, so they always agree. Booleans are stored as 0 or 1, the log time as
 * UTC text written by formatIsoUtc and read by parseUtcDateTime, and the log type by its numeric
 * id.
 */
package com.pridetix.geocaching.intro.database.drafts.syncing

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.pridetix.geocaching.intro.geocache.model.LogType
import com.pridetix.geocaching.intro.util.formatIsoUtc
import com.pridetix.geocaching.intro.util.parseUtcDateTime
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room's implementation of [DraftSyncRecordDao] over logs_pending_post, the logs still to be
 * posted.
 */
public class LogPendingPostDao_Impl(
  private val __db: RoomDatabase,
) : DraftSyncRecordDao {
  // REPLACE: inserting a log whose guid already exists overwrites that row.
  private val __insertAdapterOfLogPendingPost: EntityInsertAdapter<LogPendingPost> =
      object : EntityInsertAdapter<LogPendingPost>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `logs_pending_post` (`guid`,`geocacheRefCode`,`hasImage`,`note`,`dateLoggedUtc`,`logType`,`favorited`,`associatedDraftRefCodeForImagePatching`) VALUES (?,?,?,?,?,?,?,?)"

    // Each index follows the column order in createQuery. Adding or reordering a column means
    // changing both places, or values land in the wrong columns.
    protected override fun bind(statement: SQLiteStatement, entity: LogPendingPost) {
      statement.bindText(1, entity.guid)
      statement.bindText(2, entity.geocacheRefCode)
      statement.bindLong(3, if (entity.hasImage) 1L else 0L)
      statement.bindText(4, entity.note)
      // The text written here must be something parseUtcDateTime in readRows accepts. A value it
      // can't parse makes the !! there throw on every later read of this table.
      statement.bindText(5, entity.dateLoggedUtc.formatIsoUtc())
      // Only the numeric id is stored. readRows maps it back with LogType.fromId.
      statement.bindLong(6, entity.logType.id.toLong())
      statement.bindLong(7, if (entity.favorited) 1L else 0L)
      val _tmpRefCode: String? = entity.associatedDraftRefCodeForImagePatching
      // A null reference code is stored as SQL NULL. readRows checks for this with isNull before
      // it reads text.
      if (_tmpRefCode == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpRefCode)
      }
    }
  }

  /**
   * Returns the rowid of the written row. Because of REPLACE, this also holds when an older row
   * with the same guid was removed first.
   */
  public override suspend fun insertDraftRecord(logPendingPost: LogPendingPost): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLogPendingPost.insertAndReturnId(_connection, logPendingPost)
  }

  /**
   * Deletes the row of this guid and returns how many went; 0 when no row has it.
   */
  public override suspend fun deleteByGuid(guid: String): Int = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM logs_pending_post WHERE guid =?").use { _stmt ->
      _stmt.bindText(1, guid)
      _stmt.step()
      getTotalChangedRows(_connection)
    }
  }

  /**
   * Reads on a read-only connection outside a transaction. Returns an empty list when nothing is
   * pending.
   */
  public override suspend fun getDraftRecords(): List<LogPendingPost> = performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT * FROM logs_pending_post").use { readRows(it) }
  }

  public override fun observeDraftRecords(): Flow<List<LogPendingPost>> = createFlow(__db, false, arrayOf("logs_pending_post")) { _connection ->
    _connection.prepare("SELECT * FROM logs_pending_post").use { readRows(it) }
  }

  /**
   * Column indices are looked up by name once, so the column order of SELECT * does not matter. A
   * missing column throws before any row is decoded.
   */
  private fun readRows(_stmt: SQLiteStatement): List<LogPendingPost> {
    val _columnIndexOfGuid: Int = getColumnIndexOrThrow(_stmt, "guid")
    val _columnIndexOfGeocacheRefCode: Int = getColumnIndexOrThrow(_stmt, "geocacheRefCode")
    val _columnIndexOfHasImage: Int = getColumnIndexOrThrow(_stmt, "hasImage")
    val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
    val _columnIndexOfDateLoggedUtc: Int = getColumnIndexOrThrow(_stmt, "dateLoggedUtc")
    val _columnIndexOfLogType: Int = getColumnIndexOrThrow(_stmt, "logType")
    val _columnIndexOfFavorited: Int = getColumnIndexOrThrow(_stmt, "favorited")
    val _columnIndexOfRefCode: Int = getColumnIndexOrThrow(_stmt, "associatedDraftRefCodeForImagePatching")
    val _result: MutableList<LogPendingPost> = mutableListOf()
    while (_stmt.step()) {
      // If parseUtcDateTime returns null for the stored text, the !! throws and the whole read
      // fails rather than skipping that row. A NULL associatedDraftRefCodeForImagePatching becomes
      // null.
      _result.add(LogPendingPost(
        guid = _stmt.getText(_columnIndexOfGuid),
        geocacheRefCode = _stmt.getText(_columnIndexOfGeocacheRefCode),
        hasImage = _stmt.getLong(_columnIndexOfHasImage) != 0L,
        note = _stmt.getText(_columnIndexOfNote),
        dateLoggedUtc = _stmt.getText(_columnIndexOfDateLoggedUtc).parseUtcDateTime()!!,
        logType = LogType.fromId(_stmt.getLong(_columnIndexOfLogType).toInt()),
        favorited = _stmt.getLong(_columnIndexOfFavorited) != 0L,
        associatedDraftRefCodeForImagePatching = if (_stmt.isNull(_columnIndexOfRefCode)) null else _stmt.getText(_columnIndexOfRefCode),
      ))
    }
    return _result
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
