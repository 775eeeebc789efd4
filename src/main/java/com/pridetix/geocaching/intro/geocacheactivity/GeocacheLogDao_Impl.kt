/*
 * Implements the log DAO over Room's connection API. Each method prepares SQL on a connection lent
 * by performSuspending, binds arguments by 1-based index, steps the statement and closes it in a
 * finally block. Four entity adapters, built once in init, hold the fixed SQL for
 * insert-or-ignore, insert-or-replace, delete and update. All four map a GeocacheLogEntity to the
 * same eighteen columns. Reads turn each row back into an entity, rebuilding the nested LogUser
 * from six flat columns and the image list from JSON through the shared CacheConverters.
 * insertLogs runs the inherited loop of replaceLog calls inside one outer transaction.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.l_2
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.pridetix.geocaching.intro.database.CacheConverters
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLog
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

public class GeocacheLogDao_Impl(
  __db: RoomDatabase,
) : GeocacheLogDao() {
  /**
   * Lends the connection to every method; init sets it from the constructor parameter of the same
   * name.
   */
  private val __db: RoomDatabase

  /**
   * Backs insertLog. On a constraint clash SQLite skips the row, and the stored log stays as it
   * was.
   */
  private val __insertAdapterOfGeocacheLogEntity: EntityInsertAdapter<GeocacheLogEntity>

  /**
   * Backs replaceLog, and through it insertLogs. On a clash the old row is deleted and the new one
   * is written.
   */
  private val __replaceAdapterOfGeocacheLogEntity: EntityInsertAdapter<GeocacheLogEntity>

  /**
   * Backs deleteLog and matches rows only by logReferenceCode.
   */
  private val __deleteAdapterOfGeocacheLogEntity: EntityDeleteOrUpdateAdapter<GeocacheLogEntity>

  /**
   * Backs updateLog and rewrites every column of the row whose logReferenceCode matches.
   */
  private val __updateAdapterOfGeocacheLogEntity: EntityDeleteOrUpdateAdapter<GeocacheLogEntity>

  /**
   * One instance serves all three writing adapters and both readers, so the JSON written to the
   * images column is the same JSON they parse back.
   */
  private val __converters: CacheConverters = CacheConverters()
  init {
    this.__db = __db
    this.__insertAdapterOfGeocacheLogEntity = object : EntityInsertAdapter<GeocacheLogEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `geocache_logs` (`logCode`,`cacheRefCode`,`logReferenceCode`,`isTextRot13`,`imageCount`,`logBody`,`logDateUtc`,`logTypeID`,`updatedLat`,`updatedLng`,`images`,`usedFavoritePoint`,`avatarUrl`,`guid`,`id`,`findCount`,`referenceCode`,`username`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binding order must match the placeholder order in the SQL above: index 1 is logCode, and
      // indices 13 to 18 are the nested user fields.
      protected override fun bind(statement: SQLiteStatement, entity: GeocacheLogEntity) {
        statement.bindLong(1, entity.logCode.toLong())
        statement.bindText(2, entity.cacheRefCode)
        statement.bindText(3, entity.logReferenceCode)
        // Booleans are stored as 1 or 0; the readers treat any nonzero value as true.
        val _tmp: Int = if (entity.isTextRot13) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        statement.bindLong(5, entity.imageCount.toLong())
        statement.bindText(6, entity.logBody)
        statement.bindText(7, entity.logDateUtc)
        statement.bindLong(8, entity.logTypeID.toLong())
        statement.bindDouble(9, entity.updatedLat)
        statement.bindDouble(10, entity.updatedLng)
        // The image list is stored as a single JSON text column rather than in a child table.
        val _tmp_1: String = __converters.toJson(entity.images)
        statement.bindText(11, _tmp_1)
        val _tmp_2: Int = if (entity.usedFavoritePoint) 1 else 0
        statement.bindLong(12, _tmp_2.toLong())
        // The nested LogUser is flattened into six columns, avatarUrl through username, in that
        // order.
        val _tmpUser: LogUser = entity.user
        statement.bindText(13, _tmpUser.avatarUrl)
        statement.bindText(14, _tmpUser.guid)
        statement.bindLong(15, _tmpUser.id.toLong())
        statement.bindLong(16, _tmpUser.findCount.toLong())
        statement.bindText(17, _tmpUser.referenceCode)
        statement.bindText(18, _tmpUser.username)
      }
    }
    this.__replaceAdapterOfGeocacheLogEntity = object : EntityInsertAdapter<GeocacheLogEntity>() {
      // Under REPLACE, a row whose imageCount incrementImageCount has raised to 3 drops back to 0
      // if the incoming entity carries 0.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `geocache_logs` (`logCode`,`cacheRefCode`,`logReferenceCode`,`isTextRot13`,`imageCount`,`logBody`,`logDateUtc`,`logTypeID`,`updatedLat`,`updatedLng`,`images`,`usedFavoritePoint`,`avatarUrl`,`guid`,`id`,`findCount`,`referenceCode`,`username`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // These eighteen bindings are the same as in the ignore adapter; only the conflict clause in
      // the SQL differs.
      protected override fun bind(statement: SQLiteStatement, entity: GeocacheLogEntity) {
        statement.bindLong(1, entity.logCode.toLong())
        statement.bindText(2, entity.cacheRefCode)
        statement.bindText(3, entity.logReferenceCode)
        val _tmp: Int = if (entity.isTextRot13) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        statement.bindLong(5, entity.imageCount.toLong())
        statement.bindText(6, entity.logBody)
        statement.bindText(7, entity.logDateUtc)
        statement.bindLong(8, entity.logTypeID.toLong())
        statement.bindDouble(9, entity.updatedLat)
        statement.bindDouble(10, entity.updatedLng)
        val _tmp_1: String = __converters.toJson(entity.images)
        statement.bindText(11, _tmp_1)
        val _tmp_2: Int = if (entity.usedFavoritePoint) 1 else 0
        statement.bindLong(12, _tmp_2.toLong())
        val _tmpUser: LogUser = entity.user
        statement.bindText(13, _tmpUser.avatarUrl)
        statement.bindText(14, _tmpUser.guid)
        statement.bindLong(15, _tmpUser.id.toLong())
        statement.bindLong(16, _tmpUser.findCount.toLong())
        statement.bindText(17, _tmpUser.referenceCode)
        statement.bindText(18, _tmpUser.username)
      }
    }
    this.__deleteAdapterOfGeocacheLogEntity = object : EntityDeleteOrUpdateAdapter<GeocacheLogEntity>() {
      // Any entity carrying the right logReferenceCode deletes the row, whatever its other fields
      // hold.
      protected override fun createQuery(): String =
          "DELETE FROM `geocache_logs` WHERE `logReferenceCode` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: GeocacheLogEntity) {
        statement.bindText(1, entity.logReferenceCode)
      }
    }
    this.__updateAdapterOfGeocacheLogEntity = object : EntityDeleteOrUpdateAdapter<GeocacheLogEntity>() {
      // OR ABORT makes a constraint failure throw and undoes this statement. If no row matches,
      // nothing changes and no error is raised.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `geocache_logs` SET `logCode` = ?,`cacheRefCode` = ?,`logReferenceCode` = ?,`isTextRot13` = ?,`imageCount` = ?,`logBody` = ?,`logDateUtc` = ?,`logTypeID` = ?,`updatedLat` = ?,`updatedLng` = ?,`images` = ?,`usedFavoritePoint` = ?,`avatarUrl` = ?,`guid` = ?,`id` = ?,`findCount` = ?,`referenceCode` = ?,`username` = ? WHERE `logReferenceCode` = ?"

      // Binds 19 values: the 18 new column values, then logReferenceCode again for the WHERE
      // clause. Because the SET value equals the value matched, the key never changes.
      protected override fun bind(statement: SQLiteStatement, entity: GeocacheLogEntity) {
        statement.bindLong(1, entity.logCode.toLong())
        statement.bindText(2, entity.cacheRefCode)
        statement.bindText(3, entity.logReferenceCode)
        val _tmp: Int = if (entity.isTextRot13) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        statement.bindLong(5, entity.imageCount.toLong())
        statement.bindText(6, entity.logBody)
        statement.bindText(7, entity.logDateUtc)
        statement.bindLong(8, entity.logTypeID.toLong())
        statement.bindDouble(9, entity.updatedLat)
        statement.bindDouble(10, entity.updatedLng)
        val _tmp_1: String = __converters.toJson(entity.images)
        statement.bindText(11, _tmp_1)
        val _tmp_2: Int = if (entity.usedFavoritePoint) 1 else 0
        statement.bindLong(12, _tmp_2.toLong())
        val _tmpUser: LogUser = entity.user
        statement.bindText(13, _tmpUser.avatarUrl)
        statement.bindText(14, _tmpUser.guid)
        statement.bindLong(15, _tmpUser.id.toLong())
        statement.bindLong(16, _tmpUser.findCount.toLong())
        statement.bindText(17, _tmpUser.referenceCode)
        statement.bindText(18, _tmpUser.username)
        statement.bindText(19, entity.logReferenceCode)
      }
    }
  }

  /**
   * The flags mark this as a write run in a transaction. The Long comes from insertAndReturnId for
   * this single row.
   */
  public override suspend fun insertLog(log: GeocacheLogEntity): Long = performSuspending(__db, false,
      true) { _connection ->
    val _result: Long = __insertAdapterOfGeocacheLogEntity.insertAndReturnId(_connection, log)
    _result
  }

  /**
   * The changed-row count from handle is dropped, so callers cannot tell whether any log matched.
   */
  public override suspend fun updateLog(log: GeocacheLogEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __updateAdapterOfGeocacheLogEntity.handle(_connection, log)
  }

  /**
   * Deleting a log that is not stored is not an error and returns nothing.
   */
  public override suspend fun deleteLog(log: GeocacheLogEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __deleteAdapterOfGeocacheLogEntity.handle(_connection, log)
  }

  /**
   * Removes every cached log of one cache in a single statement. A cache with no logs leaves the
   * table unchanged.
   */
  public override suspend fun deleteLogsForCache(cacheRefCode: String): Unit = performSuspending(__db,
      false, true) { _connection ->
    val _sql: String = "DELETE FROM geocache_logs WHERE cacheRefCode = ?"
    // The statement is prepared per call and closed in finally, so a failing bind or step still
    // releases it.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, cacheRefCode)
      // A DELETE yields no rows, so a single step runs it to completion.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs read-only and outside a transaction, per the true and false flags. Returns one page: for
   * example, limit 20 and offset 40 give rows 41 to 60 of the ordered logs. It returns an empty
   * list when the cache has 40 logs or fewer.
   */
  public override suspend fun getLogsForCache(
    limit: Int,
    offset: Int,
    cacheRefCode: String,
  ): List<GeocacheLogEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String =
        "SELECT * FROM geocache_logs WHERE cacheRefCode =?  ORDER BY date(logDateUtc) DESC, logCode DESC LIMIT ? OFFSET ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Placeholders are numbered from 1 in the order they appear in the SQL: cacheRefCode, then
      // LIMIT, then OFFSET.
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, cacheRefCode)
      _argIndex = 2
      _stmt.bindLong(_argIndex, limit.toLong())
      _argIndex = 3
      _stmt.bindLong(_argIndex, offset.toLong())
      // Indices are resolved by name once, before the loop, because SELECT * fixes no column
      // order. A missing column throws here rather than on every row.
      val _columnIndexOfLogCode: Int = getColumnIndexOrThrow(_stmt, "logCode")
      val _columnIndexOfCacheRefCode: Int = getColumnIndexOrThrow(_stmt, "cacheRefCode")
      val _columnIndexOfLogReferenceCode: Int = getColumnIndexOrThrow(_stmt, "logReferenceCode")
      val _columnIndexOfIsTextRot13: Int = getColumnIndexOrThrow(_stmt, "isTextRot13")
      val _columnIndexOfImageCount: Int = getColumnIndexOrThrow(_stmt, "imageCount")
      val _columnIndexOfLogBody: Int = getColumnIndexOrThrow(_stmt, "logBody")
      val _columnIndexOfLogDateUtc: Int = getColumnIndexOrThrow(_stmt, "logDateUtc")
      val _columnIndexOfLogTypeID: Int = getColumnIndexOrThrow(_stmt, "logTypeID")
      val _columnIndexOfUpdatedLat: Int = getColumnIndexOrThrow(_stmt, "updatedLat")
      val _columnIndexOfUpdatedLng: Int = getColumnIndexOrThrow(_stmt, "updatedLng")
      val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
      val _columnIndexOfUsedFavoritePoint: Int = getColumnIndexOrThrow(_stmt, "usedFavoritePoint")
      val _columnIndexOfAvatarUrl: Int = getColumnIndexOrThrow(_stmt, "avatarUrl")
      val _columnIndexOfGuid: Int = getColumnIndexOrThrow(_stmt, "guid")
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfFindCount: Int = getColumnIndexOrThrow(_stmt, "findCount")
      val _columnIndexOfReferenceCode: Int = getColumnIndexOrThrow(_stmt, "referenceCode")
      val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
      val _result: MutableList<GeocacheLogEntity> = mutableListOf()
      // step returns false after the last row, which ends the loop; with no matching rows the list
      // stays empty.
      while (_stmt.step()) {
        val _item: GeocacheLogEntity
        val _tmpLogCode: Int
        // Integer columns are read as Long and narrowed with toInt, which keeps only the low 32
        // bits of an out-of-range value.
        _tmpLogCode = _stmt.getLong(_columnIndexOfLogCode).toInt()
        val _tmpCacheRefCode: String
        _tmpCacheRefCode = _stmt.getText(_columnIndexOfCacheRefCode)
        val _tmpLogReferenceCode: String
        _tmpLogReferenceCode = _stmt.getText(_columnIndexOfLogReferenceCode)
        val _tmpIsTextRot13: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsTextRot13).toInt()
        // Any nonzero stored value, for example 2, reads back as true.
        _tmpIsTextRot13 = _tmp != 0
        val _tmpImageCount: Int
        _tmpImageCount = _stmt.getLong(_columnIndexOfImageCount).toInt()
        val _tmpLogBody: String
        _tmpLogBody = _stmt.getText(_columnIndexOfLogBody)
        val _tmpLogDateUtc: String
        _tmpLogDateUtc = _stmt.getText(_columnIndexOfLogDateUtc)
        val _tmpLogTypeID: Int
        _tmpLogTypeID = _stmt.getLong(_columnIndexOfLogTypeID).toInt()
        val _tmpUpdatedLat: Double
        _tmpUpdatedLat = _stmt.getDouble(_columnIndexOfUpdatedLat)
        val _tmpUpdatedLng: Double
        _tmpUpdatedLng = _stmt.getDouble(_columnIndexOfUpdatedLng)
        val _tmpImages: List<GeocacheLog.GeocacheLogImage>
        val _tmp_1: String
        _tmp_1 = _stmt.getText(_columnIndexOfImages)
        // fromJson reverses the toJson applied when column 11 was bound.
        _tmpImages = __converters.fromJson(_tmp_1)
        val _tmpUsedFavoritePoint: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfUsedFavoritePoint).toInt()
        _tmpUsedFavoritePoint = _tmp_2 != 0
        val _tmpAvatarUrl: String
        _tmpAvatarUrl = _stmt.getText(_columnIndexOfAvatarUrl)
        val _tmpGuid: String
        _tmpGuid = _stmt.getText(_columnIndexOfGuid)
        val _tmpId: Int
        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        val _tmpFindCount: Int
        _tmpFindCount = _stmt.getLong(_columnIndexOfFindCount).toInt()
        val _tmpReferenceCode: String
        _tmpReferenceCode = _stmt.getText(_columnIndexOfReferenceCode)
        val _tmpUsername: String
        _tmpUsername = _stmt.getText(_columnIndexOfUsername)
        // Constructor order differs from column order: the rebuilt LogUser comes before
        // usedFavoritePoint here, although column 12 precedes the user columns.
        _item =
            GeocacheLogEntity(_tmpLogCode,_tmpCacheRefCode,_tmpLogReferenceCode,_tmpIsTextRot13,_tmpImageCount,_tmpLogBody,_tmpLogDateUtc,_tmpLogTypeID,_tmpUpdatedLat,_tmpUpdatedLng,_tmpImages,LogUser(_tmpAvatarUrl,_tmpGuid,_tmpId,_tmpFindCount,_tmpReferenceCode,_tmpUsername),_tmpUsedFavoritePoint)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Uses the same SQL, bindings and row mapping as getLogsForCache, but is not suspending. The
   * statement is prepared inside the lambda handed to l_2.a.a, so each run of that lambda prepares
   * and closes its own statement.
   */
  public override fun observeLogs(
    limit: Int,
    offset: Int,
    cacheRefCode: String,
  ): Flow<List<GeocacheLogEntity>> {
    val _sql: String =
        "SELECT * FROM geocache_logs WHERE cacheRefCode =?  ORDER BY date(logDateUtc) DESC, logCode DESC LIMIT ? OFFSET ?"
    // The lambda captures limit, offset and cacheRefCode, so every run queries the same page of
    // the same cache.
    return l_2.a.a(__db, false, arrayOf("geocache_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, cacheRefCode)
        _argIndex = 2
        _stmt.bindLong(_argIndex, limit.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, offset.toLong())
        val _columnIndexOfLogCode: Int = getColumnIndexOrThrow(_stmt, "logCode")
        val _columnIndexOfCacheRefCode: Int = getColumnIndexOrThrow(_stmt, "cacheRefCode")
        val _columnIndexOfLogReferenceCode: Int = getColumnIndexOrThrow(_stmt, "logReferenceCode")
        val _columnIndexOfIsTextRot13: Int = getColumnIndexOrThrow(_stmt, "isTextRot13")
        val _columnIndexOfImageCount: Int = getColumnIndexOrThrow(_stmt, "imageCount")
        val _columnIndexOfLogBody: Int = getColumnIndexOrThrow(_stmt, "logBody")
        val _columnIndexOfLogDateUtc: Int = getColumnIndexOrThrow(_stmt, "logDateUtc")
        val _columnIndexOfLogTypeID: Int = getColumnIndexOrThrow(_stmt, "logTypeID")
        val _columnIndexOfUpdatedLat: Int = getColumnIndexOrThrow(_stmt, "updatedLat")
        val _columnIndexOfUpdatedLng: Int = getColumnIndexOrThrow(_stmt, "updatedLng")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfUsedFavoritePoint: Int = getColumnIndexOrThrow(_stmt, "usedFavoritePoint")
        val _columnIndexOfAvatarUrl: Int = getColumnIndexOrThrow(_stmt, "avatarUrl")
        val _columnIndexOfGuid: Int = getColumnIndexOrThrow(_stmt, "guid")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFindCount: Int = getColumnIndexOrThrow(_stmt, "findCount")
        val _columnIndexOfReferenceCode: Int = getColumnIndexOrThrow(_stmt, "referenceCode")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _result: MutableList<GeocacheLogEntity> = mutableListOf()
        // This mapping is line for line the same as in getLogsForCache; a change to any column
        // must be made in both places.
        while (_stmt.step()) {
          val _item: GeocacheLogEntity
          val _tmpLogCode: Int
          _tmpLogCode = _stmt.getLong(_columnIndexOfLogCode).toInt()
          val _tmpCacheRefCode: String
          _tmpCacheRefCode = _stmt.getText(_columnIndexOfCacheRefCode)
          val _tmpLogReferenceCode: String
          _tmpLogReferenceCode = _stmt.getText(_columnIndexOfLogReferenceCode)
          val _tmpIsTextRot13: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsTextRot13).toInt()
          _tmpIsTextRot13 = _tmp != 0
          val _tmpImageCount: Int
          _tmpImageCount = _stmt.getLong(_columnIndexOfImageCount).toInt()
          val _tmpLogBody: String
          _tmpLogBody = _stmt.getText(_columnIndexOfLogBody)
          val _tmpLogDateUtc: String
          _tmpLogDateUtc = _stmt.getText(_columnIndexOfLogDateUtc)
          val _tmpLogTypeID: Int
          _tmpLogTypeID = _stmt.getLong(_columnIndexOfLogTypeID).toInt()
          val _tmpUpdatedLat: Double
          _tmpUpdatedLat = _stmt.getDouble(_columnIndexOfUpdatedLat)
          val _tmpUpdatedLng: Double
          _tmpUpdatedLng = _stmt.getDouble(_columnIndexOfUpdatedLng)
          val _tmpImages: List<GeocacheLog.GeocacheLogImage>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfImages)
          _tmpImages = __converters.fromJson(_tmp_1)
          val _tmpUsedFavoritePoint: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfUsedFavoritePoint).toInt()
          _tmpUsedFavoritePoint = _tmp_2 != 0
          val _tmpAvatarUrl: String
          _tmpAvatarUrl = _stmt.getText(_columnIndexOfAvatarUrl)
          val _tmpGuid: String
          _tmpGuid = _stmt.getText(_columnIndexOfGuid)
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpFindCount: Int
          _tmpFindCount = _stmt.getLong(_columnIndexOfFindCount).toInt()
          val _tmpReferenceCode: String
          _tmpReferenceCode = _stmt.getText(_columnIndexOfReferenceCode)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          _item =
              GeocacheLogEntity(_tmpLogCode,_tmpCacheRefCode,_tmpLogReferenceCode,_tmpIsTextRot13,_tmpImageCount,_tmpLogBody,_tmpLogDateUtc,_tmpLogTypeID,_tmpUpdatedLat,_tmpUpdatedLng,_tmpImages,LogUser(_tmpAvatarUrl,_tmpGuid,_tmpId,_tmpFindCount,_tmpReferenceCode,_tmpUsername),_tmpUsedFavoritePoint)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the number of rows the UPDATE changed, read by getTotalChangedRows right after step;
   * for example, 0 when no log has that reference code.
   */
  public override suspend fun incrementImageCount(logReferenceCode: String): Int =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String =
        "UPDATE geocache_logs SET imageCount = imageCount+1 WHERE logReferenceCode =?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, logReferenceCode)
      _stmt.step()
      // Must come after step on the same connection, so the count reflects this UPDATE and not an
      // earlier statement.
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Writes one row with INSERT OR REPLACE; insertLogs reaches this method once for each log in its
   * list.
   */
  public override suspend fun replaceLog(log: GeocacheLogEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __replaceAdapterOfGeocacheLogEntity.insert(_connection, log)
  }

  /**
   * Runs the inherited loop inside performInTransactionSuspending. An empty list opens the
   * transaction and writes nothing, and an exception from any replaceLog call escapes the block.
   */
  public override suspend fun insertLogs(logs: List<GeocacheLogEntity>): Unit =
      performInTransactionSuspending(__db) {
    // The super@ qualifier is required: a plain insertLogs call would re-enter this override and
    // recurse without end.
    super@GeocacheLogDao_Impl.insertLogs(logs)
  }

  public companion object {
    /**
     * Returns an empty list; the CacheConverters this class uses is constructed in its own field.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
