/*
 * Implements FindsDao against a RoomDatabase. It stores found-geocache reference codes with an
 * ordinal in the finds table and reads the matching lite_geocaches rows. Three adapters are built
 * once in init and hold the insert, delete and update SQL with their bindings. Each suspend method
 * gets a connection from performSuspending and passes it to an adapter or to a prepared statement.
 * Writes ask for a writable connection inside a transaction, and reads ask for a read-only one
 * without a transaction. The two multi-step methods use the FindsDao base logic but run it inside
 * a single transaction.
 */
package com.pridetix.geocaching.intro.database.profile

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.pridetix.geocaching.intro.database.DatabaseConverters
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheEntity
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache.GeoTourInfo
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache.GeocacheOwnerSummary
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache.GeocacheStatus
import kotlin.reflect.KClass

@Suppress("ktlint:standard:max-line-length", "ktlint:standard:property-naming")
public class FindsDao_Impl(
  private val __db: RoomDatabase,
) : FindsDao() {
  /**
   * Converts the integer cacheType and containerType columns back into CacheType and CacheSize
   * when geocache rows are read.
   */
  private val __databaseConverters: DatabaseConverters = DatabaseConverters()

  private val __insertAdapterOfUserFinds2: EntityInsertAdapter<UserFinds>

  private val __deleteAdapterOfUserFinds2: EntityDeleteOrUpdateAdapter<UserFinds>

  private val __updateAdapterOfUserFinds2: EntityDeleteOrUpdateAdapter<UserFinds>

  init {
    this.__insertAdapterOfUserFinds2 = object : EntityInsertAdapter<UserFinds>() {
      // Binds referenceCode and then ordinal. With INSERT OR IGNORE, a row that breaks a
      // constraint of the finds table is skipped instead of raising an error.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `finds` (`referenceCode`,`ordinal`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: UserFinds) {
        statement.bindText(1, entity.referenceCode)
        statement.bindLong(2, entity.ordinal.toLong())
      }
    }
    this.__deleteAdapterOfUserFinds2 = object : EntityDeleteOrUpdateAdapter<UserFinds>() {
      // Rows are matched by referenceCode alone, so the entity's ordinal plays no part in which
      // row is removed.
      protected override fun createQuery(): String = "DELETE FROM `finds` WHERE `referenceCode` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: UserFinds) {
        statement.bindText(1, entity.referenceCode)
      }
    }
    this.__updateAdapterOfUserFinds2 = object : EntityDeleteOrUpdateAdapter<UserFinds>() {
      // UPDATE OR ABORT stops the statement and undoes its change if a constraint is violated.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `finds` SET `referenceCode` = ?,`ordinal` = ? WHERE `referenceCode` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: UserFinds) {
        statement.bindText(1, entity.referenceCode)
        statement.bindLong(2, entity.ordinal.toLong())
        // The third parameter is the WHERE key, so the row is found by its own referenceCode. In
        // effect only ordinal changes, and a find whose code is not stored updates nothing.
        statement.bindText(3, entity.referenceCode)
      }
    }
  }

  /**
   * Returns the id that insertAndReturnId reports for the row. The flags ask for a writable
   * connection inside a transaction.
   */
  public override suspend fun insert(ref: UserFinds): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfUserFinds2.insertAndReturnId(_connection, ref)
    _result
  }

  public override suspend fun update(ref: UserFinds): Unit =
      performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfUserFinds2.handle(_connection, ref)
  }

  public override suspend fun delete(ref: UserFinds): Unit =
      performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfUserFinds2.handle(_connection, ref)
  }

  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM finds"
    // step runs the DELETE once. The statement yields no rows, so its result is ignored.
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * An empty table gives an empty list. Rows come back lowest ordinal first, for example stored
   * ordinals 3, 1, 2 are returned as 1, 2, 3.
   */
  public override suspend fun getFindEntities(): List<UserFinds> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM finds ORDER BY ordinal ASC"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfReferenceCode: Int = getColumnIndexOrThrow(_stmt, "referenceCode")
      val _columnIndexOfOrdinal: Int = getColumnIndexOrThrow(_stmt, "ordinal")
      val _result: MutableList<UserFinds> = mutableListOf()
      while (_stmt.step()) {
        val _item: UserFinds
        val _tmpReferenceCode: String
        _tmpReferenceCode = _stmt.getText(_columnIndexOfReferenceCode)
        val _tmpOrdinal: Int
        // The ordinal is stored as a 64-bit integer and narrowed with toInt, matching the toLong
        // used when binding.
        _tmpOrdinal = _stmt.getLong(_columnIndexOfOrdinal).toInt()
        _item = UserFinds(_tmpReferenceCode,_tmpOrdinal)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Returns geocaches whose refCode appears in finds, with no set order because the query has no
   * ORDER BY. A code in finds with no lite_geocaches row is left out, and a code listed twice
   * still yields a single row.
   */
  public override suspend fun getLiteFinds(): List<LiteGeocacheEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM lite_geocaches WHERE refCode IN (SELECT referenceCode FROM finds)"
    _connection.prepare(_sql).use { _stmt ->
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
      // The owner and geotour columns carry prefixes, so their referenceCode and name values come
      // from separate columns even though the entity fields share names.
      val _columnIndexOfReferenceCode: Int = getColumnIndexOrThrow(_stmt, "owner_referenceCode")
      val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "owner_username")
      val _columnIndexOfReferenceCode_1: Int = getColumnIndexOrThrow(_stmt, "geotour_referenceCode")
      val _columnIndexOfName_1: Int = getColumnIndexOrThrow(_stmt, "geotour_name")
      val _result: MutableList<LiteGeocacheEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: LiteGeocacheEntity
        val _tmpRefCode: String
        _tmpRefCode = _stmt.getText(_columnIndexOfRefCode)
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpDifficulty: Float
        // Difficulty and terrain are read as REAL and narrowed to Float, for example 1.5 stays
        // 1.5.
        _tmpDifficulty = _stmt.getDouble(_columnIndexOfDifficulty).toFloat()
        val _tmpTerrain: Float
        _tmpTerrain = _stmt.getDouble(_columnIndexOfTerrain).toFloat()
        val _tmpFavoritePoints: Int
        _tmpFavoritePoints = _stmt.getLong(_columnIndexOfFavoritePoints).toInt()
        val _tmpTrackableCount: Int
        _tmpTrackableCount = _stmt.getLong(_columnIndexOfTrackableCount).toInt()
        // Each nullable column is checked with isNull first, so a missing date or placedBy becomes
        // null rather than a default number or empty text.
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
        val _tmp: Int
        // Cache type and container size are stored as integer ids and mapped back through the
        // converters.
        _tmp = _stmt.getLong(_columnIndexOfCacheType).toInt()
        val _tmpCacheType: CacheType
        _tmpCacheType = __databaseConverters.cacheTypeFromId(_tmp)
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfContainerType).toInt()
        val _tmpContainerType: CacheSize
        _tmpContainerType = __databaseConverters.cacheSizeFromId(_tmp_1)
        val _tmpTimeAdded: Long
        _tmpTimeAdded = _stmt.getLong(_columnIndexOfTimeAdded)
        val _tmpIsLocked: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfIsLocked).toInt()
        // Flags are stored as integers, and any nonzero value reads as true: 1 or 2 give true, 0
        // gives false.
        _tmpIsLocked = _tmp_2 != 0
        val _tmpIsArchived: Boolean
        val _tmp_3: Int
        _tmp_3 = _stmt.getLong(_columnIndexOfIsArchived).toInt()
        _tmpIsArchived = _tmp_3 != 0
        val _tmpIsPremiumOnly: Boolean
        val _tmp_4: Int
        _tmp_4 = _stmt.getLong(_columnIndexOfIsPremiumOnly).toInt()
        _tmpIsPremiumOnly = _tmp_4 != 0
        val _tmpIsAvailable: Boolean
        val _tmp_5: Int
        _tmp_5 = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
        _tmpIsAvailable = _tmp_5 != 0
        val _tmpIsPublished: Boolean
        val _tmp_6: Int
        _tmp_6 = _stmt.getLong(_columnIndexOfIsPublished).toInt()
        _tmpIsPublished = _tmp_6 != 0
        val _tmpIsHighlyFavorited: Boolean
        val _tmp_7: Int
        _tmp_7 = _stmt.getLong(_columnIndexOfIsHighlyFavorited).toInt()
        _tmpIsHighlyFavorited = _tmp_7 != 0
        val _tmpStatus: GeocacheStatus
        // The six flags are gathered into one GeocacheStatus, and latitude and longitude into one
        // Coordinate, matching the nested shape of LiteGeocacheEntity.
        _tmpStatus = GeocacheStatus(_tmpIsLocked,_tmpIsArchived,_tmpIsPremiumOnly,_tmpIsAvailable,_tmpIsPublished,_tmpIsHighlyFavorited)
        val _tmpLatitude: Double
        _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
        val _tmpLongitude: Double
        _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
        val _tmpLocation: Coordinate
        _tmpLocation = Coordinate(_tmpLatitude,_tmpLongitude)
        val _tmpOwner: GeocacheOwnerSummary
        val _tmpReferenceCode: String
        _tmpReferenceCode = _stmt.getText(_columnIndexOfReferenceCode)
        val _tmpUsername: String
        _tmpUsername = _stmt.getText(_columnIndexOfUsername)
        _tmpOwner = GeocacheOwnerSummary(_tmpReferenceCode,_tmpUsername)
        val _tmpGeotour: GeoTourInfo?
        if (_stmt.isNull(_columnIndexOfReferenceCode_1) && _stmt.isNull(_columnIndexOfName_1)) {
          _tmpGeotour = null
        } else {
          val _tmpReferenceCode_1: String
          _tmpReferenceCode_1 = _stmt.getText(_columnIndexOfReferenceCode_1)
          val _tmpName_1: String
          _tmpName_1 = _stmt.getText(_columnIndexOfName_1)
          _tmpGeotour = GeoTourInfo(_tmpReferenceCode_1,_tmpName_1)
        }
        _item = LiteGeocacheEntity(_tmpRefCode,_tmpName,_tmpDifficulty,_tmpTerrain,_tmpFavoritePoints,_tmpTrackableCount,_tmpPlacedDate,_tmpEventStartDate,_tmpEventEndDate,_tmpDateLastVisited,_tmpPlacedBy,_tmpCacheType,_tmpContainerType,_tmpStatus,_tmpLocation,_tmpOwner,_tmpGeotour,_tmpTimeAdded)
        _result.add(_item)
      }
      _result
    }
  }

  override suspend fun clearAndReplace(liteFinds: List<LiteGeocache>) {
    // Runs the base clearAndReplace in one transaction, so its steps commit together, or roll back
    // together if any step throws.
    performInTransactionSuspending(__db) {
      super@FindsDao_Impl.clearAndReplace(liteFinds)
    }
  }

  override suspend fun getLiteFindsInOrder(): List<LiteGeocacheEntity> {
    // Wrapping the base logic in a transaction lets its separate queries run as one unit over the
    // finds and lite_geocaches tables.
    return performInTransactionSuspending(__db) {
      super@FindsDao_Impl.getLiteFindsInOrder()
    }
  }

  public companion object {
    /**
     * Reports that no converters need to be supplied; this class creates its DatabaseConverters
     * instance directly.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
