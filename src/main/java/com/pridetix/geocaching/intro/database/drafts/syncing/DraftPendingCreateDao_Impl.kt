/*
 * Room DAO that stores the drafts queued for creation on the server in drafts_pending_create. Each
 * row holds a geoRefCode, a guid and an embedded Draft spread over four columns. bindDraft writes
 * those columns and readDraft reads them back, so the two must agree on column names and
 * encodings. getDraftSyncs reads the table once, while observeDraftSyncs emits again after every
 * change to it.
 */
package com.pridetix.geocaching.intro.database.drafts.syncing

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.pridetix.geocaching.intro.database.drafts.Draft
import com.pridetix.geocaching.intro.geocache.model.LogType
import com.pridetix.geocaching.intro.util.formatIsoUtc
import com.pridetix.geocaching.intro.util.parseUtcDateTime
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room's implementation of [DraftSyncDao] over drafts_pending_create, the drafts still to be
 * created on the server.
 */
public class DraftPendingCreateDao_Impl(
  private val __db: RoomDatabase,
) : DraftSyncDao {
  private val __insertAdapterOfDraftPendingCreate: EntityInsertAdapter<DraftPendingCreate> =
      object : EntityInsertAdapter<DraftPendingCreate>() {
    // With OR REPLACE, an insert that conflicts with a stored row overwrites that row instead of
    // failing.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `drafts_pending_create` (`geoRefCode`,`guid`,`logType`,`note`,`dateLoggedUtc`,`useFavoritePoint`) VALUES (?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DraftPendingCreate) {
      statement.bindText(1, entity.geoRefCode)
      statement.bindText(2, entity.guid)
      // Placeholders 3 to 6 are the Draft's columns. bindDraft fills them from index 3 on, in the
      // order of the column list above.
      statement.bindDraft(3, entity.draft)
    }
  }

  /**
   * Runs as a write (not read-only) inside a transaction and returns the new row's id.
   */
  public override suspend fun insertDraftSync(draftPendingCreate: DraftPendingCreate): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDraftPendingCreate.insertAndReturnId(_connection, draftPendingCreate)
  }

  /**
   * Deletes the rows of this guid and returns how many went, 0 when the guid has none.
   */
  public override suspend fun deleteByGuid(guid: String): Int = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM drafts_pending_create WHERE guid =?").use { _stmt ->
      _stmt.bindText(1, guid)
      _stmt.step()
      // Counts the rows changed by the DELETE just stepped, so it must run on the same connection
      // right after step().
      getTotalChangedRows(_connection)
    }
  }

  public override suspend fun getDraftSyncs(): List<DraftPendingCreate> = performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT * FROM drafts_pending_create").use { readRows(it) }
  }

  /**
   * The query reruns and emits a fresh list whenever drafts_pending_create is written.
   */
  public override fun observeDraftSyncs(): Flow<List<DraftPendingCreate>> = createFlow(__db, false, arrayOf("drafts_pending_create")) { _connection ->
    _connection.prepare("SELECT * FROM drafts_pending_create").use { readRows(it) }
  }

  private fun readRows(_stmt: SQLiteStatement): List<DraftPendingCreate> {
    // Column indexes are looked up by name once, before the row loop, and a missing column throws.
    val _columnIndexOfGeoRefCode: Int = getColumnIndexOrThrow(_stmt, "geoRefCode")
    val _columnIndexOfGuid: Int = getColumnIndexOrThrow(_stmt, "guid")
    val _result: MutableList<DraftPendingCreate> = mutableListOf()
    while (_stmt.step()) {
      _result.add(DraftPendingCreate(_stmt.getText(_columnIndexOfGeoRefCode), _stmt.getText(_columnIndexOfGuid), _stmt.readDraft()))
    }
    return _result
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

/**
 * Binds the embedded [Draft] columns logType, note, dateLoggedUtc and useFavoritePoint from
 * [index] on, as the pending-draft tables store them.
 */
internal fun SQLiteStatement.bindDraft(index: Int, draft: Draft) {
  bindLong(index, draft.logType.id.toLong())
  bindText(index + 1, draft.note)
  // The date is stored as ISO UTC text. readDraft parses it back and asserts non-null, so text
  // that doesn't parse throws on read.
  bindText(index + 2, draft.dateLoggedUtc.formatIsoUtc())
  // Stored as 1 or 0, and readDraft treats any nonzero value as true.
  bindLong(index + 3, if (draft.useFavoritePoint) 1L else 0L)
}

/**
 * Reads the embedded [Draft] of the current row by its column names.
 */
internal fun SQLiteStatement.readDraft(): Draft = Draft(
  logType = LogType.fromId(getLong(getColumnIndexOrThrow(this, "logType")).toInt()),
  note = getText(getColumnIndexOrThrow(this, "note")),
  dateLoggedUtc = getText(getColumnIndexOrThrow(this, "dateLoggedUtc")).parseUtcDateTime()!!,
  useFavoritePoint = getLong(getColumnIndexOrThrow(this, "useFavoritePoint")) != 0L,
)
