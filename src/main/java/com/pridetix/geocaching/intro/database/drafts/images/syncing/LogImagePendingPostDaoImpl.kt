/*
 * Reads and writes the log_images_pending_post table through a RoomDatabase, implementing
 * ImageSyncRecordDao. insertSyncRecord can store a record before its log has a reference code, and
 * updateSyncRecord later sets logRefCode for a logGuid. getSyncRecords returns only records whose
 * logRefCode is set, while findSyncRecord looks up one logGuid regardless of that code.
 * deleteByImageGuid removes records by the embedded image guid. This DAO offers no Flow, so
 * callers see changes only by querying again.
 */
package com.pridetix.geocaching.intro.database.drafts.images.syncing

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.pridetix.geocaching.intro.database.drafts.images.DraftImage2
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class LogImagePendingPostDaoImpl(
  __db: RoomDatabase,
) : ImageSyncRecordDao {
  private val __db: RoomDatabase

  /**
   * Reused by every insertSyncRecord call; it binds the six columns in entity order.
   */
  private val insertAdapter: EntityInsertAdapter<LogImagePendingPost>
  init {
    this.__db = __db
    this.insertAdapter = object : EntityInsertAdapter<LogImagePendingPost>() {
      // A second insert with the same logGuid replaces the earlier row, so each log keeps one
      // pending image.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `log_images_pending_post` (`logGuid`,`logRefCode`,`imageGuid`,`name`,`description`,`url`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LogImagePendingPost) {
        statement.bindText(1, entity.logGuid)
        val _tmpLogRefCode: String? = entity.logRefCode
        // A missing logRefCode is stored as SQL NULL, which keeps the record out of getSyncRecords
        // until updateSyncRecord sets it.
        if (_tmpLogRefCode == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpLogRefCode)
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
   * Write inside a transaction; returns the inserted row's rowid as reported by SQLite.
   */
  public override suspend fun insertSyncRecord(logImage: LogImagePendingPost): Long = performSuspending(__db, false, true) { _connection ->
    insertAdapter.insertAndReturnId(_connection, logImage)
  }

  /**
   * The code is bound first and the guid second, matching SET before WHERE. Because logGuid is the
   * primary key, the result is 1 or 0. For example, after inserting logGuid "g" with a null code,
   * updateSyncRecord("g", "C") returns 1, and the record then appears in getSyncRecords.
   */
  public override suspend fun updateSyncRecord(guid: String, code: String): Int {
    val _sql: String = "UPDATE log_images_pending_post SET logRefCode =? WHERE logGuid =?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, code)
        _argIndex = 2
        _stmt.bindText(_argIndex, guid)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * imageGuid is not this table's key, so all records sharing that image guid are deleted, and the
   * number removed is returned.
   */
  public override suspend fun deleteByImageGuid(imageGuid: String): Int {
    val _sql: String = "DELETE FROM log_images_pending_post WHERE imageGuid =?"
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
   * The WHERE clause filters out NULL codes, so every returned item has a non-null logRefCode even
   * though the mapping below still checks for null. An empty list means no record has a code yet.
   */
  public override suspend fun getSyncRecords(): List<LogImagePendingPost> {
    val _sql: String = "SELECT * FROM log_images_pending_post WHERE logRefCode IS NOT NULL"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfLogGuid: Int = getColumnIndexOrThrow(_stmt, "logGuid")
        val _columnIndexOfLogRefCode: Int = getColumnIndexOrThrow(_stmt, "logRefCode")
        val _columnIndexOfImageGuid: Int = getColumnIndexOrThrow(_stmt, "imageGuid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _result: MutableList<LogImagePendingPost> = mutableListOf()
        while (_stmt.step()) {
          val _item: LogImagePendingPost
          val _tmpLogGuid: String
          _tmpLogGuid = _stmt.getText(_columnIndexOfLogGuid)
          val _tmpLogRefCode: String?
          if (_stmt.isNull(_columnIndexOfLogRefCode)) {
            _tmpLogRefCode = null
          } else {
            _tmpLogRefCode = _stmt.getText(_columnIndexOfLogRefCode)
          }
          val _tmpImage: DraftImage2 = DraftImage2(
            imageGuid = _stmt.getText(_columnIndexOfImageGuid),
            name = _stmt.getText(_columnIndexOfName),
            description = if (_stmt.isNull(_columnIndexOfDescription)) null else _stmt.getText(_columnIndexOfDescription),
            url = _stmt.getText(_columnIndexOfUrl),
          )
          _item = LogImagePendingPost(_tmpLogGuid,_tmpLogRefCode,_tmpImage)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up a record by primary key, including one whose logRefCode is still NULL, and returns
   * null when no record has that logGuid.
   */
  public override suspend fun findSyncRecord(logGuid: String): LogImagePendingPost? {
    val _sql: String = "SELECT * FROM log_images_pending_post WHERE logGuid= ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binding before the column lookups is fine, because the column indexes depend only on the
        // prepared SELECT *, not on bound values.
        _stmt.bindText(_argIndex, logGuid)
        val _columnIndexOfLogGuid: Int = getColumnIndexOrThrow(_stmt, "logGuid")
        val _columnIndexOfLogRefCode: Int = getColumnIndexOrThrow(_stmt, "logRefCode")
        val _columnIndexOfImageGuid: Int = getColumnIndexOrThrow(_stmt, "imageGuid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
        val _result: LogImagePendingPost?
        if (_stmt.step()) {
          val _tmpLogGuid: String
          _tmpLogGuid = _stmt.getText(_columnIndexOfLogGuid)
          val _tmpLogRefCode: String?
          if (_stmt.isNull(_columnIndexOfLogRefCode)) {
            _tmpLogRefCode = null
          } else {
            _tmpLogRefCode = _stmt.getText(_columnIndexOfLogRefCode)
          }
          val _tmpImage: DraftImage2 = DraftImage2(
            imageGuid = _stmt.getText(_columnIndexOfImageGuid),
            name = _stmt.getText(_columnIndexOfName),
            description = if (_stmt.isNull(_columnIndexOfDescription)) null else _stmt.getText(_columnIndexOfDescription),
            url = _stmt.getText(_columnIndexOfUrl),
          )
          _result = LogImagePendingPost(_tmpLogGuid,_tmpLogRefCode,_tmpImage)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty, because all columns are strings.
     */
    public fun requiredConverters(): List<KClass<*>> = emptyList()
  }
}
