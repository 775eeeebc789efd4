/*
 * Reads and writes the draft_images_pending_create table through a RoomDatabase, implementing
 * ImageSyncDao. Rows enter through insertSyncImage and its one insert adapter. updateSyncStatus
 * later fills in draftRefCode for a draftGuid, and deleteByImageGuid removes rows by the embedded
 * image's guid. getPendingImages returns one snapshot of all rows. observePendingImages returns a
 * Flow that re-runs the same SELECT whenever Room marks the table changed, so each of the three
 * write methods causes a new emission.
 */
package com.pridetix.geocaching.intro.database.drafts.images.syncing

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.pridetix.geocaching.intro.database.drafts.images.DraftImage2
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class DraftImagePendingCreateDaoImpl(
  __db: RoomDatabase,
) : ImageSyncDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insertSyncImage call; it holds the INSERT text and the
   * binding of one entity to its six placeholders.
   */
  private val insertAdapter: EntityInsertAdapter<DraftImagePendingCreate>
  init {
    this.__db = __db
    this.insertAdapter = object : EntityInsertAdapter<DraftImagePendingCreate>() {
      // OR REPLACE deletes and rewrites any row with the same draftGuid primary key, so a draft
      // keeps only the most recently inserted image. Placeholders follow entity order: draftGuid,
      // draftRefCode, then the embedded imageGuid, name, description, url.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `draft_images_pending_create` (`draftGuid`,`draftRefCode`,`imageGuid`,`name`,`description`,`url`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DraftImagePendingCreate) {
        statement.bindText(1, entity.draftGuid)
        val _tmpDraftRefCode: String? = entity.draftRefCode
        // bindText takes only a non-null string, so a draft with no reference code yet is stored
        // as SQL NULL through bindNull.
        if (_tmpDraftRefCode == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpDraftRefCode)
        }
        statement.bindText(3, entity.image.imageGuid)
        statement.bindText(4, entity.image.name)
        val _tmpDescription: String? = entity.image.description
        if (_tmpDescription == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpDescription)
        }
        statement.bindText(6, entity.image.url)
      }
    }
  }

  /**
   * Runs as a write inside a transaction and returns the rowid SQLite reports for the inserted
   * row.
   */
  public override suspend fun insertSyncImage(logImage: DraftImagePendingCreate): Long = performSuspending(__db, false, true) { _connection ->
    insertAdapter.insertAndReturnId(_connection, logImage)
  }

  public override suspend fun getPendingImages(): List<DraftImagePendingCreate> {
    val _sql: String = "SELECT * FROM draft_images_pending_create"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name because SELECT * fixes no order; a renamed or missing column
        // throws here before any row is read, and finally still closes the statement.
        val _columnIndexOfDraftGuid: Int = getColumnIndexOrThrow(_stmt, "draftGuid")
        val _columnIndexOfDraftRefCode: Int = getColumnIndexOrThrow(_stmt, "draftRefCode")
        val _columnIndexOfImageGuid: Int = getColumnIndexOrThrow(_stmt, "imageGuid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _result: MutableList<DraftImagePendingCreate> = mutableListOf()
        // step() returns false after the last row, so an empty table yields an empty list, never
        // null.
        while (_stmt.step()) {
          val _item: DraftImagePendingCreate
          val _tmpDraftGuid: String
          _tmpDraftGuid = _stmt.getText(_columnIndexOfDraftGuid)
          val _tmpDraftRefCode: String?
          if (_stmt.isNull(_columnIndexOfDraftRefCode)) {
            _tmpDraftRefCode = null
          } else {
            _tmpDraftRefCode = _stmt.getText(_columnIndexOfDraftRefCode)
          }
          // The embedded image has no column prefix, so its fields come straight from the
          // imageGuid, name, description and url columns.
          val _tmpImage: DraftImage2 = DraftImage2(
            imageGuid = _stmt.getText(_columnIndexOfImageGuid),
            name = _stmt.getText(_columnIndexOfName),
            description = if (_stmt.isNull(_columnIndexOfDescription)) null else _stmt.getText(_columnIndexOfDescription),
            url = _stmt.getText(_columnIndexOfUrl),
          )
          _item = DraftImagePendingCreate(_tmpDraftGuid,_tmpDraftRefCode,_tmpImage)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets draftRefCode on the row whose draftGuid matches. Because draftGuid is the primary key,
   * the result is 1 on a match and 0 otherwise. For example, updateSyncStatus("a", "X") on a table
   * holding only draft "b" changes nothing and returns 0.
   */
  public override suspend fun updateSyncStatus(draftGuid: String, refCode: String): Int {
    val _sql: String = "UPDATE draft_images_pending_create SET draftRefCode =? WHERE draftGuid =?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, refCode)
        _argIndex = 2
        _stmt.bindText(_argIndex, draftGuid)
        // step() runs the UPDATE, and getTotalChangedRows then reads how many rows that last
        // statement changed on this connection.
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * imageGuid is not this table's key, so every row holding that image guid is removed and the
   * count can exceed 1; 0 means nothing matched.
   */
  public override suspend fun deleteByImageGuid(imageGuid: String): Int {
    val _sql: String = "DELETE FROM draft_images_pending_create WHERE imageGuid =?"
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
   * Unlike getPendingImages, this query runs only when the Flow is collected and runs again after
   * each invalidation of draft_images_pending_create.
   */
  public override fun observePendingImages(): Flow<List<DraftImagePendingCreate>> {
    val _sql: String = "SELECT * FROM draft_images_pending_create"
    return createFlow(__db, false, arrayOf("draft_images_pending_create")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfDraftGuid: Int = getColumnIndexOrThrow(_stmt, "draftGuid")
        val _columnIndexOfDraftRefCode: Int = getColumnIndexOrThrow(_stmt, "draftRefCode")
        val _columnIndexOfImageGuid: Int = getColumnIndexOrThrow(_stmt, "imageGuid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _result: MutableList<DraftImagePendingCreate> = mutableListOf()
        while (_stmt.step()) {
          val _item: DraftImagePendingCreate
          val _tmpDraftGuid: String
          _tmpDraftGuid = _stmt.getText(_columnIndexOfDraftGuid)
          val _tmpDraftRefCode: String?
          if (_stmt.isNull(_columnIndexOfDraftRefCode)) {
            _tmpDraftRefCode = null
          } else {
            _tmpDraftRefCode = _stmt.getText(_columnIndexOfDraftRefCode)
          }
          val _tmpImage: DraftImage2 = DraftImage2(
            imageGuid = _stmt.getText(_columnIndexOfImageGuid),
            name = _stmt.getText(_columnIndexOfName),
            description = if (_stmt.isNull(_columnIndexOfDescription)) null else _stmt.getText(_columnIndexOfDescription),
            url = _stmt.getText(_columnIndexOfUrl),
          )
          _item = DraftImagePendingCreate(_tmpDraftGuid,_tmpDraftRefCode,_tmpImage)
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
     * No TypeConverters are needed, because every column maps to a String or a nullable String.
     */
    public fun requiredConverters(): List<KClass<*>> = emptyList()
  }
}
