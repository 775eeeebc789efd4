package com.pridetix.geocaching.intro.profile.hidesandfinds

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.pridetix.geocaching.intro.database.CacheConverters
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheEntity
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache
import javax.annotation.processing.Generated
import kotlin.reflect.KClass

@Generated("androidx.room.RoomProcessor")
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class FindsDao_Impl public constructor(
  private val __db: RoomDatabase,
) : FindsDao() {
  private val converters: CacheConverters = CacheConverters()

  private val __insertAdapterOfFindEntity: EntityInsertAdapter<FindEntity> =
      object : EntityInsertAdapter<FindEntity>() {
        protected override fun createQuery(): String =
            "INSERT OR IGNORE INTO `finds` (`referenceCode`,`ordinal`) VALUES (?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: FindEntity) {
          statement.bindText(1, entity.referenceCode)
          statement.bindLong(2, entity.ordinal.toLong())
        }
      }

  private val __deleteAdapterOfFindEntity: EntityDeleteOrUpdateAdapter<FindEntity> =
      object : EntityDeleteOrUpdateAdapter<FindEntity>() {
        protected override fun createQuery(): String =
            "DELETE FROM `finds` WHERE `referenceCode` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: FindEntity) {
          statement.bindText(1, entity.referenceCode)
        }
      }

  private val __updateAdapterOfFindEntity: EntityDeleteOrUpdateAdapter<FindEntity> =
      object : EntityDeleteOrUpdateAdapter<FindEntity>() {
        protected override fun createQuery(): String =
            "UPDATE OR ABORT `finds` SET `referenceCode` = ?,`ordinal` = ? WHERE `referenceCode` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: FindEntity) {
          statement.bindText(1, entity.referenceCode)
          statement.bindLong(2, entity.ordinal.toLong())
          statement.bindText(3, entity.referenceCode)
        }
      }

  public override suspend fun clear(): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM finds")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun clearAndReplace(list: List<LiteGeocache>): Unit = performInTransactionSuspending(__db) {
    super@FindsDao_Impl.clearAndReplace(list)
  }

  public override suspend fun getFindsInOrder(): List<FindEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM finds ORDER BY ordinal ASC"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _columnIndexOfReferenceCode: Int = getColumnIndexOrThrow(_stmt, "referenceCode")
      val _columnIndexOfOrdinal: Int = getColumnIndexOrThrow(_stmt, "ordinal")
      val _result: MutableList<FindEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: FindEntity
        val _tmpReferenceCode: String
        _tmpReferenceCode = _stmt.getText(_columnIndexOfReferenceCode)
        val _tmpOrdinal: Int
        _tmpOrdinal = _stmt.getLong(_columnIndexOfOrdinal).toInt()
        _item = FindEntity(_tmpReferenceCode,_tmpOrdinal)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun getLiteFinds(): List<LiteGeocacheEntity> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM lite_geocaches WHERE refCode IN (SELECT referenceCode FROM finds)"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _columnIndexOfRefCode: Int = getColumnIndexOrThrow(_stmt, "refCode")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfDifficulty: Int = getColumnIndexOrThrow(_stmt, "difficulty")
      val _columnIndexOfTerrain: Int = getColumnIndexOrThrow(_stmt, "terrain")
      val _columnIndexOfFavoritePoints: Int = getColumnIndexOrThrow(_stmt, "favoritePoints")
      val _columnIndexOfTrackableCount: Int = getColumnIndexOrThrow(_stmt, "trackableCount")
      val _columnIndexOfPlacedDate: Int = getColumnIndexOrThrow(_stmt, "placedDate")
      val _columnIndexOfEventStartDate: Int = getColumnIndexOrThrow(_stmt, "eventStartDate")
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
      val _result: MutableList<LiteGeocacheEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: LiteGeocacheEntity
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
        val _tmp: Long?
        if (_stmt.isNull(_columnIndexOfPlacedDate)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(_columnIndexOfPlacedDate)
        }
        _tmpPlacedDate = _tmp
        val _tmpEventStartDate: Long?
        val _tmp_1: Long?
        if (_stmt.isNull(_columnIndexOfEventStartDate)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getLong(_columnIndexOfEventStartDate)
        }
        _tmpEventStartDate = _tmp_1
        val _tmpDateLastVisited: Long?
        val _tmp_2: Long?
        if (_stmt.isNull(_columnIndexOfDateLastVisited)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _stmt.getLong(_columnIndexOfDateLastVisited)
        }
        _tmpDateLastVisited = _tmp_2
        val _tmpPlacedBy: String?
        if (_stmt.isNull(_columnIndexOfPlacedBy)) {
          _tmpPlacedBy = null
        } else {
          _tmpPlacedBy = _stmt.getText(_columnIndexOfPlacedBy)
        }
        val _tmpCacheType: CacheType
        val _tmp_3: Int
        _tmp_3 = _stmt.getLong(_columnIndexOfCacheType).toInt()
        _tmpCacheType = converters.toCacheType(_tmp_3)
        val _tmpContainerType: CacheSize
        val _tmp_4: Int
        _tmp_4 = _stmt.getLong(_columnIndexOfContainerType).toInt()
        _tmpContainerType = converters.toCacheSize(_tmp_4)
        val _tmpTimeAdded: Long
        _tmpTimeAdded = _stmt.getLong(_columnIndexOfTimeAdded)
        val _tmpIsLocked: Boolean
        val _tmp_5: Int
        _tmp_5 = _stmt.getLong(_columnIndexOfIsLocked).toInt()
        _tmpIsLocked = _tmp_5 != 0
        val _tmpIsArchived: Boolean
        val _tmp_6: Int
        _tmp_6 = _stmt.getLong(_columnIndexOfIsArchived).toInt()
        _tmpIsArchived = _tmp_6 != 0
        val _tmpIsPremiumOnly: Boolean
        val _tmp_7: Int
        _tmp_7 = _stmt.getLong(_columnIndexOfIsPremiumOnly).toInt()
        _tmpIsPremiumOnly = _tmp_7 != 0
        val _tmpIsAvailable: Boolean
        val _tmp_8: Int
        _tmp_8 = _stmt.getLong(_columnIndexOfIsAvailable).toInt()
        _tmpIsAvailable = _tmp_8 != 0
        val _tmpIsPublished: Boolean
        val _tmp_9: Int
        _tmp_9 = _stmt.getLong(_columnIndexOfIsPublished).toInt()
        _tmpIsPublished = _tmp_9 != 0
        val _tmpIsHighlyFavorited: Boolean
        val _tmp_10: Int
        _tmp_10 = _stmt.getLong(_columnIndexOfIsHighlyFavorited).toInt()
        _tmpIsHighlyFavorited = _tmp_10 != 0
        val _tmpStatus: LiteGeocache.GeocacheStatus
        _tmpStatus = LiteGeocache.GeocacheStatus(_tmpIsLocked, _tmpIsArchived, _tmpIsPremiumOnly, _tmpIsAvailable, _tmpIsPublished, _tmpIsHighlyFavorited)
        val _tmpCoordinates: Coordinate
        val _tmpLatitude: Double
        _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
        val _tmpLongitude: Double
        _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
        _tmpCoordinates = Coordinate(_tmpLatitude, _tmpLongitude)
        val _tmpOwner: LiteGeocache.GeocacheOwnerSummary
        val _tmpReferenceCode_1: String
        _tmpReferenceCode_1 = _stmt.getText(_columnIndexOfReferenceCode)
        val _tmpUsername: String
        _tmpUsername = _stmt.getText(_columnIndexOfUsername)
        _tmpOwner = LiteGeocache.GeocacheOwnerSummary(_tmpReferenceCode_1, _tmpUsername)
        val _tmpGeotour: LiteGeocache.GeoTourInfo?
        if (_stmt.isNull(_columnIndexOfReferenceCode_1) && _stmt.isNull(_columnIndexOfName_1)) {
          _tmpGeotour = null
        } else {
          val _tmpReferenceCode_2: String
          _tmpReferenceCode_2 = _stmt.getText(_columnIndexOfReferenceCode_1)
          val _tmpName_1: String
          _tmpName_1 = _stmt.getText(_columnIndexOfName_1)
          _tmpGeotour = LiteGeocache.GeoTourInfo(_tmpReferenceCode_2, _tmpName_1)
        }
        _item = LiteGeocacheEntity(_tmpRefCode,_tmpName,_tmpDifficulty,_tmpTerrain,_tmpFavoritePoints,_tmpTrackableCount,_tmpPlacedDate,_tmpEventStartDate,_tmpDateLastVisited,_tmpPlacedBy,_tmpCacheType,_tmpContainerType,_tmpStatus,_tmpCoordinates,_tmpOwner,_tmpGeotour,_tmpTimeAdded)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun getLiteFindsInOrder(): List<LiteGeocacheEntity> = performInTransactionSuspending(__db) {
    super@FindsDao_Impl.getLiteFindsInOrder()
  }

  public override suspend fun insert(obj: FindEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfFindEntity.insertAndReturnId(_connection, obj)
    _result
  }

  public override suspend fun update(obj: FindEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfFindEntity.handle(_connection, obj)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
