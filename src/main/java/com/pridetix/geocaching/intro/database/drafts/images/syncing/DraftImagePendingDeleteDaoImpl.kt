/*
 * Reads and writes the draft_images_pending_delete table through a RoomDatabase, implementing
 * ImageUploadDao. insertUpload adds or replaces a row keyed by imageGuid, and deleteByImageGuid
 * removes it again. getUploads returns a one-time snapshot, while observeUploads streams the table
 * as a Flow that queries again after every change, including changes from these two write methods.
 * Both columns are non-null text, so rows map to DraftImagePendingDelete without null checks.
 */
package com.pridetix.geocaching.intro.database.drafts.images.syncing

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class DraftImagePendingDeleteDaoImpl(
  __db: RoomDatabase,
) : ImageUploadDao {
  private val __db: RoomDatabase

  private val insertAdapter: EntityInsertAdapter<DraftImagePendingDelete>
  init {
    this.__db = __db
    this.insertAdapter = object : EntityInsertAdapter<DraftImagePendingDelete>() {
      // OR REPLACE on the imageGuid key means inserting the same image guid twice leaves one row,
      // carrying the draftRefCode from the later call.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `draft_images_pending_delete` (`draftRefCode`,`imageGuid`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DraftImagePendingDelete) {
        statement.bindText(1, entity.draftRefCode)
        statement.bindText(2, entity.imageGuid)
      }
    }
  }

  /**
   * Write inside a transaction; returns the rowid SQLite reports for the inserted row.
   */
  public override suspend fun insertUpload(upload: DraftImagePendingDelete): Long = performSuspending(__db, false, true) { _connection ->
    insertAdapter.insertAndReturnId(_connection, upload)
  }

  public override suspend fun getUploads(): List<DraftImagePendingDelete> {
    val _sql: String = "SELECT * FROM draft_images_pending_delete"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfDraftRefCode: Int = getColumnIndexOrThrow(_stmt, "draftRefCode")
        val _columnIndexOfImageGuid: Int = getColumnIndexOrThrow(_stmt, "imageGuid")
        val _result: MutableList<DraftImagePendingDelete> = mutableListOf()
        while (_stmt.step()) {
          val _item: DraftImagePendingDelete
          val _tmpDraftRefCode: String
          // getText is called without an isNull check because both columns come from non-null
          // Kotlin fields, which Room declares NOT NULL.
          _tmpDraftRefCode = _stmt.getText(_columnIndexOfDraftRefCode)
          val _tmpImageGuid: String
          _tmpImageGuid = _stmt.getText(_columnIndexOfImageGuid)
          _item = DraftImagePendingDelete(_tmpDraftRefCode,_tmpImageGuid)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * imageGuid is the primary key here, so the result is 1 when the row existed and 0 otherwise.
   */
  public override suspend fun deleteByImageGuid(imageGuid: String): Int {
    val _sql: String = "DELETE FROM draft_images_pending_delete WHERE imageGuid =?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, imageGuid)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits a fresh list when collected and again whenever Room reports that
   * draft_images_pending_delete changed.
   */
  public override fun observeUploads(): Flow<List<DraftImagePendingDelete>> {
    val _sql: String = "SELECT * FROM draft_images_pending_delete"
    return createFlow(__db, false, arrayOf("draft_images_pending_delete")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfDraftRefCode: Int = getColumnIndexOrThrow(_stmt, "draftRefCode")
        val _columnIndexOfImageGuid: Int = getColumnIndexOrThrow(_stmt, "imageGuid")
        val _result: MutableList<DraftImagePendingDelete> = mutableListOf()
        while (_stmt.step()) {
          val _item: DraftImagePendingDelete
          val _tmpDraftRefCode: String
          _tmpDraftRefCode = _stmt.getText(_columnIndexOfDraftRefCode)
          val _tmpImageGuid: String
          _tmpImageGuid = _stmt.getText(_columnIndexOfImageGuid)
          _item = DraftImagePendingDelete(_tmpDraftRefCode,_tmpImageGuid)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty, because both columns are plain strings that need no converters.
     */
    public fun requiredConverters(): List<KClass<*>> = emptyList()
  }
}
