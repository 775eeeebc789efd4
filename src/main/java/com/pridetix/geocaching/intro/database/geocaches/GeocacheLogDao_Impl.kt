/*
 * Implements the geocache log DAO against the geocache_logs table through Room's connection
 * helpers. Every write runs on a writable connection inside a transaction, getLogs runs read-only,
 * and observeLogs returns a Flow that reruns its query whenever the table changes. Three statement
 * adapters bind a GeocacheLogEntity to numbered parameters in one fixed column order. They flatten
 * its owner into the same row and turn its image list into text through imageConverter. Both read
 * queries rebuild entities by looking columns up by name, and update and delete identify a row by
 * logReferenceCode.
 */
package com.pridetix.geocaching.intro.database.geocaches

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.pridetix.geocaching.intro.database.DatabaseConverters
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLog
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
public class GeocacheLogDao_Impl(
  private val database: RoomDatabase,
) : GeocacheLogDao() {
  /**
   * Shared by all three adapters and both read loops, so the text that imagesToJson writes is
   * exactly what imagesFromJson has to read back.
   */
  private val imageConverter: DatabaseConverters = DatabaseConverters()

  /**
   * Used only by insert. INSERT OR IGNORE leaves an existing conflicting row untouched instead
   * of failing.
   */
  private val insertAdapter: EntityInsertAdapter<GeocacheLogEntity> =
      object : EntityInsertAdapter<GeocacheLogEntity>() {
        protected override fun createQuery(): String =
            "INSERT OR IGNORE INTO `geocache_logs` (`logCode`,`cacheRefCode`,`logReferenceCode`,`isTextRot13`,`imageCount`,`logBody`,`logDateUtc`,`logTypeID`,`updatedLat`,`updatedLng`,`images`,`usedFavoritePoint`,`avatarUrl`,`guid`,`id`,`findCount`,`referenceCode`,`username`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Parameter indexes match the column list in createQuery one to one, so moving a column
        // there means renumbering every bind call after it. Booleans are stored as 1 or 0, and the
        // owner's fields go into columns 13 to 18 of the same row rather than a separate table.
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
          // The whole image list goes into one text column, so individual images cannot be matched
          // in SQL.
          statement.bindText(11, imageConverter.imagesToJson(entity.images))
          val _tmp_1: Int = if (entity.usedFavoritePoint) 1 else 0
          statement.bindLong(12, _tmp_1.toLong())
          val _tmpOwner: LogOwnerEntity = entity.owner
          val _tmpOwner_1: String = _tmpOwner.avatarUrl
          statement.bindText(13, _tmpOwner_1)
          val _tmpOwner_2: String = _tmpOwner.guid
          statement.bindText(14, _tmpOwner_2)
          statement.bindLong(15, _tmpOwner.id.toLong())
          statement.bindLong(16, _tmpOwner.findCount.toLong())
          val _tmpOwner_3: String = _tmpOwner.referenceCode
          statement.bindText(17, _tmpOwner_3)
          val _tmpOwner_4: String = _tmpOwner.username
          statement.bindText(18, _tmpOwner_4)
        }
      }

  /**
   * Backs insertLog. On a conflict SQLite deletes the existing row and inserts this one, so every
   * column takes the new entity's value.
   */
  private val replaceAdapter: EntityInsertAdapter<GeocacheLogEntity> =
      object : EntityInsertAdapter<GeocacheLogEntity>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `geocache_logs` (`logCode`,`cacheRefCode`,`logReferenceCode`,`isTextRot13`,`imageCount`,`logBody`,`logDateUtc`,`logTypeID`,`updatedLat`,`updatedLng`,`images`,`usedFavoritePoint`,`avatarUrl`,`guid`,`id`,`findCount`,`referenceCode`,`username`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Binds the same eighteen values in the same order as insertAdapter; a change to one bind
        // has to be made in all three adapters or the stored rows will differ by write path.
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
          statement.bindText(11, imageConverter.imagesToJson(entity.images))
          val _tmp_1: Int = if (entity.usedFavoritePoint) 1 else 0
          statement.bindLong(12, _tmp_1.toLong())
          val _tmpOwner: LogOwnerEntity = entity.owner
          val _tmpOwner_1: String = _tmpOwner.avatarUrl
          statement.bindText(13, _tmpOwner_1)
          val _tmpOwner_2: String = _tmpOwner.guid
          statement.bindText(14, _tmpOwner_2)
          statement.bindLong(15, _tmpOwner.id.toLong())
          statement.bindLong(16, _tmpOwner.findCount.toLong())
          val _tmpOwner_3: String = _tmpOwner.referenceCode
          statement.bindText(17, _tmpOwner_3)
          val _tmpOwner_4: String = _tmpOwner.username
          statement.bindText(18, _tmpOwner_4)
        }
      }

  /**
   * Deletes by logReferenceCode only, so the other fields of the passed entity are ignored.
   */
  private val deleteAdapter: EntityDeleteOrUpdateAdapter<GeocacheLogEntity> =
      GeocacheLogDeleteAdapter()

  /**
   * OR ABORT makes a constraint violation throw and undoes this statement's changes; a row that
   * does not exist is not an error and simply changes nothing.
   */
  private val updateAdapter: EntityDeleteOrUpdateAdapter<GeocacheLogEntity> =
      object : EntityDeleteOrUpdateAdapter<GeocacheLogEntity>() {
        protected override fun createQuery(): String =
            "UPDATE OR ABORT `geocache_logs` SET `logCode` = ?,`cacheRefCode` = ?,`logReferenceCode` = ?,`isTextRot13` = ?,`imageCount` = ?,`logBody` = ?,`logDateUtc` = ?,`logTypeID` = ?,`updatedLat` = ?,`updatedLng` = ?,`images` = ?,`usedFavoritePoint` = ?,`avatarUrl` = ?,`guid` = ?,`id` = ?,`findCount` = ?,`referenceCode` = ?,`username` = ? WHERE `logReferenceCode` = ?"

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
          statement.bindText(11, imageConverter.imagesToJson(entity.images))
          val _tmp_1: Int = if (entity.usedFavoritePoint) 1 else 0
          statement.bindLong(12, _tmp_1.toLong())
          val _tmpOwner: LogOwnerEntity = entity.owner
          val _tmpOwner_1: String = _tmpOwner.avatarUrl
          statement.bindText(13, _tmpOwner_1)
          val _tmpOwner_2: String = _tmpOwner.guid
          statement.bindText(14, _tmpOwner_2)
          statement.bindLong(15, _tmpOwner.id.toLong())
          statement.bindLong(16, _tmpOwner.findCount.toLong())
          val _tmpOwner_3: String = _tmpOwner.referenceCode
          statement.bindText(17, _tmpOwner_3)
          val _tmpOwner_4: String = _tmpOwner.username
          statement.bindText(18, _tmpOwner_4)
          // Parameter 19 is the WHERE key, and because the same value is also written as parameter
          // 3, an update can never move a row to a different logReferenceCode.
          val _tmp_2: String = entity.logReferenceCode
          statement.bindText(19, _tmp_2)
        }
      }

  /**
   * Writes through replaceAdapter, not insertAdapter, so an existing conflicting log is
   * overwritten; the false and true arguments request a writable connection inside a transaction.
   */
  public override suspend fun insertLog(entity: GeocacheLogEntity): Unit =
      performSuspending(database, false, true) { _connection ->
        replaceAdapter.insert(_connection, entity)
      }

  /**
   * The count returned by handle is discarded, so deleting a log that is not stored passes
   * silently.
   */
  public override suspend fun delete(entity: GeocacheLogEntity): Unit =
      performSuspending(database, false, true) { _connection ->
        deleteAdapter.handle(_connection, entity)
      }

  public override suspend fun update(entity: GeocacheLogEntity): Unit =
      performSuspending(database, false, true) { _connection ->
        updateAdapter.handle(_connection, entity)
      }

  /**
   * Runs the same DELETE as deleteLogsForGeocache but returns nothing, so callers cannot tell
   * whether any rows were removed.
   */
  public override suspend fun clearLogsForGeocache(cacheRefCode: String): Unit {
    val _sql: String = "DELETE FROM geocache_logs WHERE cacheRefCode = ?"
    return performSuspending(database, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, cacheRefCode)
        // step executes the DELETE once; the finally block closes the statement even when binding
        // or stepping throws.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteLogsForGeocache(cacheRefCode: String): Int =
      performSuspending(database, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM geocache_logs WHERE cacheRefCode = ?")
        try {
          _stmt.bindText(1, cacheRefCode)
          _stmt.step()
          // Read on the same connection right after step, so it counts the rows this DELETE
          // removed, for example 3 for a cache with three stored logs and 0 for an unknown
          // cacheRefCode.
          getTotalChangedRows(_connection)
        } finally {
          _stmt.close()
        }
      }

  /**
   * Uses INSERT OR IGNORE and returns the row id the connection reports after the statement; when
   * a conflicting row already exists, nothing is written.
   */
  public override suspend fun insert(entity: GeocacheLogEntity): Long =
      performSuspending(database, false, true) { _connection ->
        insertAdapter.insertAndReturnId(_connection, entity)
      }

  /**
   * The Flow emits a fresh page whenever Room sees any change to geocache_logs, not only changes
   * to this cache's rows, and it reruns the full query on each emission.
   */
  public override fun observeLogs(
    limit: Int,
    offset: Int,
    cacheRefCode: String,
  ): Flow<List<GeocacheLogEntity>> {
    // date() keeps only the day, so logs from the same day are ordered by logCode, highest first.
    // With limit 20 and offset 40 the query yields rows 41 to 60 of that order. A logDateUtc that
    // date() cannot parse becomes NULL, which sorts last under DESC.
    val _sql: String =
        "SELECT * FROM geocache_logs WHERE cacheRefCode =?  ORDER BY date(logDateUtc) DESC, logCode DESC LIMIT ? OFFSET ?"
    return createFlow(database, false, arrayOf("geocache_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, cacheRefCode)
        _argIndex = 2
        _stmt.bindLong(_argIndex, limit.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, offset.toLong())
        // Columns are looked up by name because of SELECT *, so table column order does not
        // matter, but a renamed or dropped column makes this throw before any row is read.
        val _columnIndexOfLogCode: Int = getColumnIndexOrThrow(_stmt, "logCode")
        val _columnIndexOfCacheRefCode: Int = getColumnIndexOrThrow(_stmt, "cacheRefCode")
        val _columnIndexOfLogReferenceCode: Int = getColumnIndexOrThrow(_stmt, "logReferenceCode")
        val _columnIndexOfIsTextRot13: Int = getColumnIndexOrThrow(_stmt, "isTextRot13")
        val _columnIndexOfImageCount: Int = getColumnIndexOrThrow(_stmt, "imageCount")
        val _columnIndexOfLogBody: Int = getColumnIndexOrThrow(_stmt, "logBody")
        val _columnIndexOfLogDateUtc: Int = getColumnIndexOrThrow(_stmt, "logDateUtc")
        val _columnIndexOfLogTypeId: Int = getColumnIndexOrThrow(_stmt, "logTypeID")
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
        // When no rows match, the result is an empty list, not null.
        while (_stmt.step()) {
          val _tmpLogCode: Int
          // toInt keeps only the low 32 bits of the stored integer.
          _tmpLogCode = _stmt.getLong(_columnIndexOfLogCode).toInt()
          val _tmpCacheRefCode: String
          _tmpCacheRefCode = _stmt.getText(_columnIndexOfCacheRefCode)
          val _tmpLogReferenceCode: String
          _tmpLogReferenceCode = _stmt.getText(_columnIndexOfLogReferenceCode)
          val _tmpIsTextRot13: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsTextRot13).toInt()
          // Any non-zero value reads as true, which matches the 1 or 0 the adapters write.
          _tmpIsTextRot13 = _tmp != 0
          val _tmpImageCount: Int
          _tmpImageCount = _stmt.getLong(_columnIndexOfImageCount).toInt()
          val _tmpLogBody: String
          _tmpLogBody = _stmt.getText(_columnIndexOfLogBody)
          val _tmpLogDateUtc: String
          _tmpLogDateUtc = _stmt.getText(_columnIndexOfLogDateUtc)
          val _tmpLogTypeId: Int
          _tmpLogTypeId = _stmt.getLong(_columnIndexOfLogTypeId).toInt()
          val _tmpUpdatedLat: Double
          _tmpUpdatedLat = _stmt.getDouble(_columnIndexOfUpdatedLat)
          val _tmpUpdatedLng: Double
          _tmpUpdatedLng = _stmt.getDouble(_columnIndexOfUpdatedLng)
          val _tmpImages: List<GeocacheLog.GeocacheLogImage>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfImages)
          // Anything imagesFromJson throws on unreadable text propagates out, and the whole query
          // fails.
          _tmpImages = imageConverter.imagesFromJson(_tmp_1)
          val _tmpUsedFavoritePoint: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfUsedFavoritePoint).toInt()
          _tmpUsedFavoritePoint = _tmp_2 != 0
          val _tmpAvatarUrl: String
          _tmpAvatarUrl = _stmt.getText(_columnIndexOfAvatarUrl)
          val _tmpGuid: String
          _tmpGuid = _stmt.getText(_columnIndexOfGuid)
          val _tmpUserId: Int
          // Column id holds the owner's id, not a log id; it is reassembled into LogOwnerEntity
          // together with the other five owner columns.
          _tmpUserId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpFindCount: Int
          _tmpFindCount = _stmt.getLong(_columnIndexOfFindCount).toInt()
          val _tmpReferenceCode: String
          _tmpReferenceCode = _stmt.getText(_columnIndexOfReferenceCode)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpOwner: LogOwnerEntity = LogOwnerEntity(_tmpAvatarUrl, _tmpGuid, _tmpUserId,
              _tmpFindCount, _tmpReferenceCode, _tmpUsername)
          // The argument order differs from the column order: owner comes before usedFavoritePoint
          // here.
          val _item: GeocacheLogEntity = GeocacheLogEntity(_tmpLogCode, _tmpCacheRefCode,
              _tmpLogReferenceCode, _tmpIsTextRot13, _tmpImageCount, _tmpLogBody, _tmpLogDateUtc,
              _tmpLogTypeId, _tmpUpdatedLat, _tmpUpdatedLng, _tmpImages, _tmpOwner,
              _tmpUsedFavoritePoint)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same query and row mapping as observeLogs, but it runs once on a read-only connection without
   * a transaction; keep both copies in step when columns change.
   */
  public override suspend fun getLogs(
    limit: Int,
    offset: Int,
    cacheRefCode: String,
  ): List<GeocacheLogEntity> {
    val _sql: String =
        "SELECT * FROM geocache_logs WHERE cacheRefCode =?  ORDER BY date(logDateUtc) DESC, logCode DESC LIMIT ? OFFSET ?"
    return performSuspending(database, true, false) { _connection ->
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
        val _columnIndexOfLogTypeId: Int = getColumnIndexOrThrow(_stmt, "logTypeID")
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
        while (_stmt.step()) {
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
          val _tmpLogTypeId: Int
          _tmpLogTypeId = _stmt.getLong(_columnIndexOfLogTypeId).toInt()
          val _tmpUpdatedLat: Double
          _tmpUpdatedLat = _stmt.getDouble(_columnIndexOfUpdatedLat)
          val _tmpUpdatedLng: Double
          _tmpUpdatedLng = _stmt.getDouble(_columnIndexOfUpdatedLng)
          val _tmpImages: List<GeocacheLog.GeocacheLogImage>
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfImages)
          _tmpImages = imageConverter.imagesFromJson(_tmp_1)
          val _tmpUsedFavoritePoint: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfUsedFavoritePoint).toInt()
          _tmpUsedFavoritePoint = _tmp_2 != 0
          val _tmpAvatarUrl: String
          _tmpAvatarUrl = _stmt.getText(_columnIndexOfAvatarUrl)
          val _tmpGuid: String
          _tmpGuid = _stmt.getText(_columnIndexOfGuid)
          val _tmpUserId: Int
          _tmpUserId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpFindCount: Int
          _tmpFindCount = _stmt.getLong(_columnIndexOfFindCount).toInt()
          val _tmpReferenceCode: String
          _tmpReferenceCode = _stmt.getText(_columnIndexOfReferenceCode)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          val _tmpOwner: LogOwnerEntity = LogOwnerEntity(_tmpAvatarUrl, _tmpGuid, _tmpUserId,
              _tmpFindCount, _tmpReferenceCode, _tmpUsername)
          val _item: GeocacheLogEntity = GeocacheLogEntity(_tmpLogCode, _tmpCacheRefCode,
              _tmpLogReferenceCode, _tmpIsTextRot13, _tmpImageCount, _tmpLogBody, _tmpLogDateUtc,
              _tmpLogTypeId, _tmpUpdatedLat, _tmpUpdatedLng, _tmpImages, _tmpOwner,
              _tmpUsedFavoritePoint)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Adds one inside SQL rather than reading and rewriting the row, so no prior fetch is needed. It
   * returns the rows changed, which is 0 when no log has the given reference code.
   */
  public override suspend fun incrementImageCount(logReferenceCode: String): Int {
    val _sql: String =
        "UPDATE geocache_logs SET imageCount = imageCount+1 WHERE logReferenceCode =?"
    return performSuspending(database, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, logReferenceCode)
        val _result: Int
        _stmt.step()
        _result = getTotalChangedRows(_connection)
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  // Runs the inherited implementation inside a single transaction.
  public override suspend fun insertLogs(entries: List<GeocacheLogEntity>): Unit =
      performInTransactionSuspending(database) { super.insertLogs(entries) }

  /**
   * Returns an empty list, so the database is asked to supply no converter instances;
   * imageConverter is constructed by this class itself.
   */
  public companion object {
    public fun getRequiredTypeConverters(): List<KClass<*>> = emptyList()
  }
}
