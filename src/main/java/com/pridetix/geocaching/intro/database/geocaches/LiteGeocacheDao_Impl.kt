/*
 * Stores and reads cached geocache summaries in the SQLite table lite_geocaches, plus the
 * per-cache user data and draft link joined onto each summary when it is read. Three statement
 * adapters are built once in init and reused: one inserts an entity, one deletes it by refCode and
 * one updates it by refCode. Each read query runs in two passes over one statement. The first pass
 * collects refCodes, two helper methods then batch-load the related geocache_user_data rows and
 * draft guids into maps, and the second pass builds one result per row from those maps. Some
 * methods run a superclass body inside a single transaction, so the DAO calls they make commit or
 * roll back together.
 */
package com.pridetix.geocaching.intro.database.geocaches

import androidx.collection.ArrayMap
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getLastInsertedRowId
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.map.pins.Pinnable
import com.pridetix.geocaching.intro.database.DatabaseConverters
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.adventures.AdventuresDao
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheSearchModel
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache
import kotlin.reflect.KClass

/**
 * Implements the abstract LiteGeocacheDao against one RoomDatabase. Every query goes through
 * Room's perform helpers, which lend a connection for the block, so no statement or connection
 * outlives a call. Each prepared statement is closed in a finally block, so it is released even
 * when binding, stepping or the relationship checks throw.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class LiteGeocacheDao_Impl(
  __db: RoomDatabase,
) : LiteGeocacheDao() {
  /**
   * Database whose connections every method borrows. It is never reassigned after init.
   */
  private val __db: RoomDatabase

  /**
   * Insert adapter for the entity. It uses OR IGNORE, so inserting a refCode that already exists
   * leaves the stored row untouched.
   */
  private val __insertAdapterOfLiteGeocacheEntity: EntityInsertAdapter<LiteGeocacheEntity>

  /**
   * Converts between CacheType and CacheSize and the integer ids stored in the cacheType and
   * containerType columns. The same instance serves every bind and read here, so writes and reads
   * use one mapping.
   */
  private val __converters: DatabaseConverters

  /**
   * Delete adapter that matches rows by refCode only, so the other fields of the passed entity do
   * not affect which row is removed.
   */
  private val __deleteAdapterOfLiteGeocacheEntity: EntityDeleteOrUpdateAdapter<LiteGeocacheEntity>

  /**
   * Update adapter that rewrites every column of the row whose refCode matches the entity's own
   * refCode.
   */
  private val __updateAdapterOfLiteGeocacheEntity: EntityDeleteOrUpdateAdapter<LiteGeocacheEntity>
  /**
   * The adapters and the converter are created eagerly, so any DAO method can run right after
   * construction without further setup.
   */
  init {
    // The constructor parameter shadows the field of the same name, so the field needs the
    // explicit this to be assigned.
    this.__db = __db
    __converters = DatabaseConverters()
    // The bind order below must match the column order of this INSERT exactly. Slots 1–26 follow
    // the column list, so moving a column in the SQL without moving its bind would store values in
    // the wrong columns.
    this.__insertAdapterOfLiteGeocacheEntity = object : EntityInsertAdapter<LiteGeocacheEntity>() {
      // OR IGNORE skips rows that conflict on a constraint instead of failing. For example, with
      // refCode GC1 already stored, inserting GC1 again changes nothing, and insertAndReturnId
      // then reports -1 rather than a row id.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `lite_geocaches` (`refCode`,`name`,`difficulty`,`terrain`,`favoritePoints`,`trackableCount`,`placedDate`,`eventStartDate`,`eventEndDate`,`dateLastVisited`,`placedBy`,`cacheType`,`containerType`,`timeAdded`,`isLocked`,`isArchived`,`isPremiumOnly`,`isAvailable`,`isPublished`,`isHighlyFavorited`,`latitude`,`longitude`,`owner_referenceCode`,`owner_username`,`geotour_referenceCode`,`geotour_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Flattens the entity into 26 parameters. The nested state, postedCoordinates, owner and
      // geotourInfo objects are stored as separate columns, and booleans are stored as 1 or 0.
      protected override fun bind(statement: SQLiteStatement, entity: LiteGeocacheEntity) {
        statement.bindText(1, entity.refCode)
        statement.bindText(2, entity.name)
        // Difficulty and terrain are Float in the entity but bound as Double. Readers convert back
        // with toFloat, so a value such as 1.5f round-trips exactly.
        statement.bindDouble(3, entity.difficulty.toDouble())
        statement.bindDouble(4, entity.terrain.toDouble())
        // Int counts are widened to Long for SQLite's integer binding. The read side narrows them
        // back with toInt.
        statement.bindLong(5, entity.favoritePoints.toLong())
        statement.bindLong(6, entity.trackableCount.toLong())
        // Each nullable date is bound as SQL NULL when absent rather than as a sentinel number, so
        // readers can tell "no date" from 0 with isNull.
        val _tmpPlacedDate: Long? = entity.placedDate
        if (_tmpPlacedDate == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpPlacedDate)
        }
        val _tmpEventStartDate: Long? = entity.eventStartDate
        if (_tmpEventStartDate == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpEventStartDate)
        }
        val _tmpEventEndDate: Long? = entity.eventEndDate
        if (_tmpEventEndDate == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpEventEndDate)
        }
        val _tmpDateLastVisited: Long? = entity.dateLastVisited
        if (_tmpDateLastVisited == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpDateLastVisited)
        }
        val _tmpPlacedBy: String? = entity.placedBy
        if (_tmpPlacedBy == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpPlacedBy)
        }
        // Stores the converter's integer id for the enum rather than its name. Changing the ids in
        // DatabaseConverters would change how rows already on disk are read back.
        statement.bindLong(12, __converters.cacheTypeToId(entity.cacheType).toLong())
        statement.bindLong(13, __converters.cacheSizeToId(entity.containerType).toLong())
        // timeAdded is non-null and is the value that getGeocachesForAdventure matches exactly and
        // countGeocachesById compares against.
        statement.bindLong(14, entity.timeAdded)
        // The six status flags are stored as 1 for true and 0 for false. Readers treat any
        // non-zero value as true.
        val _tmp: LiteGeocache.GeocacheStatus = entity.state
        statement.bindLong(15, if (_tmp.isLocked) 1L else 0L)
        statement.bindLong(16, if (_tmp.isArchived) 1L else 0L)
        statement.bindLong(17, if (_tmp.isPremiumOnly) 1L else 0L)
        statement.bindLong(18, if (_tmp.isAvailable) 1L else 0L)
        statement.bindLong(19, if (_tmp.isPublished) 1L else 0L)
        statement.bindLong(20, if (_tmp.isHighlyFavorited) 1L else 0L)
        // Posted coordinates are always present on the entity, so latitude and longitude are bound
        // without a null branch.
        val _tmp_1: com.pridetix.geocaching.intro.network.api.geocaches.Coordinate = entity.postedCoordinates
        statement.bindDouble(21, _tmp_1.latitude)
        statement.bindDouble(22, _tmp_1.longitude)
        // The owner summary is required and is stored as two text columns, owner_referenceCode and
        // owner_username.
        val _tmp_2: LiteGeocache.GeocacheOwnerSummary = entity.owner
        statement.bindText(23, _tmp_2.referenceCode)
        statement.bindText(24, _tmp_2.username)
        // A missing geotour sets both of its columns to NULL. Readers rebuild GeoTourInfo as null
        // only when both columns are NULL.
        val _tmpGeotourInfo: LiteGeocache.GeoTourInfo? = entity.geotourInfo
        if (_tmpGeotourInfo != null) {
          statement.bindText(25, _tmpGeotourInfo.referenceCode)
          statement.bindText(26, _tmpGeotourInfo.name)
        } else {
          statement.bindNull(25)
          statement.bindNull(26)
        }
      }
    }
    // Used by delete. handle binds the entity's refCode and runs the statement once.
    this.__deleteAdapterOfLiteGeocacheEntity = object : EntityDeleteOrUpdateAdapter<LiteGeocacheEntity>() {
      // Matches exactly one row at most when refCode is the table's key. A refCode not in the
      // table deletes nothing and raises no error.
      protected override fun createQuery(): String = "DELETE FROM `lite_geocaches` WHERE `refCode` = ?"

      // Only the key is bound, so an entity read earlier and changed since will still delete the
      // stored row with that refCode.
      protected override fun bind(statement: SQLiteStatement, entity: LiteGeocacheEntity) {
        statement.bindText(1, entity.refCode)
      }
    }
    // Used by update. The entity's refCode appears both in the SET list and in the WHERE clause.
    this.__updateAdapterOfLiteGeocacheEntity = object : EntityDeleteOrUpdateAdapter<LiteGeocacheEntity>() {
      // UPDATE OR ABORT makes a constraint conflict fail the statement and undo its own changes. A
      // refCode with no stored row simply updates zero rows.
      protected override fun createQuery(): String = "UPDATE OR ABORT `lite_geocaches` SET `refCode` = ?,`name` = ?,`difficulty` = ?,`terrain` = ?,`favoritePoints` = ?,`trackableCount` = ?,`placedDate` = ?,`eventStartDate` = ?,`eventEndDate` = ?,`dateLastVisited` = ?,`placedBy` = ?,`cacheType` = ?,`containerType` = ?,`timeAdded` = ?,`isLocked` = ?,`isArchived` = ?,`isPremiumOnly` = ?,`isAvailable` = ?,`isPublished` = ?,`isHighlyFavorited` = ?,`latitude` = ?,`longitude` = ?,`owner_referenceCode` = ?,`owner_username` = ?,`geotour_referenceCode` = ?,`geotour_name` = ? WHERE `refCode` = ?"

      // Parameters 1–26 mirror the insert adapter's bind order, and parameter 27 is the WHERE key.
      // Changing one binder without the other would make inserts and updates write different
      // layouts.
      protected override fun bind(statement: SQLiteStatement, entity: LiteGeocacheEntity) {
        statement.bindText(1, entity.refCode)
        statement.bindText(2, entity.name)
        statement.bindDouble(3, entity.difficulty.toDouble())
        statement.bindDouble(4, entity.terrain.toDouble())
        statement.bindLong(5, entity.favoritePoints.toLong())
        statement.bindLong(6, entity.trackableCount.toLong())
        val _tmpPlacedDate: Long? = entity.placedDate
        if (_tmpPlacedDate == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpPlacedDate)
        }
        val _tmpEventStartDate: Long? = entity.eventStartDate
        if (_tmpEventStartDate == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpEventStartDate)
        }
        val _tmpEventEndDate: Long? = entity.eventEndDate
        if (_tmpEventEndDate == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpEventEndDate)
        }
        val _tmpDateLastVisited: Long? = entity.dateLastVisited
        if (_tmpDateLastVisited == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpDateLastVisited)
        }
        val _tmpPlacedBy: String? = entity.placedBy
        if (_tmpPlacedBy == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpPlacedBy)
        }
        statement.bindLong(12, __converters.cacheTypeToId(entity.cacheType).toLong())
        statement.bindLong(13, __converters.cacheSizeToId(entity.containerType).toLong())
        statement.bindLong(14, entity.timeAdded)
        val _tmp: LiteGeocache.GeocacheStatus = entity.state
        statement.bindLong(15, if (_tmp.isLocked) 1L else 0L)
        statement.bindLong(16, if (_tmp.isArchived) 1L else 0L)
        statement.bindLong(17, if (_tmp.isPremiumOnly) 1L else 0L)
        statement.bindLong(18, if (_tmp.isAvailable) 1L else 0L)
        statement.bindLong(19, if (_tmp.isPublished) 1L else 0L)
        statement.bindLong(20, if (_tmp.isHighlyFavorited) 1L else 0L)
        val _tmp_1: com.pridetix.geocaching.intro.network.api.geocaches.Coordinate = entity.postedCoordinates
        statement.bindDouble(21, _tmp_1.latitude)
        statement.bindDouble(22, _tmp_1.longitude)
        val _tmp_2: LiteGeocache.GeocacheOwnerSummary = entity.owner
        statement.bindText(23, _tmp_2.referenceCode)
        statement.bindText(24, _tmp_2.username)
        val _tmpGeotourInfo: LiteGeocache.GeoTourInfo? = entity.geotourInfo
        if (_tmpGeotourInfo != null) {
          statement.bindText(25, _tmpGeotourInfo.referenceCode)
          statement.bindText(26, _tmpGeotourInfo.name)
        } else {
          statement.bindNull(25)
          statement.bindNull(26)
        }
        // Binds refCode a second time for the WHERE clause. Because slot 1 also sets refCode to
        // the same value, the key of the row never changes through this adapter.
        statement.bindText(27, entity.refCode)
      }
    }
  }

  /**
   * Loads geocache_user_data rows for every key in _map and writes each found entity back into
   * _map under its geocacheRefCode. Keys with no matching row keep the null value the caller put
   * in. The caller then treats that null as an error.
   */
  private fun __fetchRelationshipgeocacheUserDataAscomPridetixGeocachingIntroDatabaseGeocachesUserGeocacheDataEntity(_connection: SQLiteConnection, _map: ArrayMap<String, UserGeocacheDataEntity?>) {
    // The map's keys are the distinct refCodes gathered by the caller's first pass. Their values
    // start as null and are filled in here.
    val _mapKeySet: Set<String> = _map.keys
    // With no keys there is nothing to query, and returning early also avoids building an IN ()
    // clause.
    if (_mapKeySet.isEmpty()) {
      return
    }
    // SQLite has an upper bound on bound parameters per statement, so key sets above 999 are
    // split. recursiveFetchArrayMap calls this method again with smaller sub-maps and copies their
    // results back into _map.
    if (_map.size > 999) {
      // Large key sets are fetched in smaller batches
      recursiveFetchArrayMap(_map, false) { _tmpMap ->
        __fetchRelationshipgeocacheUserDataAscomPridetixGeocachingIntroDatabaseGeocachesUserGeocacheDataEntity(_connection, _tmpMap)
      }
      // The batched calls have already filled _map, so running the single query below as well
      // would be redundant.
      return
    }
    // The IN list has to be built at run time because its placeholder count equals the number of
    // keys. The statement therefore cannot be prepared once and reused.
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `geocacheRefCode`,`foundDate`,`dnfDate`,`willAttendDate`,`favorited`,`isUnlocked`,`latitude`,`longitude` FROM `geocache_user_data` WHERE `geocacheRefCode` IN (")
    val _inputSize: Int = _mapKeySet.size
    // Appends one "?" per key separated by commas. For example, three keys produce "?,?,?", which
    // then lines up with bind indexes 1 to 3 in the loop below.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // The statement is prepared before the try, so a failure while preparing it leaves nothing to
    // close.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Binds keys in the key set's iteration order. Each bound index is just one entry of the IN
    // set, so the order does not affect which rows are returned.
    for (_item: String in _mapKeySet) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // The key column is looked up by name. If the result has no such column, the method returns
      // and every value in _map stays null.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "geocacheRefCode")
      if (_itemKeyIndex == -1) {
        return
      }
      // These positions follow the fixed column order of the SELECT above, so they are constants
      // rather than looked up by name. Reordering the SELECT list would require changing them too.
      val _cursorIndexOfGeocacheRefCode: Int = 0
      val _cursorIndexOfFoundDate: Int = 1
      val _cursorIndexOfDnfDate: Int = 2
      val _cursorIndexOfWillAttendDate: Int = 3
      val _cursorIndexOfFavorited: Int = 4
      val _cursorIndexOfIsUnlocked: Int = 5
      val _cursorIndexOfLatitude: Int = 6
      val _cursorIndexOfLongitude: Int = 7
      // One row is read per user-data record. If two rows shared a geocacheRefCode, the later row
      // would replace the earlier one in _map.
      while (_stmt.step()) {
        val _tmpKey: String = _stmt.getText(_itemKeyIndex)
        // Rows whose key was not requested are skipped, so _map only ever holds the keys the
        // caller supplied.
        if (_map.containsKey(_tmpKey)) {
          val _item_1: UserGeocacheDataEntity?
          val _tmpGeocacheRefCode: String
          _tmpGeocacheRefCode = _stmt.getText(_cursorIndexOfGeocacheRefCode)
          val _tmpFoundDate: Long?
          if (_stmt.isNull(_cursorIndexOfFoundDate)) {
            _tmpFoundDate = null
          } else {
            _tmpFoundDate = _stmt.getLong(_cursorIndexOfFoundDate)
          }
          val _tmpDnfDate: Long?
          if (_stmt.isNull(_cursorIndexOfDnfDate)) {
            _tmpDnfDate = null
          } else {
            _tmpDnfDate = _stmt.getLong(_cursorIndexOfDnfDate)
          }
          val _tmpWillAttendDate: Long?
          if (_stmt.isNull(_cursorIndexOfWillAttendDate)) {
            _tmpWillAttendDate = null
          } else {
            _tmpWillAttendDate = _stmt.getLong(_cursorIndexOfWillAttendDate)
          }
          val _tmpFavorited: Boolean
          // Flags are stored as integers. Any non-zero value, not only 1, reads as true.
          _tmpFavorited = _stmt.getLong(_cursorIndexOfFavorited).toInt() != 0
          val _tmpIsUnlocked: Boolean
          _tmpIsUnlocked = _stmt.getLong(_cursorIndexOfIsUnlocked).toInt() != 0
          // The user coordinate is null only when both latitude and longitude are NULL. Otherwise
          // both columns are read and a Coordinate is built.
          val _tmpUserCoordinates: Coordinate?
          if (_stmt.isNull(_cursorIndexOfLatitude) && _stmt.isNull(_cursorIndexOfLongitude)) {
            _tmpUserCoordinates = null
          } else {
            val _tmpLatitude: Double
            _tmpLatitude = _stmt.getDouble(_cursorIndexOfLatitude)
            val _tmpLongitude: Double
            _tmpLongitude = _stmt.getDouble(_cursorIndexOfLongitude)
            _tmpUserCoordinates = Coordinate(_tmpLatitude, _tmpLongitude)
          }
          // Argument order follows UserGeocacheDataEntity's constructor: the user coordinate comes
          // before the favorited and unlocked flags, unlike the column order of the SELECT.
          _item_1 = UserGeocacheDataEntity(_tmpGeocacheRefCode,_tmpFoundDate,_tmpDnfDate,_tmpWillAttendDate,_tmpUserCoordinates,_tmpFavorited,_tmpIsUnlocked)
          // Replaces the null placeholder, which tells the caller that this refCode has user data.
          _map[_tmpKey] = _item_1
        }
      }
    } finally {
      // Closing here also covers the early return when the key column is missing.
      _stmt.close()
    }
  }

  /**
   * Fills _map with a draft guid for each refCode that has a row in drafts. It uses the same
   * batching and placeholder steps as the user-data helper. Keys without a draft keep a null
   * value, which callers accept.
   */
  private fun __fetchRelationshipdraftsAscomPridetixGeocachingIntroDatabaseGeocachesJsonString(_connection: SQLiteConnection, _map: ArrayMap<String, String?>) {
    val _mapKeySet: Set<String> = _map.keys
    if (_mapKeySet.isEmpty()) {
      return
    }
    // Maps with more than 999 keys are split through recursiveFetchArrayMap, as in the user-data
    // helper, so each IN list stays within SQLite's parameter limit.
    if (_map.size > 999) {
      // Large key sets are fetched in smaller batches
      recursiveFetchArrayMap(_map, false) { _tmpMap ->
        __fetchRelationshipdraftsAscomPridetixGeocachingIntroDatabaseGeocachesJsonString(_connection, _tmpMap)
      }
      // Returns right away because the recursive batches have already written their results into
      // _map.
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Only guid and geoRefCode are selected. The guid is the single value kept per cache.
    _stringBuilder.append("SELECT `guid`,`geoRefCode` FROM `drafts` WHERE `geoRefCode` IN (")
    val _inputSize: Int = _mapKeySet.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item: String in _mapKeySet) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // The draft table's link column is geoRefCode, so the map keys are matched against that
      // column and not a column named refCode.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "geoRefCode")
      if (_itemKeyIndex == -1) {
        return
      }
      // guid is the first column of the SELECT, so its position is fixed at 0.
      val _cursorIndexOfGuid: Int = 0
      while (_stmt.step()) {
        // geoRefCode is read as non-null text, so rows are expected to carry a reference code.
        val _tmpKey: String = _stmt.getText(_itemKeyIndex)
        if (_map.containsKey(_tmpKey)) {
          val _item_1: String?
          _item_1 = if (_stmt.isNull(_cursorIndexOfGuid)) null else _stmt.getText(_cursorIndexOfGuid)
          // When several drafts point at the same cache, each later row overwrites the guid, so
          // only the guid from the last row read is kept.
          _map[_tmpKey] = _item_1
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs the OR IGNORE insert in a write transaction and returns the new row id, or -1 when an
   * existing refCode made the row be skipped.
   */
  public override suspend fun insert(geocache: LiteGeocacheEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLiteGeocacheEntity.insertAndReturnId(_connection, geocache)
  }

  /**
   * Deletes in a write transaction. The number of changed rows that handle returns is discarded,
   * so a missing row does not show up as a failure.
   */
  public override suspend fun delete(dbModel: LiteGeocacheEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfLiteGeocacheEntity.handle(_connection, dbModel)
  }

  /**
   * Rewrites the stored row whose refCode equals dbModel.refCode. It runs in a write transaction,
   * and the changed-row count is discarded.
   */
  public override suspend fun update(dbModel: LiteGeocacheEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfLiteGeocacheEntity.handle(_connection, dbModel)
  }

  /**
   * Returns every cached geocache whose timeAdded equals the argument exactly, each joined with
   * its user data and draft guid. It runs read-only inside a transaction, so the main query and
   * both relationship queries see the same snapshot.
   */
  public override suspend fun getGeocachesForAdventure(timeAdded: Long): List<LiteGeocacheData> = performSuspending(__db, true, true) { _connection ->
    val _sql: String = "SELECT * FROM lite_geocaches WHERE `timeAdded` = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    // The try covers both passes. The statement is closed even when the user-data check throws
    // partway through the second pass.
    try {
      var _argIndex: Int
      _argIndex = 1
      _stmt.bindLong(_argIndex, timeAdded)
      // Columns are located by name because the query uses SELECT *. A missing column throws here,
      // before any row is read.
      val _columnIndexOfRefCode: Int = getColumnIndexOrThrow(_stmt, "refCode")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfDifficulty: Int = getColumnIndexOrThrow(_stmt, "difficulty")
      val _columnIndexOfTerrain: Int = getColumnIndexOrThrow(_stmt, "terrain")
      val _columnIndexOfFavoritePoints: Int = getColumnIndexOrThrow(_stmt, "favoritePoints")
      val _columnIndexOfTrackableCount: Int = getColumnIndexOrThrow(_stmt, "trackableCount")
      val _columnIndexOfPlacedDate: Int = getColumnIndexOrThrow(_stmt, "placedDate")
      val _columnIndexOfEventStartDate: Int = getColumnIndexOrThrow(_stmt, "eventStartDate")
      val _columnIndexOfEventEndDate: Int = getColumnIndexOrThrow(_stmt, "eventEndDate")
      val _columnIndexOfDateLastVisited: Int = getColumnIndexOrThrow(_stmt, "dateLastVisited")
      val _columnIndexOfPlacedBy: Int = getColumnIndexOrThrow(_stmt, "placedBy")
      val _columnIndexOfCacheType: Int = getColumnIndexOrThrow(_stmt, "cacheType")
      val _columnIndexOfContainerType: Int = getColumnIndexOrThrow(_stmt, "containerType")
      val _columnIndexOfTimeAdded: Int = getColumnIndexOrThrow(_stmt, "timeAdded")
      val _columnIndexOfIsLocked: Int = getColumnIndexOrThrow(_stmt, "isLocked")
      val _columnIndexOfIsArchived: Int = getColumnIndexOrThrow(_stmt, "isArchived")
      val _columnIndexOfIsPremiumOnly: Int = getColumnIndexOrThrow(_stmt, "isPremiumOnly")
      val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
      val _columnIndexOfIsPublished: Int = getColumnIndexOrThrow(_stmt, "isPublished")
      val _columnIndexOfIsHighlyFavorited: Int = getColumnIndexOrThrow(_stmt, "isHighlyFavorited")
      val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
      val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
      val _columnIndexOfReferenceCode: Int = getColumnIndexOrThrow(_stmt, "owner_referenceCode")
      val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "owner_username")
      val _columnIndexOfReferenceCode_1: Int = getColumnIndexOrThrow(_stmt, "geotour_referenceCode")
      val _columnIndexOfName_1: Int = getColumnIndexOrThrow(_stmt, "geotour_name")
      // Relationship maps keyed by refCode. ArrayMap keeps one entry per key, so a refCode seen
      // several times is still fetched once.
      val _collectionGeocacheUserDataEntity: ArrayMap<String, UserGeocacheDataEntity?> = ArrayMap<String, UserGeocacheDataEntity?>()
      val _collectionDraftGuid: ArrayMap<String, String?> = ArrayMap<String, String?>()
      // First pass: it only records each row's refCode with a null placeholder. Full objects are
      // not built until the related data has been loaded.
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_columnIndexOfRefCode)
        _collectionGeocacheUserDataEntity.put(_tmpKey, null)
        val _tmpKey_1: String
        _tmpKey_1 = _stmt.getText(_columnIndexOfRefCode)
        _collectionDraftGuid.put(_tmpKey_1, null)
      }
      // Rewinds the statement so the second pass reads the same rows again. The bound timeAdded
      // value stays in place.
      _stmt.reset()
      // Both helpers must finish before the second pass, because it looks up each row's related
      // data in these maps.
      __fetchRelationshipgeocacheUserDataAscomPridetixGeocachingIntroDatabaseGeocachesUserGeocacheDataEntity(_connection, _collectionGeocacheUserDataEntity)
      __fetchRelationshipdraftsAscomPridetixGeocachingIntroDatabaseGeocachesJsonString(_connection, _collectionDraftGuid)
      // Holds one LiteGeocacheData per row that the rewound statement returns.
      val _result: MutableList<LiteGeocacheData> = mutableListOf()
      // Second pass: it builds the entity from the row's columns and attaches the related data
      // collected earlier.
      while (_stmt.step()) {
        val _item: LiteGeocacheData
        val _tmpRefCode: String
        _tmpRefCode = _stmt.getText(_columnIndexOfRefCode)
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpDifficulty: Float
        // Difficulty is stored as REAL and narrowed back to the entity's Float.
        _tmpDifficulty = _stmt.getDouble(_columnIndexOfDifficulty).toFloat()
        val _tmpTerrain: Float
        _tmpTerrain = _stmt.getDouble(_columnIndexOfTerrain).toFloat()
        val _tmpFavoritePoints: Int
        // Counts are narrowed from Long to Int. A stored value outside the Int range would keep
        // only its low 32 bits.
        _tmpFavoritePoints = _stmt.getLong(_columnIndexOfFavoritePoints).toInt()
        val _tmpTrackableCount: Int
        _tmpTrackableCount = _stmt.getLong(_columnIndexOfTrackableCount).toInt()
        val _tmpPlacedDate: Long?
        if (_stmt.isNull(_columnIndexOfPlacedDate)) {
          _tmpPlacedDate = null
        } else {
          _tmpPlacedDate = _stmt.getLong(_columnIndexOfPlacedDate)
        }
        val _tmpEventStartDate: Long?
        if (_stmt.isNull(_columnIndexOfEventStartDate)) {
          _tmpEventStartDate = null
        } else {
          _tmpEventStartDate = _stmt.getLong(_columnIndexOfEventStartDate)
        }
        val _tmpEventEndDate: Long?
        if (_stmt.isNull(_columnIndexOfEventEndDate)) {
          _tmpEventEndDate = null
        } else {
          _tmpEventEndDate = _stmt.getLong(_columnIndexOfEventEndDate)
        }
        val _tmpDateLastVisited: Long?
        if (_stmt.isNull(_columnIndexOfDateLastVisited)) {
          _tmpDateLastVisited = null
        } else {
          _tmpDateLastVisited = _stmt.getLong(_columnIndexOfDateLastVisited)
        }
        val _tmpPlacedBy: String?
        if (_stmt.isNull(_columnIndexOfPlacedBy)) {
          _tmpPlacedBy = null
        } else {
          _tmpPlacedBy = _stmt.getText(_columnIndexOfPlacedBy)
        }
        // The integer id is turned back into a CacheType by the same converter that wrote it.
        val _tmpCacheType: CacheType
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfCacheType).toInt()
        _tmpCacheType = __converters.cacheTypeFromId(_tmp)
        val _tmpContainerType: CacheSize
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfContainerType).toInt()
        _tmpContainerType = __converters.cacheSizeFromId(_tmp_1)
        val _tmpTimeAdded: Long
        _tmpTimeAdded = _stmt.getLong(_columnIndexOfTimeAdded)
        val _tmpIsLocked: Boolean
        // Each status flag is true for any non-zero stored value.
        _tmpIsLocked = _stmt.getLong(_columnIndexOfIsLocked).toInt() != 0
        val _tmpIsArchived: Boolean
        _tmpIsArchived = _stmt.getLong(_columnIndexOfIsArchived).toInt() != 0
        val _tmpIsPremiumOnly: Boolean
        _tmpIsPremiumOnly = _stmt.getLong(_columnIndexOfIsPremiumOnly).toInt() != 0
        val _tmpIsAvailable: Boolean
        _tmpIsAvailable = _stmt.getLong(_columnIndexOfIsAvailable).toInt() != 0
        val _tmpIsPublished: Boolean
        _tmpIsPublished = _stmt.getLong(_columnIndexOfIsPublished).toInt() != 0
        val _tmpIsHighlyFavorited: Boolean
        _tmpIsHighlyFavorited = _stmt.getLong(_columnIndexOfIsHighlyFavorited).toInt() != 0
        val _tmpState: LiteGeocache.GeocacheStatus
        _tmpState = LiteGeocache.GeocacheStatus(_tmpIsLocked,_tmpIsArchived,_tmpIsPremiumOnly,_tmpIsAvailable,_tmpIsPublished,_tmpIsHighlyFavorited)
        // Posted coordinates are read without null checks. Both columns are always bound from a
        // non-null Coordinate on insert.
        val _tmpPostedCoordinates: com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
        val _tmpLatitude: Double
        _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
        val _tmpLongitude: Double
        _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
        _tmpPostedCoordinates = com.pridetix.geocaching.intro.network.api.geocaches.Coordinate(_tmpLatitude,_tmpLongitude)
        val _tmpOwner: LiteGeocache.GeocacheOwnerSummary
        val _tmpReferenceCode: String
        _tmpReferenceCode = _stmt.getText(_columnIndexOfReferenceCode)
        val _tmpUsername: String
        _tmpUsername = _stmt.getText(_columnIndexOfUsername)
        _tmpOwner = LiteGeocache.GeocacheOwnerSummary(_tmpReferenceCode,_tmpUsername)
        // GeoTourInfo is null only when both geotour columns are NULL, which matches how the
        // adapters write a missing geotour.
        val _tmpGeotourInfo: LiteGeocache.GeoTourInfo?
        if (_stmt.isNull(_columnIndexOfReferenceCode_1) && _stmt.isNull(_columnIndexOfName_1)) {
          _tmpGeotourInfo = null
        } else {
          val _tmpReferenceCode_1: String
          _tmpReferenceCode_1 = _stmt.getText(_columnIndexOfReferenceCode_1)
          val _tmpName_1: String
          _tmpName_1 = _stmt.getText(_columnIndexOfName_1)
          _tmpGeotourInfo = LiteGeocache.GeoTourInfo(_tmpReferenceCode_1,_tmpName_1)
        }
        val _tmpGeocache: LiteGeocacheEntity
        // The entity constructor takes timeAdded last, after geotourInfo, which differs from the
        // table's column order.
        _tmpGeocache = LiteGeocacheEntity(_tmpRefCode,_tmpName,_tmpDifficulty,_tmpTerrain,_tmpFavoritePoints,_tmpTrackableCount,_tmpPlacedDate,_tmpEventStartDate,_tmpEventEndDate,_tmpDateLastVisited,_tmpPlacedBy,_tmpCacheType,_tmpContainerType,_tmpState,_tmpPostedCoordinates,_tmpOwner,_tmpGeotourInfo,_tmpTimeAdded,)
        val _tmpGeocacheUserDataEntity_1: UserGeocacheDataEntity?
        val _tmpKey_2: String
        _tmpKey_2 = _stmt.getText(_columnIndexOfRefCode)
        // Looks up the user data loaded by the relationship helper under this row's refCode.
        _tmpGeocacheUserDataEntity_1 = _collectionGeocacheUserDataEntity[_tmpKey_2]
        // Every cached geocache needs a matching geocache_user_data row. If one is missing, error
        // throws IllegalStateException and the whole query fails instead of returning a partial
        // list.
        if (_tmpGeocacheUserDataEntity_1 == null) {
          error("Relationship item 'geocacheUserDataEntity' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'refCode' and entityColumn named 'geocacheRefCode'.")
        }
        val _tmpDraftGuid: String?
        val _tmpKey_3: String
        _tmpKey_3 = _stmt.getText(_columnIndexOfRefCode)
        // A missing draft is allowed and simply leaves draftGuid null.
        _tmpDraftGuid = _collectionDraftGuid[_tmpKey_3]
        // Combines the entity, its required user data and its optional draft guid into one result
        // object.
        _item = LiteGeocacheData(_tmpGeocache,_tmpGeocacheUserDataEntity_1,_tmpDraftGuid,)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs the superclass getAllMapItems inside one transaction, so every query it makes, including
   * those through adventuresDao, reads a consistent snapshot.
   */
  public override suspend fun getAllMapItems(adventuresDao: AdventuresDao, timestamp: Long): List<Pinnable> = performInTransactionSuspending(__db) {
    super@LiteGeocacheDao_Impl.getAllMapItems(adventuresDao, timestamp)
  }

  /**
   * Reads one row by refCode and returns just the entity, without user data or drafts. It is
   * read-only, and a single statement needs no transaction. It returns null when no row matches.
   */
  public override suspend fun getCacheEntityByCode(refCode: String): LiteGeocacheEntity? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM lite_geocaches WHERE refCode = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int
      _argIndex = 1
      _stmt.bindText(_argIndex, refCode)
      val _columnIndexOfRefCode: Int = getColumnIndexOrThrow(_stmt, "refCode")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfDifficulty: Int = getColumnIndexOrThrow(_stmt, "difficulty")
      val _columnIndexOfTerrain: Int = getColumnIndexOrThrow(_stmt, "terrain")
      val _columnIndexOfFavoritePoints: Int = getColumnIndexOrThrow(_stmt, "favoritePoints")
      val _columnIndexOfTrackableCount: Int = getColumnIndexOrThrow(_stmt, "trackableCount")
      val _columnIndexOfPlacedDate: Int = getColumnIndexOrThrow(_stmt, "placedDate")
      val _columnIndexOfEventStartDate: Int = getColumnIndexOrThrow(_stmt, "eventStartDate")
      val _columnIndexOfEventEndDate: Int = getColumnIndexOrThrow(_stmt, "eventEndDate")
      val _columnIndexOfDateLastVisited: Int = getColumnIndexOrThrow(_stmt, "dateLastVisited")
      val _columnIndexOfPlacedBy: Int = getColumnIndexOrThrow(_stmt, "placedBy")
      val _columnIndexOfCacheType: Int = getColumnIndexOrThrow(_stmt, "cacheType")
      val _columnIndexOfContainerType: Int = getColumnIndexOrThrow(_stmt, "containerType")
      val _columnIndexOfTimeAdded: Int = getColumnIndexOrThrow(_stmt, "timeAdded")
      val _columnIndexOfIsLocked: Int = getColumnIndexOrThrow(_stmt, "isLocked")
      val _columnIndexOfIsArchived: Int = getColumnIndexOrThrow(_stmt, "isArchived")
      val _columnIndexOfIsPremiumOnly: Int = getColumnIndexOrThrow(_stmt, "isPremiumOnly")
      val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
      val _columnIndexOfIsPublished: Int = getColumnIndexOrThrow(_stmt, "isPublished")
      val _columnIndexOfIsHighlyFavorited: Int = getColumnIndexOrThrow(_stmt, "isHighlyFavorited")
      val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
      val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
      val _columnIndexOfReferenceCode: Int = getColumnIndexOrThrow(_stmt, "owner_referenceCode")
      val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "owner_username")
      val _columnIndexOfReferenceCode_1: Int = getColumnIndexOrThrow(_stmt, "geotour_referenceCode")
      val _columnIndexOfName_1: Int = getColumnIndexOrThrow(_stmt, "geotour_name")
      // Only the first row is read. If refCode matches nothing, step returns false and the result
      // is null.
      val _result: LiteGeocacheEntity?
      if (_stmt.step()) {
        val _tmpRefCode: String
        _tmpRefCode = _stmt.getText(_columnIndexOfRefCode)
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpDifficulty: Float
        _tmpDifficulty = _stmt.getDouble(_columnIndexOfDifficulty).toFloat()
        val _tmpTerrain: Float
        _tmpTerrain = _stmt.getDouble(_columnIndexOfTerrain).toFloat()
        val _tmpFavoritePoints: Int
        _tmpFavoritePoints = _stmt.getLong(_columnIndexOfFavoritePoints).toInt()
        val _tmpTrackableCount: Int
        _tmpTrackableCount = _stmt.getLong(_columnIndexOfTrackableCount).toInt()
        val _tmpPlacedDate: Long?
        if (_stmt.isNull(_columnIndexOfPlacedDate)) {
          _tmpPlacedDate = null
        } else {
          _tmpPlacedDate = _stmt.getLong(_columnIndexOfPlacedDate)
        }
        val _tmpEventStartDate: Long?
        if (_stmt.isNull(_columnIndexOfEventStartDate)) {
          _tmpEventStartDate = null
        } else {
          _tmpEventStartDate = _stmt.getLong(_columnIndexOfEventStartDate)
        }
        val _tmpEventEndDate: Long?
        if (_stmt.isNull(_columnIndexOfEventEndDate)) {
          _tmpEventEndDate = null
        } else {
          _tmpEventEndDate = _stmt.getLong(_columnIndexOfEventEndDate)
        }
        val _tmpDateLastVisited: Long?
        if (_stmt.isNull(_columnIndexOfDateLastVisited)) {
          _tmpDateLastVisited = null
        } else {
          _tmpDateLastVisited = _stmt.getLong(_columnIndexOfDateLastVisited)
        }
        val _tmpPlacedBy: String?
        if (_stmt.isNull(_columnIndexOfPlacedBy)) {
          _tmpPlacedBy = null
        } else {
          _tmpPlacedBy = _stmt.getText(_columnIndexOfPlacedBy)
        }
        val _tmpCacheType: CacheType
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfCacheType).toInt()
        _tmpCacheType = __converters.cacheTypeFromId(_tmp)
        val _tmpContainerType: CacheSize
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfContainerType).toInt()
        _tmpContainerType = __converters.cacheSizeFromId(_tmp_1)
        val _tmpTimeAdded: Long
        _tmpTimeAdded = _stmt.getLong(_columnIndexOfTimeAdded)
        val _tmpIsLocked: Boolean
        _tmpIsLocked = _stmt.getLong(_columnIndexOfIsLocked).toInt() != 0
        val _tmpIsArchived: Boolean
        _tmpIsArchived = _stmt.getLong(_columnIndexOfIsArchived).toInt() != 0
        val _tmpIsPremiumOnly: Boolean
        _tmpIsPremiumOnly = _stmt.getLong(_columnIndexOfIsPremiumOnly).toInt() != 0
        val _tmpIsAvailable: Boolean
        _tmpIsAvailable = _stmt.getLong(_columnIndexOfIsAvailable).toInt() != 0
        val _tmpIsPublished: Boolean
        _tmpIsPublished = _stmt.getLong(_columnIndexOfIsPublished).toInt() != 0
        val _tmpIsHighlyFavorited: Boolean
        _tmpIsHighlyFavorited = _stmt.getLong(_columnIndexOfIsHighlyFavorited).toInt() != 0
        val _tmpState: LiteGeocache.GeocacheStatus
        _tmpState = LiteGeocache.GeocacheStatus(_tmpIsLocked,_tmpIsArchived,_tmpIsPremiumOnly,_tmpIsAvailable,_tmpIsPublished,_tmpIsHighlyFavorited)
        val _tmpPostedCoordinates: com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
        val _tmpLatitude: Double
        _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
        val _tmpLongitude: Double
        _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
        _tmpPostedCoordinates = com.pridetix.geocaching.intro.network.api.geocaches.Coordinate(_tmpLatitude,_tmpLongitude)
        val _tmpOwner: LiteGeocache.GeocacheOwnerSummary
        val _tmpReferenceCode: String
        _tmpReferenceCode = _stmt.getText(_columnIndexOfReferenceCode)
        val _tmpUsername: String
        _tmpUsername = _stmt.getText(_columnIndexOfUsername)
        _tmpOwner = LiteGeocache.GeocacheOwnerSummary(_tmpReferenceCode,_tmpUsername)
        val _tmpGeotourInfo: LiteGeocache.GeoTourInfo?
        if (_stmt.isNull(_columnIndexOfReferenceCode_1) && _stmt.isNull(_columnIndexOfName_1)) {
          _tmpGeotourInfo = null
        } else {
          val _tmpReferenceCode_1: String
          _tmpReferenceCode_1 = _stmt.getText(_columnIndexOfReferenceCode_1)
          val _tmpName_1: String
          _tmpName_1 = _stmt.getText(_columnIndexOfName_1)
          _tmpGeotourInfo = LiteGeocache.GeoTourInfo(_tmpReferenceCode_1,_tmpName_1)
        }
        _result = LiteGeocacheEntity(_tmpRefCode,_tmpName,_tmpDifficulty,_tmpTerrain,_tmpFavoritePoints,_tmpTrackableCount,_tmpPlacedDate,_tmpEventStartDate,_tmpEventEndDate,_tmpDateLastVisited,_tmpPlacedBy,_tmpCacheType,_tmpContainerType,_tmpState,_tmpPostedCoordinates,_tmpOwner,_tmpGeotourInfo,_tmpTimeAdded,)
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same lookup as getCacheEntityByCode, but it also joins user data and the draft guid. For that
   * reason it runs read-only in a transaction, so the extra queries match the row.
   */
  public override suspend fun getGeocacheByCode(refCode: String): LiteGeocacheData? = performSuspending(__db, true, true) { _connection ->
    val _sql: String = "SELECT * FROM lite_geocaches WHERE refCode = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int
      _argIndex = 1
      _stmt.bindText(_argIndex, refCode)
      val _columnIndexOfRefCode: Int = getColumnIndexOrThrow(_stmt, "refCode")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfDifficulty: Int = getColumnIndexOrThrow(_stmt, "difficulty")
      val _columnIndexOfTerrain: Int = getColumnIndexOrThrow(_stmt, "terrain")
      val _columnIndexOfFavoritePoints: Int = getColumnIndexOrThrow(_stmt, "favoritePoints")
      val _columnIndexOfTrackableCount: Int = getColumnIndexOrThrow(_stmt, "trackableCount")
      val _columnIndexOfPlacedDate: Int = getColumnIndexOrThrow(_stmt, "placedDate")
      val _columnIndexOfEventStartDate: Int = getColumnIndexOrThrow(_stmt, "eventStartDate")
      val _columnIndexOfEventEndDate: Int = getColumnIndexOrThrow(_stmt, "eventEndDate")
      val _columnIndexOfDateLastVisited: Int = getColumnIndexOrThrow(_stmt, "dateLastVisited")
      val _columnIndexOfPlacedBy: Int = getColumnIndexOrThrow(_stmt, "placedBy")
      val _columnIndexOfCacheType: Int = getColumnIndexOrThrow(_stmt, "cacheType")
      val _columnIndexOfContainerType: Int = getColumnIndexOrThrow(_stmt, "containerType")
      val _columnIndexOfTimeAdded: Int = getColumnIndexOrThrow(_stmt, "timeAdded")
      val _columnIndexOfIsLocked: Int = getColumnIndexOrThrow(_stmt, "isLocked")
      val _columnIndexOfIsArchived: Int = getColumnIndexOrThrow(_stmt, "isArchived")
      val _columnIndexOfIsPremiumOnly: Int = getColumnIndexOrThrow(_stmt, "isPremiumOnly")
      val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
      val _columnIndexOfIsPublished: Int = getColumnIndexOrThrow(_stmt, "isPublished")
      val _columnIndexOfIsHighlyFavorited: Int = getColumnIndexOrThrow(_stmt, "isHighlyFavorited")
      val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
      val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
      val _columnIndexOfReferenceCode: Int = getColumnIndexOrThrow(_stmt, "owner_referenceCode")
      val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "owner_username")
      val _columnIndexOfReferenceCode_1: Int = getColumnIndexOrThrow(_stmt, "geotour_referenceCode")
      val _columnIndexOfName_1: Int = getColumnIndexOrThrow(_stmt, "geotour_name")
      val _collectionGeocacheUserDataEntity: ArrayMap<String, UserGeocacheDataEntity?> = ArrayMap<String, UserGeocacheDataEntity?>()
      val _collectionDraftGuid: ArrayMap<String, String?> = ArrayMap<String, String?>()
      // The first pass collects the refCode of each matching row, usually just one, so the
      // relationship helpers load data for it.
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_columnIndexOfRefCode)
        _collectionGeocacheUserDataEntity.put(_tmpKey, null)
        val _tmpKey_1: String
        _tmpKey_1 = _stmt.getText(_columnIndexOfRefCode)
        _collectionDraftGuid.put(_tmpKey_1, null)
      }
      // After the reset, the step below reads the first matching row again from the start.
      _stmt.reset()
      __fetchRelationshipgeocacheUserDataAscomPridetixGeocachingIntroDatabaseGeocachesUserGeocacheDataEntity(_connection, _collectionGeocacheUserDataEntity)
      __fetchRelationshipdraftsAscomPridetixGeocachingIntroDatabaseGeocachesJsonString(_connection, _collectionDraftGuid)
      // This is null when no row matches. In that case the relationship maps stay empty and
      // nothing is looked up in them.
      val _result: LiteGeocacheData?
      if (_stmt.step()) {
        val _tmpGeocache: LiteGeocacheEntity
        val _tmpRefCode: String
        _tmpRefCode = _stmt.getText(_columnIndexOfRefCode)
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpDifficulty: Float
        _tmpDifficulty = _stmt.getDouble(_columnIndexOfDifficulty).toFloat()
        val _tmpTerrain: Float
        _tmpTerrain = _stmt.getDouble(_columnIndexOfTerrain).toFloat()
        val _tmpFavoritePoints: Int
        _tmpFavoritePoints = _stmt.getLong(_columnIndexOfFavoritePoints).toInt()
        val _tmpTrackableCount: Int
        _tmpTrackableCount = _stmt.getLong(_columnIndexOfTrackableCount).toInt()
        val _tmpPlacedDate: Long?
        if (_stmt.isNull(_columnIndexOfPlacedDate)) {
          _tmpPlacedDate = null
        } else {
          _tmpPlacedDate = _stmt.getLong(_columnIndexOfPlacedDate)
        }
        val _tmpEventStartDate: Long?
        if (_stmt.isNull(_columnIndexOfEventStartDate)) {
          _tmpEventStartDate = null
        } else {
          _tmpEventStartDate = _stmt.getLong(_columnIndexOfEventStartDate)
        }
        val _tmpEventEndDate: Long?
        if (_stmt.isNull(_columnIndexOfEventEndDate)) {
          _tmpEventEndDate = null
        } else {
          _tmpEventEndDate = _stmt.getLong(_columnIndexOfEventEndDate)
        }
        val _tmpDateLastVisited: Long?
        if (_stmt.isNull(_columnIndexOfDateLastVisited)) {
          _tmpDateLastVisited = null
        } else {
          _tmpDateLastVisited = _stmt.getLong(_columnIndexOfDateLastVisited)
        }
        val _tmpPlacedBy: String?
        if (_stmt.isNull(_columnIndexOfPlacedBy)) {
          _tmpPlacedBy = null
        } else {
          _tmpPlacedBy = _stmt.getText(_columnIndexOfPlacedBy)
        }
        val _tmpCacheType: CacheType
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfCacheType).toInt()
        _tmpCacheType = __converters.cacheTypeFromId(_tmp)
        val _tmpContainerType: CacheSize
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfContainerType).toInt()
        _tmpContainerType = __converters.cacheSizeFromId(_tmp_1)
        val _tmpTimeAdded: Long
        _tmpTimeAdded = _stmt.getLong(_columnIndexOfTimeAdded)
        val _tmpIsLocked: Boolean
        _tmpIsLocked = _stmt.getLong(_columnIndexOfIsLocked).toInt() != 0
        val _tmpIsArchived: Boolean
        _tmpIsArchived = _stmt.getLong(_columnIndexOfIsArchived).toInt() != 0
        val _tmpIsPremiumOnly: Boolean
        _tmpIsPremiumOnly = _stmt.getLong(_columnIndexOfIsPremiumOnly).toInt() != 0
        val _tmpIsAvailable: Boolean
        _tmpIsAvailable = _stmt.getLong(_columnIndexOfIsAvailable).toInt() != 0
        val _tmpIsPublished: Boolean
        _tmpIsPublished = _stmt.getLong(_columnIndexOfIsPublished).toInt() != 0
        val _tmpIsHighlyFavorited: Boolean
        _tmpIsHighlyFavorited = _stmt.getLong(_columnIndexOfIsHighlyFavorited).toInt() != 0
        val _tmpState: LiteGeocache.GeocacheStatus
        _tmpState = LiteGeocache.GeocacheStatus(_tmpIsLocked,_tmpIsArchived,_tmpIsPremiumOnly,_tmpIsAvailable,_tmpIsPublished,_tmpIsHighlyFavorited)
        val _tmpPostedCoordinates: com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
        val _tmpLatitude: Double
        _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
        val _tmpLongitude: Double
        _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
        _tmpPostedCoordinates = com.pridetix.geocaching.intro.network.api.geocaches.Coordinate(_tmpLatitude,_tmpLongitude)
        val _tmpOwner: LiteGeocache.GeocacheOwnerSummary
        val _tmpReferenceCode: String
        _tmpReferenceCode = _stmt.getText(_columnIndexOfReferenceCode)
        val _tmpUsername: String
        _tmpUsername = _stmt.getText(_columnIndexOfUsername)
        _tmpOwner = LiteGeocache.GeocacheOwnerSummary(_tmpReferenceCode,_tmpUsername)
        val _tmpGeotourInfo: LiteGeocache.GeoTourInfo?
        if (_stmt.isNull(_columnIndexOfReferenceCode_1) && _stmt.isNull(_columnIndexOfName_1)) {
          _tmpGeotourInfo = null
        } else {
          val _tmpReferenceCode_1: String
          _tmpReferenceCode_1 = _stmt.getText(_columnIndexOfReferenceCode_1)
          val _tmpName_1: String
          _tmpName_1 = _stmt.getText(_columnIndexOfName_1)
          _tmpGeotourInfo = LiteGeocache.GeoTourInfo(_tmpReferenceCode_1,_tmpName_1)
        }
        _tmpGeocache = LiteGeocacheEntity(_tmpRefCode,_tmpName,_tmpDifficulty,_tmpTerrain,_tmpFavoritePoints,_tmpTrackableCount,_tmpPlacedDate,_tmpEventStartDate,_tmpEventEndDate,_tmpDateLastVisited,_tmpPlacedBy,_tmpCacheType,_tmpContainerType,_tmpState,_tmpPostedCoordinates,_tmpOwner,_tmpGeotourInfo,_tmpTimeAdded,)
        val _tmpGeocacheUserDataEntity_1: UserGeocacheDataEntity?
        val _tmpKey_2: String
        _tmpKey_2 = _stmt.getText(_columnIndexOfRefCode)
        _tmpGeocacheUserDataEntity_1 = _collectionGeocacheUserDataEntity[_tmpKey_2]
        if (_tmpGeocacheUserDataEntity_1 == null) {
          error("Relationship item 'geocacheUserDataEntity' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'refCode' and entityColumn named 'geocacheRefCode'.")
        }
        val _tmpDraftGuid: String?
        val _tmpKey_3: String
        _tmpKey_3 = _stmt.getText(_columnIndexOfRefCode)
        _tmpDraftGuid = _collectionDraftGuid[_tmpKey_3]
        _result = LiteGeocacheData(_tmpGeocache,_tmpGeocacheUserDataEntity_1,_tmpDraftGuid,)
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns the cached geocaches whose refCodes appear in the list, with user data and draft guid
   * attached. Duplicate codes in the list match a row once, and codes not in the table are simply
   * absent from the result.
   */
  public override suspend fun getGeocachesByCodes(refCode: List<String>): List<LiteGeocacheData> {
    val _stringBuilder: StringBuilder = StringBuilder()
    // The IN list is built here, before the database block, because its placeholder count depends
    // on the list size.
    _stringBuilder.append("SELECT * FROM lite_geocaches WHERE refCode in (")
    val _inputSize: Int = refCode.size
    // One placeholder per list element. For example, ["GC1","GC2"] produces "?,?" with GC1 bound
    // at 1 and GC2 at 2. Unlike the relationship helpers, this list is not split into batches.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Runs read-only and outside a transaction, while the relationship queries run on the same
    // borrowed connection.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int
        _argIndex = 1
        // Bind indexes start at 1 and follow the list order, matching the placeholders appended
        // above.
        for (_item: String in refCode) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // Columns are located by name for SELECT *. A missing column throws before any row is
        // read.
        val _columnIndexOfRefCode: Int = getColumnIndexOrThrow(_stmt, "refCode")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDifficulty: Int = getColumnIndexOrThrow(_stmt, "difficulty")
        val _columnIndexOfTerrain: Int = getColumnIndexOrThrow(_stmt, "terrain")
        val _columnIndexOfFavoritePoints: Int = getColumnIndexOrThrow(_stmt, "favoritePoints")
        val _columnIndexOfTrackableCount: Int = getColumnIndexOrThrow(_stmt, "trackableCount")
        val _columnIndexOfPlacedDate: Int = getColumnIndexOrThrow(_stmt, "placedDate")
        val _columnIndexOfEventStartDate: Int = getColumnIndexOrThrow(_stmt, "eventStartDate")
        val _columnIndexOfEventEndDate: Int = getColumnIndexOrThrow(_stmt, "eventEndDate")
        val _columnIndexOfDateLastVisited: Int = getColumnIndexOrThrow(_stmt, "dateLastVisited")
        val _columnIndexOfPlacedBy: Int = getColumnIndexOrThrow(_stmt, "placedBy")
        val _columnIndexOfCacheType: Int = getColumnIndexOrThrow(_stmt, "cacheType")
        val _columnIndexOfContainerType: Int = getColumnIndexOrThrow(_stmt, "containerType")
        val _columnIndexOfTimeAdded: Int = getColumnIndexOrThrow(_stmt, "timeAdded")
        val _columnIndexOfIsLocked: Int = getColumnIndexOrThrow(_stmt, "isLocked")
        val _columnIndexOfIsArchived: Int = getColumnIndexOrThrow(_stmt, "isArchived")
        val _columnIndexOfIsPremiumOnly: Int = getColumnIndexOrThrow(_stmt, "isPremiumOnly")
        val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
        val _columnIndexOfIsPublished: Int = getColumnIndexOrThrow(_stmt, "isPublished")
        val _columnIndexOfIsHighlyFavorited: Int = getColumnIndexOrThrow(_stmt, "isHighlyFavorited")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfReferenceCode: Int = getColumnIndexOrThrow(_stmt, "owner_referenceCode")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "owner_username")
        val _columnIndexOfReferenceCode_1: Int = getColumnIndexOrThrow(_stmt, "geotour_referenceCode")
        val _columnIndexOfName_1: Int = getColumnIndexOrThrow(_stmt, "geotour_name")
        val _collectionGeocacheUserDataEntity: ArrayMap<String, UserGeocacheDataEntity?> = ArrayMap<String, UserGeocacheDataEntity?>()
        val _collectionDraftGuid: ArrayMap<String, String?> = ArrayMap<String, String?>()
        // First pass over the matched rows to collect refCodes for the relationship lookups.
        while (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfRefCode)
          _collectionGeocacheUserDataEntity.put(_tmpKey, null)
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfRefCode)
          _collectionDraftGuid.put(_tmpKey_1, null)
        }
        // Rewinds the statement so the rows can be read again. The refCode bindings are kept.
        _stmt.reset()
        __fetchRelationshipgeocacheUserDataAscomPridetixGeocachingIntroDatabaseGeocachesUserGeocacheDataEntity(_connection, _collectionGeocacheUserDataEntity)
        __fetchRelationshipdraftsAscomPridetixGeocachingIntroDatabaseGeocachesJsonString(_connection, _collectionDraftGuid)
        val _result: MutableList<LiteGeocacheData> = mutableListOf()
        // Second pass: one result per matched row, built the same way as in
        // getGeocachesForAdventure.
        while (_stmt.step()) {
          val _item_1: LiteGeocacheData
          val _tmpRefCode: String
          _tmpRefCode = _stmt.getText(_columnIndexOfRefCode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDifficulty: Float
          _tmpDifficulty = _stmt.getDouble(_columnIndexOfDifficulty).toFloat()
          val _tmpTerrain: Float
          _tmpTerrain = _stmt.getDouble(_columnIndexOfTerrain).toFloat()
          val _tmpFavoritePoints: Int
          _tmpFavoritePoints = _stmt.getLong(_columnIndexOfFavoritePoints).toInt()
          val _tmpTrackableCount: Int
          _tmpTrackableCount = _stmt.getLong(_columnIndexOfTrackableCount).toInt()
          val _tmpPlacedDate: Long?
          if (_stmt.isNull(_columnIndexOfPlacedDate)) {
            _tmpPlacedDate = null
          } else {
            _tmpPlacedDate = _stmt.getLong(_columnIndexOfPlacedDate)
          }
          val _tmpEventStartDate: Long?
          if (_stmt.isNull(_columnIndexOfEventStartDate)) {
            _tmpEventStartDate = null
          } else {
            _tmpEventStartDate = _stmt.getLong(_columnIndexOfEventStartDate)
          }
          val _tmpEventEndDate: Long?
          if (_stmt.isNull(_columnIndexOfEventEndDate)) {
            _tmpEventEndDate = null
          } else {
            _tmpEventEndDate = _stmt.getLong(_columnIndexOfEventEndDate)
          }
          val _tmpDateLastVisited: Long?
          if (_stmt.isNull(_columnIndexOfDateLastVisited)) {
            _tmpDateLastVisited = null
          } else {
            _tmpDateLastVisited = _stmt.getLong(_columnIndexOfDateLastVisited)
          }
          val _tmpPlacedBy: String?
          if (_stmt.isNull(_columnIndexOfPlacedBy)) {
            _tmpPlacedBy = null
          } else {
            _tmpPlacedBy = _stmt.getText(_columnIndexOfPlacedBy)
          }
          val _tmpCacheType: CacheType
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfCacheType).toInt()
          _tmpCacheType = __converters.cacheTypeFromId(_tmp)
          val _tmpContainerType: CacheSize
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfContainerType).toInt()
          _tmpContainerType = __converters.cacheSizeFromId(_tmp_1)
          val _tmpTimeAdded: Long
          _tmpTimeAdded = _stmt.getLong(_columnIndexOfTimeAdded)
          val _tmpIsLocked: Boolean
          _tmpIsLocked = _stmt.getLong(_columnIndexOfIsLocked).toInt() != 0
          val _tmpIsArchived: Boolean
          _tmpIsArchived = _stmt.getLong(_columnIndexOfIsArchived).toInt() != 0
          val _tmpIsPremiumOnly: Boolean
          _tmpIsPremiumOnly = _stmt.getLong(_columnIndexOfIsPremiumOnly).toInt() != 0
          val _tmpIsAvailable: Boolean
          _tmpIsAvailable = _stmt.getLong(_columnIndexOfIsAvailable).toInt() != 0
          val _tmpIsPublished: Boolean
          _tmpIsPublished = _stmt.getLong(_columnIndexOfIsPublished).toInt() != 0
          val _tmpIsHighlyFavorited: Boolean
          _tmpIsHighlyFavorited = _stmt.getLong(_columnIndexOfIsHighlyFavorited).toInt() != 0
          val _tmpState: LiteGeocache.GeocacheStatus
          _tmpState = LiteGeocache.GeocacheStatus(_tmpIsLocked,_tmpIsArchived,_tmpIsPremiumOnly,_tmpIsAvailable,_tmpIsPublished,_tmpIsHighlyFavorited)
          val _tmpPostedCoordinates: com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
          val _tmpLatitude: Double
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          val _tmpLongitude: Double
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          _tmpPostedCoordinates = com.pridetix.geocaching.intro.network.api.geocaches.Coordinate(_tmpLatitude,_tmpLongitude)
          val _tmpOwner: LiteGeocache.GeocacheOwnerSummary
          val _tmpReferenceCode: String
          _tmpReferenceCode = _stmt.getText(_columnIndexOfReferenceCode)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          _tmpOwner = LiteGeocache.GeocacheOwnerSummary(_tmpReferenceCode,_tmpUsername)
          val _tmpGeotourInfo: LiteGeocache.GeoTourInfo?
          if (_stmt.isNull(_columnIndexOfReferenceCode_1) && _stmt.isNull(_columnIndexOfName_1)) {
            _tmpGeotourInfo = null
          } else {
            val _tmpReferenceCode_1: String
            _tmpReferenceCode_1 = _stmt.getText(_columnIndexOfReferenceCode_1)
            val _tmpName_1: String
            _tmpName_1 = _stmt.getText(_columnIndexOfName_1)
            _tmpGeotourInfo = LiteGeocache.GeoTourInfo(_tmpReferenceCode_1,_tmpName_1)
          }
          val _tmpGeocache: LiteGeocacheEntity
          _tmpGeocache = LiteGeocacheEntity(_tmpRefCode,_tmpName,_tmpDifficulty,_tmpTerrain,_tmpFavoritePoints,_tmpTrackableCount,_tmpPlacedDate,_tmpEventStartDate,_tmpEventEndDate,_tmpDateLastVisited,_tmpPlacedBy,_tmpCacheType,_tmpContainerType,_tmpState,_tmpPostedCoordinates,_tmpOwner,_tmpGeotourInfo,_tmpTimeAdded,)
          val _tmpGeocacheUserDataEntity_1: UserGeocacheDataEntity?
          val _tmpKey_2: String
          _tmpKey_2 = _stmt.getText(_columnIndexOfRefCode)
          // As in the other joined reads, a missing user-data row throws below and fails the whole
          // call.
          _tmpGeocacheUserDataEntity_1 = _collectionGeocacheUserDataEntity[_tmpKey_2]
          if (_tmpGeocacheUserDataEntity_1 == null) {
            error("Relationship item 'geocacheUserDataEntity' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'refCode' and entityColumn named 'geocacheRefCode'.")
          }
          val _tmpDraftGuid: String?
          val _tmpKey_3: String
          _tmpKey_3 = _stmt.getText(_columnIndexOfRefCode)
          _tmpDraftGuid = _collectionDraftGuid[_tmpKey_3]
          _item_1 = LiteGeocacheData(_tmpGeocache,_tmpGeocacheUserDataEntity_1,_tmpDraftGuid,)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same behavior as insert: an OR IGNORE insert that returns the new row id, or -1 when the
   * refCode already exists.
   */
  public override suspend fun insertCache(geocache: LiteGeocacheEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLiteGeocacheEntity.insertAndReturnId(_connection, geocache)
  }

  /**
   * Despite returning a count, this deletes rows. It removes every cached geocache with timeAdded
   * strictly below the argument, unless its refCode appears in drafts, hides or finds. It returns
   * the number of rows deleted.
   */
  public override suspend fun countGeocachesById(timeAdded: Long): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "\n" +
            "        DELETE FROM lite_geocaches \n" +
            "        WHERE refCode NOT IN (SELECT geoRefCode FROM drafts) AND \n" +
            "        refCode NOT IN (SELECT refCode FROM hides) AND\n" +
            "        refCode NOT IN (SELECT refCode FROM finds) AND\n" +
            "        `timeAdded` < ?  \n" +
            "    "
    // The statement has a single parameter, the cutoff timestamp. For example, a cutoff of 1000
    // removes an unreferenced row added at 999 but keeps one added at 1000.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int
      _argIndex = 1
      _stmt.bindLong(_argIndex, timeAdded)
      // A DELETE produces no result rows, so one step runs it to completion.
      _stmt.step()
      // Reads the connection's changed-row count for the DELETE just run, which becomes the
      // returned Int.
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs the superclass replaceAllMapItems in one transaction. If any step of it throws, all of
   * its changes are rolled back together.
   */
  public override suspend fun replaceAllMapItems(
    database: GeoDatabase,
    searchModel: GeocacheSearchModel,
    timestamp: Long,
  ): Unit = performInTransactionSuspending(__db) {
    super@LiteGeocacheDao_Impl.replaceAllMapItems(database, searchModel, timestamp)
  }

  /**
   * Inserts or replaces a row from loose values rather than an entity. It returns the row id that
   * the connection reports after the insert.
   */
  public override suspend fun insertCacheRow(
    refCode: String,
    name: String,
    difficulty: Float,
    terrain: Float,
    favoritePoints: Int,
    trackableCount: Int,
    placedDate: Long?,
    eventStartDate: Long?,
    eventEndDate: Long?,
    dateLastVisited: Long?,
    placedBy: String?,
    cacheType: CacheType,
    containerType: CacheSize,
    isLocked: Boolean,
    isArchived: Boolean,
    isPremiumOnly: Boolean,
    isAvailable: Boolean,
    isPublished: Boolean,
    isHighlyFavorited: Boolean,
    latitude: Double,
    longitude: Double,
    ownerRefCode: String,
    ownerUsername: String,
    geotourRefCode: String?,
    geotourName: String?,
    timeAdded: Long,
  ): Long = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "\n" +
            "        INSERT OR REPLACE INTO lite_geocaches (\n" +
            "            'refCode',\n" +
            "            'name',\n" +
            "            'difficulty',\n" +
            "            'terrain',\n" +
            "            'favoritePoints',\n" +
            "            'trackableCount',\n" +
            "            'placedDate',\n" +
            "            'eventStartDate',\n" +
            "            'eventEndDate',\n" +
            "            'dateLastVisited',\n" +
            "            'placedBy',\n" +
            "            'cacheType',\n" +
            "            'containerType',\n" +
            "            'isLocked',\n" +
            "            'isArchived',\n" +
            "            'isPremiumOnly',\n" +
            "            'isAvailable',\n" +
            "            'isPublished',\n" +
            "            'isHighlyFavorited',\n" +
            "            'latitude',\n" +
            "            'longitude',\n" +
            "            'owner_referenceCode',\n" +
            "            'owner_username',\n" +
            "            'geotour_referenceCode',\n" +
            "            'geotour_name',\n" +
            "            'timeAdded'\n" +
            "        ) VALUES (\n" +
            "            ?,\n" +
            "            ?,\n" +
            "            ?,\n" +
            "            ?,\n" +
            "            ?,\n" +
            "            ?,\n" +
            "            ?,\n" +
            "            ?,\n" +
            "            ?,\n" +
            "            ?,\n" +
            "            ?,\n" +
            "            ?,\n" +
            "            ?,\n" +
            "            ?,\n" +
            "            ?,\n" +
            "            ?,\n" +
            "            ?,\n" +
            "            ?,\n" +
            "            ?,\n" +
            "            ?,\n" +
            "            ?,\n" +
            "            ?,\n" +
            "            ?,\n" +
            "            ?,\n" +
            "            ?,\n" +
            "            ?\n" +
            "        )\n" +
            "    "
    // Unlike the adapters' SQL, timeAdded is the last column here. Parameter 14 is therefore
    // isLocked and 26 is timeAdded, so these indexes cannot be copied from the entity adapters.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Indexes are set explicitly before each bind. Each number must equal the position of its
      // column in the INSERT list above.
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, refCode)
      _argIndex = 2
      _stmt.bindText(_argIndex, name)
      _argIndex = 3
      _stmt.bindDouble(_argIndex, difficulty.toDouble())
      _argIndex = 4
      _stmt.bindDouble(_argIndex, terrain.toDouble())
      _argIndex = 5
      _stmt.bindLong(_argIndex, favoritePoints.toLong())
      _argIndex = 6
      _stmt.bindLong(_argIndex, trackableCount.toLong())
      _argIndex = 7
      // Nullable values are bound as SQL NULL when absent, matching what the readers expect from
      // isNull.
      if (placedDate == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindLong(_argIndex, placedDate)
      }
      _argIndex = 8
      if (eventStartDate == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindLong(_argIndex, eventStartDate)
      }
      _argIndex = 9
      if (eventEndDate == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindLong(_argIndex, eventEndDate)
      }
      _argIndex = 10
      if (dateLastVisited == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindLong(_argIndex, dateLastVisited)
      }
      _argIndex = 11
      if (placedBy == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, placedBy)
      }
      _argIndex = 12
      _stmt.bindLong(_argIndex, __converters.cacheTypeToId(cacheType).toLong())
      _argIndex = 13
      _stmt.bindLong(_argIndex, __converters.cacheSizeToId(containerType).toLong())
      // The boolean flags are stored as 1 or 0 at slots 14 to 19 in this statement.
      _argIndex = 14
      _stmt.bindLong(_argIndex, if (isLocked) 1L else 0L)
      _argIndex = 15
      _stmt.bindLong(_argIndex, if (isArchived) 1L else 0L)
      _argIndex = 16
      _stmt.bindLong(_argIndex, if (isPremiumOnly) 1L else 0L)
      _argIndex = 17
      _stmt.bindLong(_argIndex, if (isAvailable) 1L else 0L)
      _argIndex = 18
      _stmt.bindLong(_argIndex, if (isPublished) 1L else 0L)
      _argIndex = 19
      _stmt.bindLong(_argIndex, if (isHighlyFavorited) 1L else 0L)
      _argIndex = 20
      _stmt.bindDouble(_argIndex, latitude)
      _argIndex = 21
      _stmt.bindDouble(_argIndex, longitude)
      _argIndex = 22
      _stmt.bindText(_argIndex, ownerRefCode)
      _argIndex = 23
      _stmt.bindText(_argIndex, ownerUsername)
      _argIndex = 24
      if (geotourRefCode == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, geotourRefCode)
      }
      _argIndex = 25
      if (geotourName == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, geotourName)
      }
      // timeAdded goes into the last slot. With OR REPLACE, a conflicting existing row is deleted
      // and a new row is inserted with this value.
      _argIndex = 26
      _stmt.bindLong(_argIndex, timeAdded)
      // One step runs the insert. An INSERT returns no rows to iterate.
      _stmt.step()
      // Returns the rowid of the row just written. Under OR REPLACE this is the rowid of the newly
      // inserted row, not of the one it replaced.
      getLastInsertedRowId(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Updates every column except refCode and timeAdded for the row matching geoRefCode. It is not a
   * suspend function, so it blocks the calling thread until the write transaction finishes.
   */
  public override fun updateCacheRow(
    geoRefCode: String,
    name: String,
    difficulty: Float,
    terrain: Float,
    favoritePoints: Int,
    trackableCount: Int,
    placedDate: Long?,
    eventStartDate: Long?,
    eventEndDate: Long?,
    dateLastVisited: Long?,
    placedBy: String?,
    cacheType: CacheType,
    containerType: CacheSize,
    isLocked: Boolean,
    isArchived: Boolean,
    isPremiumOnly: Boolean,
    isAvailable: Boolean,
    isPublished: Boolean,
    isHighlyFavorited: Boolean,
    latitude: Double,
    longitude: Double,
    ownerRefCode: String,
    ownerUsername: String,
    geotourRefCode: String?,
    geotourName: String?,
  ) {
    // performBlocking runs the block synchronously in a write transaction, so callers must not
    // invoke it from a thread that must not block.
    performBlocking(__db, false, true) { _connection ->
      val _sql: String = "\n" +
              "        UPDATE lite_geocaches SET\n" +
              "            name = ?,\n" +
              "            difficulty = ?,\n" +
              "            terrain = ?,\n" +
              "            favoritePoints = ?,\n" +
              "            trackableCount = ?,\n" +
              "            placedDate = ?,\n" +
              "            eventStartDate = ?,\n" +
              "            eventEndDate = ?,\n" +
              "            dateLastVisited = ?,\n" +
              "            placedBy = ?,\n" +
              "            cacheType = ?,\n" +
              "            containerType = ?,\n" +
              "            isLocked = ?,\n" +
              "            isArchived = ?,\n" +
              "            isPremiumOnly = ?,\n" +
              "            isAvailable = ?,\n" +
              "            isPublished = ?,\n" +
              "            isHighlyFavorited = ?,\n" +
              "            latitude = ?,\n" +
              "            longitude = ?,\n" +
              "            owner_referenceCode = ?,\n" +
              "            owner_username = ?,\n" +
              "            geotour_referenceCode = ?,\n" +
              "            geotour_name = ?\n" +
              "            WHERE refCode = ?\n" +
              "            "
      // The SET list leaves out refCode and timeAdded, so neither the key nor the time the row was
      // added changes here.
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // name takes index 1 because refCode is not in the SET list. Every later index is
        // therefore one lower than in insertCacheRow.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, name)
        _argIndex = 2
        _stmt.bindDouble(_argIndex, difficulty.toDouble())
        _argIndex = 3
        _stmt.bindDouble(_argIndex, terrain.toDouble())
        _argIndex = 4
        _stmt.bindLong(_argIndex, favoritePoints.toLong())
        _argIndex = 5
        _stmt.bindLong(_argIndex, trackableCount.toLong())
        _argIndex = 6
        if (placedDate == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, placedDate)
        }
        _argIndex = 7
        if (eventStartDate == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, eventStartDate)
        }
        _argIndex = 8
        if (eventEndDate == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, eventEndDate)
        }
        _argIndex = 9
        if (dateLastVisited == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, dateLastVisited)
        }
        _argIndex = 10
        if (placedBy == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, placedBy)
        }
        _argIndex = 11
        _stmt.bindLong(_argIndex, __converters.cacheTypeToId(cacheType).toLong())
        _argIndex = 12
        _stmt.bindLong(_argIndex, __converters.cacheSizeToId(containerType).toLong())
        _argIndex = 13
        _stmt.bindLong(_argIndex, if (isLocked) 1L else 0L)
        _argIndex = 14
        _stmt.bindLong(_argIndex, if (isArchived) 1L else 0L)
        _argIndex = 15
        _stmt.bindLong(_argIndex, if (isPremiumOnly) 1L else 0L)
        _argIndex = 16
        _stmt.bindLong(_argIndex, if (isAvailable) 1L else 0L)
        _argIndex = 17
        _stmt.bindLong(_argIndex, if (isPublished) 1L else 0L)
        _argIndex = 18
        _stmt.bindLong(_argIndex, if (isHighlyFavorited) 1L else 0L)
        _argIndex = 19
        _stmt.bindDouble(_argIndex, latitude)
        _argIndex = 20
        _stmt.bindDouble(_argIndex, longitude)
        _argIndex = 21
        _stmt.bindText(_argIndex, ownerRefCode)
        _argIndex = 22
        _stmt.bindText(_argIndex, ownerUsername)
        _argIndex = 23
        if (geotourRefCode == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, geotourRefCode)
        }
        _argIndex = 24
        if (geotourName == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, geotourName)
        }
        // The key is bound last, at slot 25, for the WHERE clause. A geoRefCode with no stored row
        // updates nothing and raises no error.
        _argIndex = 25
        _stmt.bindText(_argIndex, geoRefCode)
        // A single step runs the update. The changed-row count is not read, so callers cannot tell
        // whether a row matched.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the superclass upsert logic for one entity in a transaction, so its steps apply as a
   * whole or not at all.
   */
  public override suspend fun upsertCacheEntity(geocache: LiteGeocacheEntity): Unit = performInTransactionSuspending(__db) {
    super@LiteGeocacheDao_Impl.upsertCacheEntity(geocache)
  }

  /**
   * Runs the superclass upsert for the whole list in one transaction, so a failure partway rolls
   * back the geocaches already written in that call.
   */
  public override suspend fun upsertCaches(geocaches: List<LiteGeocacheEntity>): Unit = performInTransactionSuspending(__db) {
    super@LiteGeocacheDao_Impl.upsertCaches(geocaches)
  }

  /**
   * Room calls this to learn which type converters must be supplied from outside.
   */
  public companion object {
    /**
     * The list is empty because DatabaseConverters is created directly in init rather than passed
     * in.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
