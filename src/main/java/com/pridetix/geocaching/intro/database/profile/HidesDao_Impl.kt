/*
 * Implements the hides data operations on a Room database: it keeps a `hides` table of reference
 * codes paired with ordinals, and it reads geocache rows from `lite_geocaches` whose refCode
 * appears in that table. Writes go through three statement adapters built once in the constructor,
 * each binding a HideRefWithOrdinal to its SQL. Reads prepare a statement, step through its rows
 * and close it in a finally block. Each call suspends and gets a connection from
 * performSuspending, with the read-only and transaction flags chosen per call. The two overrides
 * that delegate to the base class wrap it in performInTransactionSuspending, so the calls it makes
 * share one transaction.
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
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache.GeoTourInfo
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache.GeocacheOwnerSummary
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache.GeocacheStatus
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class HidesDao_Impl(
  __db: RoomDatabase,
) : HidesDao() {
  private val __db: RoomDatabase

  /**
   * Used only by getHides to turn the stored integer ids of cacheType and containerType back into
   * CacheType and CacheSize values.
   */
  private val __converters: DatabaseConverters = DatabaseConverters()

  /**
   * With INSERT OR IGNORE, a row that would break a key or uniqueness constraint of `hides` is
   * skipped instead of raising an error, so insert never overwrites an existing ordinal.
   */
  private val __insertAdapterOfHideRefWithOrdinal: EntityInsertAdapter<HideRefWithOrdinal>

  /**
   * Matches rows by referenceCode alone, so the ordinal of the passed entity plays no part in what
   * gets deleted.
   */
  private val __deleteAdapterOfHideRefWithOrdinal: EntityDeleteOrUpdateAdapter<HideRefWithOrdinal>

  /**
   * Matches the row by referenceCode and rewrites its ordinal. The same code is bound to SET and
   * WHERE, so update can never change a row's reference code.
   */
  private val __updateAdapterOfHideRefWithOrdinal: EntityDeleteOrUpdateAdapter<HideRefWithOrdinal>

  init {
    this.__db = __db
    this.__insertAdapterOfHideRefWithOrdinal = object :
        EntityInsertAdapter<HideRefWithOrdinal>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `hides` (`referenceCode`,`ordinal`) VALUES (?,?)"

      // Placeholder indexes start at 1 and follow the column list in the query. The Int ordinal is
      // widened to Long for binding.
      protected override fun bind(statement: SQLiteStatement, entity: HideRefWithOrdinal) {
        statement.bindText(1, entity.referenceCode)
        statement.bindLong(2, entity.ordinal.toLong())
      }
    }
    this.__deleteAdapterOfHideRefWithOrdinal = object :
        EntityDeleteOrUpdateAdapter<HideRefWithOrdinal>() {
      protected override fun createQuery(): String = "DELETE FROM `hides` WHERE `referenceCode` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: HideRefWithOrdinal) {
        statement.bindText(1, entity.referenceCode)
      }
    }
    this.__updateAdapterOfHideRefWithOrdinal = object :
        EntityDeleteOrUpdateAdapter<HideRefWithOrdinal>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `hides` SET `referenceCode` = ?,`ordinal` = ? WHERE `referenceCode` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: HideRefWithOrdinal) {
        statement.bindText(1, entity.referenceCode)
        statement.bindLong(2, entity.ordinal.toLong())
        // The third placeholder fills the WHERE clause. For example, the entity (GC123, 5) sets
        // ordinal 5 on the row whose referenceCode is GC123.
        statement.bindText(3, entity.referenceCode)
      }
    }
  }

  public override suspend fun clear(): Unit {
    // This is a write that runs inside a transaction. It removes every row from hides and leaves
    // lite_geocaches untouched.
    val _status: Unit = performSuspending(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM hides"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A DELETE returns no rows, so one step runs it. Closing in finally releases the statement
        // even if step throws.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  // Runs the base implementation inside a single transaction.
  public override suspend fun clearAndReplace(hideRefs: List<HideRefWithOrdinal>): Unit {
    // If the base method throws, the transaction rolls back, so none of its writes are kept.
    performInTransactionSuspending(__db) {
      super@HidesDao_Impl.clearAndReplace(hideRefs)
    }
  }

  public override suspend fun getHides(): List<LiteGeocacheHides> {
    // Read-only and outside a transaction. The query has no ORDER BY, and an empty result gives an
    // empty list.
    return performSuspending(__db, true, false) { _connection ->
      val _sql: String =
          "SELECT `refCode`, `name`, `difficulty`, `terrain`, `favoritePoints`, `trackableCount`, `placedDate`, `eventStartDate`, `dateLastVisited`, `placedBy`, `cacheType`, `containerType`, `isLocked`, `isArchived`, `isPremiumOnly`, `isAvailable`, `isPublished`, `isHighlyFavorited`, `latitude`, `longitude`, `owner_referenceCode`, `owner_username`, `geotour_referenceCode`, `geotour_name`, `ordinal` FROM (SELECT * FROM lite_geocaches, hides WHERE refCode IN (SELECT referenceCode FROM hides))"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // These are fixed positions that match the outer SELECT list. Adding, removing or
        // reordering a column in the query means changing these constants and the reads below.
        val _cursorIndexOfRefCode: Int = 0
        val _cursorIndexOfName: Int = 1
        val _cursorIndexOfDifficulty: Int = 2
        val _cursorIndexOfTerrain: Int = 3
        val _cursorIndexOfFavoritePoints: Int = 4
        val _cursorIndexOfTrackableCount: Int = 5
        val _cursorIndexOfPlacedDate: Int = 6
        val _cursorIndexOfEventStartDate: Int = 7
        val _cursorIndexOfDateLastVisited: Int = 8
        val _cursorIndexOfPlacedBy: Int = 9
        val _cursorIndexOfCacheType: Int = 10
        val _cursorIndexOfContainerType: Int = 11
        val _cursorIndexOfIsLocked: Int = 12
        val _cursorIndexOfIsArchived: Int = 13
        val _cursorIndexOfIsPremiumOnly: Int = 14
        val _cursorIndexOfIsAvailable: Int = 15
        val _cursorIndexOfIsPublished: Int = 16
        val _cursorIndexOfIsHighlyFavorited: Int = 17
        val _cursorIndexOfLatitude: Int = 18
        val _cursorIndexOfLongitude: Int = 19
        // The owner columns sit at 20 and 21 and the geotour columns at 22 and 23. The _1 suffix
        // only keeps them apart from refCode and name.
        val _cursorIndexOfReferenceCode: Int = 20
        val _cursorIndexOfUsername: Int = 21
        val _cursorIndexOfReferenceCode_1: Int = 22
        val _cursorIndexOfName_1: Int = 23
        val _cursorIndexOfOrdinal: Int = 24
        val _result: MutableList<LiteGeocacheHides> = mutableListOf()
        while (_stmt.step()) {
          val _item: LiteGeocacheHides
          val _tmpRefCode: String
          _tmpRefCode = _stmt.getText(_cursorIndexOfRefCode)
          val _tmpName: String
          _tmpName = _stmt.getText(_cursorIndexOfName)
          val _tmpDifficulty: Float
          // Stored as a double and narrowed to Float, so 2.5 stays 2.5f, while values with many
          // digits lose precision.
          _tmpDifficulty = _stmt.getDouble(_cursorIndexOfDifficulty).toFloat()
          val _tmpTerrain: Float
          _tmpTerrain = _stmt.getDouble(_cursorIndexOfTerrain).toFloat()
          val _tmpFavoritePoints: Int
          // Integer columns are read as Long and truncated to Int.
          _tmpFavoritePoints = _stmt.getLong(_cursorIndexOfFavoritePoints).toInt()
          val _tmpTrackableCount: Int
          _tmpTrackableCount = _stmt.getLong(_cursorIndexOfTrackableCount).toInt()
          val _tmpPlacedDate: Long?
          if (_stmt.isNull(_cursorIndexOfPlacedDate)) {
            _tmpPlacedDate = null
          } else {
            _tmpPlacedDate = _stmt.getLong(_cursorIndexOfPlacedDate)
          }
          val _tmpEventStartDate: Long?
          if (_stmt.isNull(_cursorIndexOfEventStartDate)) {
            _tmpEventStartDate = null
          } else {
            _tmpEventStartDate = _stmt.getLong(_cursorIndexOfEventStartDate)
          }
          val _tmpDateLastVisited: Long?
          if (_stmt.isNull(_cursorIndexOfDateLastVisited)) {
            _tmpDateLastVisited = null
          } else {
            _tmpDateLastVisited = _stmt.getLong(_cursorIndexOfDateLastVisited)
          }
          val _tmpPlacedBy: String?
          if (_stmt.isNull(_cursorIndexOfPlacedBy)) {
            _tmpPlacedBy = null
          } else {
            _tmpPlacedBy = _stmt.getText(_cursorIndexOfPlacedBy)
          }
          val _tmp: Int
          _tmp = _stmt.getLong(_cursorIndexOfCacheType).toInt()
          val _tmpCacheType: CacheType
          // The stored integer is mapped back through DatabaseConverters. The mapping from id to
          // type lives there, not here.
          _tmpCacheType = __converters.cacheTypeFromId(_tmp)
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_cursorIndexOfContainerType).toInt()
          val _tmpContainerType: CacheSize
          _tmpContainerType = __converters.cacheSizeFromId(_tmp_1)
          val _tmpOrdinal: Int
          // Read from the hides table, the last column in the select list.
          _tmpOrdinal = _stmt.getLong(_cursorIndexOfOrdinal).toInt()
          val _tmpStatus: GeocacheStatus
          val _tmpIsLocked: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_cursorIndexOfIsLocked).toInt()
          // SQLite has no boolean type. Any non-zero integer counts as true, so 1 and 2 both give
          // true and only 0 gives false.
          _tmpIsLocked = _tmp_2 != 0
          val _tmpIsArchived: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_cursorIndexOfIsArchived).toInt()
          _tmpIsArchived = _tmp_3 != 0
          val _tmpIsPremiumOnly: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_cursorIndexOfIsPremiumOnly).toInt()
          _tmpIsPremiumOnly = _tmp_4 != 0
          val _tmpIsAvailable: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_cursorIndexOfIsAvailable).toInt()
          _tmpIsAvailable = _tmp_5 != 0
          val _tmpIsPublished: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_cursorIndexOfIsPublished).toInt()
          _tmpIsPublished = _tmp_6 != 0
          val _tmpIsHighlyFavorited: Boolean
          val _tmp_7: Int
          _tmp_7 = _stmt.getLong(_cursorIndexOfIsHighlyFavorited).toInt()
          _tmpIsHighlyFavorited = _tmp_7 != 0
          // The six flags are combined into one GeocacheStatus, in this argument order.
          _tmpStatus = GeocacheStatus(_tmpIsLocked, _tmpIsArchived, _tmpIsPremiumOnly,
              _tmpIsAvailable, _tmpIsPublished, _tmpIsHighlyFavorited)
          val _tmpCoordinate: Coordinate
          val _tmpLatitude: Double
          // Latitude, longitude and the owner fields below are read without a NULL check, unlike
          // the dates and placedBy.
          _tmpLatitude = _stmt.getDouble(_cursorIndexOfLatitude)
          val _tmpLongitude: Double
          _tmpLongitude = _stmt.getDouble(_cursorIndexOfLongitude)
          _tmpCoordinate = Coordinate(_tmpLatitude, _tmpLongitude)
          val _tmpOwner: GeocacheOwnerSummary
          val _tmpReferenceCode: String
          _tmpReferenceCode = _stmt.getText(_cursorIndexOfReferenceCode)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_cursorIndexOfUsername)
          _tmpOwner = GeocacheOwnerSummary(_tmpReferenceCode, _tmpUsername)
          val _tmpGeotour: GeoTourInfo?
          if (_stmt.isNull(_cursorIndexOfReferenceCode_1) && _stmt.isNull(_cursorIndexOfName_1)) {
            _tmpGeotour = null
          } else {
            val _tmpReferenceCode_1: String
            _tmpReferenceCode_1 = _stmt.getText(_cursorIndexOfReferenceCode_1)
            val _tmpName_1: String
            _tmpName_1 = _stmt.getText(_cursorIndexOfName_1)
            _tmpGeotour = GeoTourInfo(_tmpReferenceCode_1, _tmpName_1)
          }
          // The arguments are positional, so their order must match the parameter list of
          // LiteGeocacheHides.
          _item = LiteGeocacheHides(
            _tmpRefCode,
            _tmpName,
            _tmpDifficulty,
            _tmpTerrain,
            _tmpFavoritePoints,
            _tmpTrackableCount,
            _tmpPlacedDate,
            _tmpEventStartDate,
            _tmpDateLastVisited,
            _tmpPlacedBy,
            _tmpCacheType,
            _tmpContainerType,
            _tmpStatus,
            _tmpCoordinate,
            _tmpOwner,
            _tmpGeotour,
            _tmpOrdinal,
          )
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  // Runs the base implementation inside a single transaction.
  public override suspend fun getLiteHidesWithOrder(): List<LiteGeocacheHides> {
    // Running inside one transaction means every read the base method makes sees the same state of
    // the tables.
    return performInTransactionSuspending(__db) {
      super@HidesDao_Impl.getLiteHidesWithOrder()
    }
  }

  public override suspend fun getHideKeys(): List<HideRefWithOrdinal> {
    // Read-only and outside a transaction. Rows are sorted by ascending ordinal, so stored
    // ordinals 3, 1, 2 come back as 1, 2, 3.
    return performSuspending(__db, true, false) { _connection ->
      val _sql: String = "SELECT * FROM hides ORDER BY ordinal"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Because the query uses SELECT *, columns are located by name rather than by position,
        // and a missing column throws instead of reading the wrong one.
        val _cursorIndexOfReferenceCode: Int = getColumnIndexOrThrow(_stmt, "referenceCode")
        val _cursorIndexOfOrdinal: Int = getColumnIndexOrThrow(_stmt, "ordinal")
        val _result: MutableList<HideRefWithOrdinal> = mutableListOf()
        while (_stmt.step()) {
          val _item: HideRefWithOrdinal
          val _tmpReferenceCode: String
          _tmpReferenceCode = _stmt.getText(_cursorIndexOfReferenceCode)
          val _tmpOrdinal: Int
          _tmpOrdinal = _stmt.getLong(_cursorIndexOfOrdinal).toInt()
          _item = HideRefWithOrdinal(_tmpReferenceCode, _tmpOrdinal)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insert(hideRef: HideRefWithOrdinal): Long {
    // Returns the row id from the insert adapter. When OR IGNORE skips the row, Room reports -1.
    val _result: Long = performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfHideRefWithOrdinal.insertAndReturnId(_connection, hideRef)
    }
    return _result
  }

  public override suspend fun update(hideRef: HideRefWithOrdinal): Unit {
    // UPDATE OR ABORT undoes the statement and throws on a constraint conflict. A code with no
    // matching row changes nothing and raises no error.
    performSuspending<Unit>(__db, false, true) { _connection ->
      __updateAdapterOfHideRefWithOrdinal.handle(_connection, hideRef)
    }
  }

  public override suspend fun delete(hideRef: HideRefWithOrdinal): Unit {
    // Deleting a reference code that isn't in the table affects no rows and does not fail.
    performSuspending<Unit>(__db, false, true) { _connection ->
      __deleteAdapterOfHideRefWithOrdinal.handle(_connection, hideRef)
    }
  }

  public companion object {
    /**
     * Lists no migration classes for this DAO.
     */
    public fun getMigrations(): List<KClass<*>> = emptyList()
  }
}
