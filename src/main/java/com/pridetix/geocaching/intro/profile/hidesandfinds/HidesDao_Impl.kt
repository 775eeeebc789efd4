/*
 * Maps the `hides` table, which holds HideOrder rows of reference code and ordinal, to suspend DAO
 * methods, and reads hidden caches back as LiteGeocacheHides. Single-row writes go through
 * adapters built once in the constructor and run via performSuspending on a writable connection
 * inside a transaction, while reads run read-only without one. The two methods that delegate to
 * HidesDao's own bodies, clearAndReplace and getLiteHidesWithOrder, are wrapped in
 * performInTransactionSuspending so every statement those bodies issue commits or rolls back
 * together. Rows are decoded by hand, with CacheConverters turning stored integers into CacheType
 * and CacheSize.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.pridetix.geocaching.intro.database.CacheConverters
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache.GeoTourInfo
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache.GeocacheOwnerSummary
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache.GeocacheStatus
import kotlin.reflect.KClass

/**
 * Concrete HidesDao bound to one RoomDatabase; every query and adapter call goes through the
 * stored __db.
 */
internal class HidesDao_Impl(__db: RoomDatabase) : HidesDao() {
  private val __db: RoomDatabase

  /**
   * Converter instance created per DAO and used only in getLiteHides to map the cacheType and
   * containerType integers to enum values.
   */
  private val __converters: CacheConverters = CacheConverters()

  /**
   * Inserts a HideOrder; OR IGNORE means a row that hits a uniqueness or other constraint conflict
   * is skipped instead of raising an error.
   */
  private val __insertAdapterOfHideOrder: EntityInsertAdapter<HideOrder>

  /**
   * Deletes by referenceCode alone, so the entity's ordinal plays no part in matching.
   */
  private val __deleteAdapterOfHideOrder: EntityDeleteOrUpdateAdapter<HideOrder>

  /**
   * Update keyed by referenceCode: the WHERE value is the same referenceCode written in SET, so in
   * effect only the ordinal of an existing row changes, and an unknown referenceCode matches
   * nothing.
   */
  private val __updateAdapterOfHideOrder: EntityDeleteOrUpdateAdapter<HideOrder>
  init {
    this.__db = __db
    this.__insertAdapterOfHideOrder = object : EntityInsertAdapter<HideOrder>() {
      // Column order here fixes the bind indices below: 1 is referenceCode, 2 is ordinal widened
      // from Int to Long.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `hides` (`referenceCode`,`ordinal`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: HideOrder) {
        statement.bindText(1, entity.referenceCode)
        statement.bindLong(2, entity.ordinal.toLong())
      }
    }
    this.__deleteAdapterOfHideOrder = object : EntityDeleteOrUpdateAdapter<HideOrder>() {
      protected override fun createQuery(): String = "DELETE FROM `hides` WHERE `referenceCode` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: HideOrder) {
        statement.bindText(1, entity.referenceCode)
      }
    }
    this.__updateAdapterOfHideOrder = object : EntityDeleteOrUpdateAdapter<HideOrder>() {
      // Three placeholders: new referenceCode, new ordinal, and the key in the WHERE clause; OR
      // ABORT undoes this statement if a constraint fails and the error propagates to the caller.
      protected override fun createQuery(): String = "UPDATE OR ABORT `hides` SET `referenceCode` = ?,`ordinal` = ? WHERE `referenceCode` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: HideOrder) {
        statement.bindText(1, entity.referenceCode)
        statement.bindLong(2, entity.ordinal.toLong())
        // Index 3 rebinds referenceCode as the key. Example: HideOrder("GC1", 5) runs SET
        // referenceCode='GC1', ordinal=5 WHERE referenceCode='GC1'.
        statement.bindText(3, entity.referenceCode)
      }
    }
  }

  /**
   * Removes every row in hides with one unconditional DELETE; lite_geocaches is not touched.
   */
  public override suspend fun deleteAll() {
    val _stmtRunner: (SQLiteConnection) -> Unit = { _connection: SQLiteConnection ->
      val _sql: String = "DELETE FROM hides"
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
      }
    }
    // The arguments false, true request a writable connection inside a transaction, the same mode
    // insert and update use.
    return performSuspending(__db, false, true, _stmtRunner)
  }

  /**
   * Runs HidesDao's own clearAndReplace inside one transaction, so a failure part way through
   * rolls back all of its changes.
   */
  public override suspend fun clearAndReplace(collection: List<HideOrder>) {
    return performInTransactionSuspending<Unit>(__db) {
      super@HidesDao_Impl.clearAndReplace(collection)
    }
  }

  public override suspend fun getLiteHides(): List<LiteGeocacheHides> {
    // Columns are listed explicitly so their positions are fixed; the outer select takes them from
    // the joined rows of lite_geocaches and hides, restricted to caches whose refCode appears in
    // hides.
    val _sql: String = "SELECT `refCode`, `name`, `difficulty`, `terrain`, `favoritePoints`, `trackableCount`, `placedDate`, `eventStartDate`, `dateLastVisited`, `placedBy`, `cacheType`, `containerType`, `isLocked`, `isArchived`, `isPremiumOnly`, `isAvailable`, `isPublished`, `isHighlyFavorited`, `latitude`, `longitude`, `owner_referenceCode`, `owner_username`, `geotour_referenceCode`, `geotour_name`, `ordinal` FROM (SELECT * FROM lite_geocaches, hides WHERE refCode IN (SELECT referenceCode FROM hides))"
    return performSuspending(__db, true, false) { _connection: SQLiteConnection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfRefCode: Int = 0
        // Indices are positions in the SELECT list above, not looked up by name; reordering,
        // adding or removing a column in the query requires shifting these numbers to match.
        val _columnIndexOfName: Int = 1
        val _columnIndexOfDifficulty: Int = 2
        val _columnIndexOfTerrain: Int = 3
        val _columnIndexOfFavoritePoints: Int = 4
        val _columnIndexOfTrackableCount: Int = 5
        val _columnIndexOfPlacedDate: Int = 6
        val _columnIndexOfEventStartDate: Int = 7
        val _columnIndexOfDateLastVisited: Int = 8
        val _columnIndexOfPlacedBy: Int = 9
        val _columnIndexOfCacheType: Int = 10
        val _columnIndexOfContainerType: Int = 11
        val _columnIndexOfIsLocked: Int = 12
        val _columnIndexOfIsArchived: Int = 13
        val _columnIndexOfIsPremiumOnly: Int = 14
        val _columnIndexOfIsAvailable: Int = 15
        val _columnIndexOfIsPublished: Int = 16
        val _columnIndexOfIsHighlyFavorited: Int = 17
        val _columnIndexOfLatitude: Int = 18
        val _columnIndexOfLongitude: Int = 19
        val _columnIndexOfOwnerReferenceCode: Int = 20
        val _columnIndexOfOwnerUsername: Int = 21
        val _columnIndexOfGeotourReferenceCode: Int = 22
        val _columnIndexOfGeotourName: Int = 23
        val _columnIndexOfOrdinal: Int = 24
        // One LiteGeocacheHides is built per result row, in whatever order SQLite returns them
        // since the query has no ORDER BY; an empty result gives an empty list.
        val _result: MutableList<LiteGeocacheHides> = mutableListOf()
        while (_stmt.step()) {
          val _item: LiteGeocacheHides
          val _tmpRefCode: String
          _tmpRefCode = _stmt.getText(_columnIndexOfRefCode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDifficulty: Float
          // Difficulty and terrain are read as REAL and narrowed to Float, e.g. a stored 2.5
          // becomes 2.5f.
          _tmpDifficulty = _stmt.getDouble(_columnIndexOfDifficulty).toFloat()
          val _tmpTerrain: Float
          _tmpTerrain = _stmt.getDouble(_columnIndexOfTerrain).toFloat()
          val _tmpFavoritePoints: Int
          _tmpFavoritePoints = _stmt.getLong(_columnIndexOfFavoritePoints).toInt()
          val _tmpTrackableCount: Int
          _tmpTrackableCount = _stmt.getLong(_columnIndexOfTrackableCount).toInt()
          // Nullable columns are checked with isNull first because getLong on a NULL gives 0
          // rather than null; the three date columns and placedBy stay null when absent.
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
          // cacheType and containerType are stored as integers and decoded by CacheConverters into
          // enum values.
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfCacheType).toInt()
          val _tmpCacheType: CacheType
          _tmpCacheType = __converters.toCacheType(_tmp)
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfContainerType).toInt()
          val _tmpContainerType: CacheSize
          _tmpContainerType = __converters.toCacheSize(_tmp_1)
          val _tmpOrdinal: Int
          _tmpOrdinal = _stmt.getLong(_columnIndexOfOrdinal).toInt()
          val _tmpStatus: GeocacheStatus
          val _tmpIsLocked: Boolean
          // Flags are stored as integers; any nonzero value counts as true, so 1 and 2 both give
          // true and only 0 gives false.
          _tmpIsLocked = _stmt.getLong(_columnIndexOfIsLocked) != 0L
          val _tmpIsArchived: Boolean
          _tmpIsArchived = _stmt.getLong(_columnIndexOfIsArchived) != 0L
          val _tmpIsPremiumOnly: Boolean
          _tmpIsPremiumOnly = _stmt.getLong(_columnIndexOfIsPremiumOnly) != 0L
          val _tmpIsAvailable: Boolean
          _tmpIsAvailable = _stmt.getLong(_columnIndexOfIsAvailable) != 0L
          val _tmpIsPublished: Boolean
          _tmpIsPublished = _stmt.getLong(_columnIndexOfIsPublished) != 0L
          val _tmpIsHighlyFavorited: Boolean
          _tmpIsHighlyFavorited = _stmt.getLong(_columnIndexOfIsHighlyFavorited) != 0L
          // The six flags are grouped into a GeocacheStatus in constructor order: locked,
          // archived, premium-only, available, published, highly favorited.
          _tmpStatus = GeocacheStatus(_tmpIsLocked, _tmpIsArchived, _tmpIsPremiumOnly, _tmpIsAvailable, _tmpIsPublished, _tmpIsHighlyFavorited)
          val _tmpPostedCoordinates: Coordinate
          val _tmpLatitude: Double
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          val _tmpLongitude: Double
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          // Latitude and longitude form the posted Coordinate; owner_referenceCode and
          // owner_username below are read as non-null text and form the owner summary.
          _tmpPostedCoordinates = Coordinate(_tmpLatitude, _tmpLongitude)
          val _tmpOwner: GeocacheOwnerSummary
          val _tmpReferenceCode: String
          _tmpReferenceCode = _stmt.getText(_columnIndexOfOwnerReferenceCode)
          val _tmpUsername: String
          _tmpUsername = _stmt.getText(_columnIndexOfOwnerUsername)
          _tmpOwner = GeocacheOwnerSummary(_tmpReferenceCode, _tmpUsername)
          // GeoTourInfo is null only when both geotour columns are NULL; if either has a value,
          // both are read as text and the tour is built.
          val _tmpGeotour: GeoTourInfo?
          if (_stmt.isNull(_columnIndexOfGeotourReferenceCode) && _stmt.isNull(_columnIndexOfGeotourName)) {
            _tmpGeotour = null
          } else {
            val _tmpReferenceCode_1: String
            _tmpReferenceCode_1 = _stmt.getText(_columnIndexOfGeotourReferenceCode)
            val _tmpName_1: String
            _tmpName_1 = _stmt.getText(_columnIndexOfGeotourName)
            _tmpGeotour = GeoTourInfo(_tmpReferenceCode_1, _tmpName_1)
          }
          // ordinal, taken from the hides side of the join, is the last constructor argument,
          // after the grouped status, coordinates, owner and geotour.
          _item = LiteGeocacheHides(_tmpRefCode, _tmpName, _tmpDifficulty, _tmpTerrain, _tmpFavoritePoints, _tmpTrackableCount, _tmpPlacedDate, _tmpEventStartDate, _tmpDateLastVisited,
              _tmpPlacedBy, _tmpCacheType, _tmpContainerType, _tmpStatus, _tmpPostedCoordinates, _tmpOwner, _tmpGeotour, _tmpOrdinal)
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * Delegates to HidesDao's own getLiteHidesWithOrder inside a transaction, so every read that
   * body makes sees the same state of the database.
   */
  public override suspend fun getLiteHidesWithOrder(): List<LiteGeocacheHides> = performInTransactionSuspending<List<LiteGeocacheHides>>(__db) {
    super@HidesDao_Impl.getLiteHidesWithOrder()
  }

  /**
   * Returns every HideOrder row in no guaranteed order; an empty table yields an empty list.
   */
  public override suspend fun getOrders(): List<HideOrder> {
    val _sql: String = "SELECT * FROM hides"
    return performSuspending(__db, true, false) { _connection: SQLiteConnection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfReferenceCode: Int = getColumnIndexOrThrow(_stmt, "referenceCode")
        // SELECT * gives no fixed column order, so indices are found by name;
        // getColumnIndexOrThrow throws if the result lacks referenceCode or ordinal.
        val _columnIndexOfOrdinal: Int = getColumnIndexOrThrow(_stmt, "ordinal")
        val _result: MutableList<HideOrder> = mutableListOf()
        while (_stmt.step()) {
          val _item: HideOrder
          val _tmpReferenceCode: String
          _tmpReferenceCode = _stmt.getText(_columnIndexOfReferenceCode)
          val _tmpOrdinal: Int
          _tmpOrdinal = _stmt.getLong(_columnIndexOfOrdinal).toInt()
          _item = HideOrder(_tmpReferenceCode, _tmpOrdinal)
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * Returns the id from insertAndReturnId, run on a writable connection inside a transaction.
   */
  public override suspend fun insert(hide: HideOrder): Long = performSuspending(__db, false, true) { _connection: SQLiteConnection ->
    val _result: Long = __insertAdapterOfHideOrder.insertAndReturnId(_connection, hide)
    _result
  }

  /**
   * Applies the update adapter and returns nothing, so a call whose referenceCode matches no row
   * completes without any signal.
   */
  public override suspend fun update(hide: HideOrder) {
    return performSuspending(__db, false, true) { _connection: SQLiteConnection ->
      __updateAdapterOfHideOrder.handle(_connection, hide)
    }
  }

  /**
   * getRequiredConverters returns an empty list, so no type converter has to be supplied from
   * outside for this DAO.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
