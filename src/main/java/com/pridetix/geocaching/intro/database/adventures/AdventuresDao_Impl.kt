/*
 * Room's implementation of AdventuresDao, built around one RoomDatabase handle. Each query
 * prepares a SQLiteStatement on a connection supplied by performSuspending, binds parameters by
 * 1-based index, steps it, and closes it in a finally block. Entity writes reuse three adapters
 * built once in init, while the batch insert routes every item through insertAdventure. Booleans
 * are stored as 0/1 integers, and the embedded Coordinate is split into latitude and longitude
 * columns on write and rebuilt from them on read.
 */
package com.pridetix.geocaching.intro.database.adventures

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndex
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.pridetix.geocaching.intro.network.api.adventures.AdventureItem
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class AdventuresDao_Impl(
  __db: RoomDatabase,
) : AdventuresDao() {
  /**
   * Every method obtains its connections and transactions through this handle.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfAdventureEntity: EntityInsertAdapter<AdventureEntity>

  private val __deleteAdapterOfAdventureEntity: EntityDeleteOrUpdateAdapter<AdventureEntity>

  private val __updateAdapterOfAdventureEntity: EntityDeleteOrUpdateAdapter<AdventureEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfAdventureEntity = object : EntityInsertAdapter<AdventureEntity>() {
      // OR IGNORE skips an entity whose id already exists and leaves the stored row unchanged,
      // unlike insertAdventure, which uses OR REPLACE and overwrites it.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `adventures` (`deeplink`,`id`,`isCompleted`,`isOwned`,`ratingsAverage`,`ratingsTotalCount`,`stagesTotalCount`,`title`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      // Placeholder numbers follow the column list in createQuery, so the query and this bind
      // order must change together; for example, latitude is the 9th listed column, so it binds at
      // index 9.
      protected override fun bind(statement: SQLiteStatement, entity: AdventureEntity) {
        statement.bindText(1, entity.deeplink)
        statement.bindText(2, entity.id)
        // SQLite has no boolean type: true is stored as 1 and false as 0, which matches the != 0
        // test in getAll.
        val _tmp: Int = if (entity.isCompleted) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        val _tmp_1: Int = if (entity.isOwned) 1 else 0
        statement.bindLong(4, _tmp_1.toLong())
        statement.bindDouble(5, entity.ratingsAverage)
        statement.bindLong(6, entity.ratingsTotalCount.toLong())
        statement.bindLong(7, entity.stagesTotalCount.toLong())
        statement.bindText(8, entity.title)
        statement.bindDouble(9, entity.location.latitude)
        statement.bindDouble(10, entity.location.longitude)
      }
    }
    this.__deleteAdapterOfAdventureEntity = object : EntityDeleteOrUpdateAdapter<AdventureEntity>() {
      // Only the primary key is bound, so a matching id removes the row even if the entity's other
      // fields differ; if no row matches, nothing is deleted.
      protected override fun createQuery(): String = "DELETE FROM `adventures` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AdventureEntity) {
        statement.bindText(1, entity.id)
      }
    }
    this.__updateAdapterOfAdventureEntity = object : EntityDeleteOrUpdateAdapter<AdventureEntity>() {
      // The SET list rewrites every column, including id, and the trailing placeholder selects the
      // row by that same id, so nothing changes if no row has it. OR ABORT backs out only this
      // statement on a constraint failure.
      protected override fun createQuery(): String = "UPDATE OR ABORT `adventures` SET `deeplink` = ?,`id` = ?,`isCompleted` = ?,`isOwned` = ?,`ratingsAverage` = ?,`ratingsTotalCount` = ?,`stagesTotalCount` = ?,`title` = ?,`latitude` = ?,`longitude` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AdventureEntity) {
        statement.bindText(1, entity.deeplink)
        statement.bindText(2, entity.id)
        val _tmp: Int = if (entity.isCompleted) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        val _tmp_1: Int = if (entity.isOwned) 1 else 0
        statement.bindLong(4, _tmp_1.toLong())
        statement.bindDouble(5, entity.ratingsAverage)
        statement.bindLong(6, entity.ratingsTotalCount.toLong())
        statement.bindLong(7, entity.stagesTotalCount.toLong())
        statement.bindText(8, entity.title)
        statement.bindDouble(9, entity.location.latitude)
        statement.bindDouble(10, entity.location.longitude)
        // Index 11 is the WHERE clause's id, bound after the ten SET values.
        statement.bindText(11, entity.id)
      }
    }
  }

  public override suspend fun insertAdventures(adventures: List<AdventureItem>): Unit =
      performInTransactionSuspending(__db) {
    // Runs the DAO's own loop inside one transaction, so each nested insertAdventure call joins it
    // and the batch commits or rolls back as a whole.
    super@AdventuresDao_Impl.insertAdventures(adventures)
  }

  public override suspend fun getAll(): List<AdventureEntity> {
    val _sql: String = "SELECT * FROM adventures"
    // The arguments true and false request a read-only connection without a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column indexes are looked up by name once, before the loop, so SELECT * works whatever
        // order the table's columns are in.
        val _columnIndexOfDeeplink: Int = getColumnIndex(_stmt, "deeplink")
        val _columnIndexOfId: Int = getColumnIndex(_stmt, "id")
        val _columnIndexOfIsCompleted: Int = getColumnIndex(_stmt, "isCompleted")
        val _columnIndexOfIsOwned: Int = getColumnIndex(_stmt, "isOwned")
        val _columnIndexOfRatingsAverage: Int = getColumnIndex(_stmt, "ratingsAverage")
        val _columnIndexOfRatingsTotalCount: Int = getColumnIndex(_stmt, "ratingsTotalCount")
        val _columnIndexOfStagesTotalCount: Int = getColumnIndex(_stmt, "stagesTotalCount")
        val _columnIndexOfTitle: Int = getColumnIndex(_stmt, "title")
        val _columnIndexOfLatitude: Int = getColumnIndex(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndex(_stmt, "longitude")
        val _result: MutableList<AdventureEntity> = mutableListOf()
        // step() returns false after the last row, so an empty table skips the loop and yields an
        // empty list.
        while (_stmt.step()) {
          val _item: AdventureEntity
          val _tmpDeeplink: String
          _tmpDeeplink = _stmt.getText(_columnIndexOfDeeplink)
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpIsCompleted: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCompleted).toInt()
          // Any non-zero stored value reads as true.
          _tmpIsCompleted = _tmp != 0
          val _tmpIsOwned: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsOwned).toInt()
          _tmpIsOwned = _tmp_1 != 0
          val _tmpRatingsAverage: Double
          _tmpRatingsAverage = _stmt.getDouble(_columnIndexOfRatingsAverage)
          val _tmpRatingsTotalCount: Int
          // Counts are read back as 64-bit integers and narrowed with toInt(), the reverse of the
          // toLong() used when binding.
          _tmpRatingsTotalCount = _stmt.getLong(_columnIndexOfRatingsTotalCount).toInt()
          val _tmpStagesTotalCount: Int
          _tmpStagesTotalCount = _stmt.getLong(_columnIndexOfStagesTotalCount).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpLocation: Coordinate
          val _tmpLatitude: Double
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          val _tmpLongitude: Double
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          // Rebuilds the embedded Coordinate from its two flat columns.
          _tmpLocation = Coordinate(latitude = _tmpLatitude, longitude = _tmpLongitude)
          _item = AdventureEntity(deeplink = _tmpDeeplink, id = _tmpId, isCompleted = _tmpIsCompleted,
              isOwned = _tmpIsOwned, location = _tmpLocation, ratingsAverage = _tmpRatingsAverage,
              ratingsTotalCount = _tmpRatingsTotalCount, stagesTotalCount = _tmpStagesTotalCount,
              title = _tmpTitle)
          _result.add(_item)
        }
        _result
      } finally {
        // Runs whether the list is returned or an exception is thrown, so the prepared statement
        // is always released.
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll() {
    val _sql: String = "DELETE FROM adventures"
    // The arguments false and true request a writable connection inside a transaction; a single
    // step() runs the unfiltered delete, which removes every row.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insert(item: AdventureEntity): Long = performSuspending(__db,
      false, true) { _connection ->
    val _result: Long = __insertAdapterOfAdventureEntity.insertAndReturnId(_connection, item)
    _result
  }

  public override suspend fun delete(item: AdventureEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfAdventureEntity.handle(_connection, item)
  }

  public override suspend fun update(item: AdventureEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __updateAdapterOfAdventureEntity.handle(_connection, item)
  }

  /**
   * Uses a writable connection inside a transaction; when called from insertAdventures, it nests
   * inside that outer transaction instead of committing each row on its own.
   */
  public override suspend fun insertAdventure(
    id: String,
    deeplink: String,
    isCompleted: Boolean,
    isOwned: Boolean,
    latitude: Double,
    longitude: Double,
    ratingsAverage: Double,
    ratingsTotalCount: Int,
    stagesTotalCount: Int,
    title: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
            |
            |        INSERT OR REPLACE INTO adventures (
            |            'id',
            |            'deeplink',
            |            'isCompleted',
            |            'isOwned',
            |            'latitude',
            |            'longitude',
            |            'ratingsAverage',
            |            'ratingsTotalCount',
            |            'stagesTotalCount',
            |            'title'
            |        ) VALUES (
            |            ?,
            |            ?,
            |            ?,
            |            ?,
            |            ?,
            |            ?,
            |            ?,
            |            ?,
            |            ?,
            |            ?
            |        )
            |    
            """.trimMargin()
    // trimMargin drops each line's text up to and including the '|', leaving plain SQL. The
    // placeholders follow this query's column order (id first, then deeplink), which differs from
    // the entity adapter's order.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Each index is set just before its bind; for example, ratingsAverage is the 7th listed
      // column, so it binds at index 7.
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _argIndex = 2
      _stmt.bindText(_argIndex, deeplink)
      _argIndex = 3
      val _tmp: Int = if (isCompleted) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 4
      val _tmp_1: Int = if (isOwned) 1 else 0
      _stmt.bindLong(_argIndex, _tmp_1.toLong())
      _argIndex = 5
      _stmt.bindDouble(_argIndex, latitude)
      _argIndex = 6
      _stmt.bindDouble(_argIndex, longitude)
      _argIndex = 7
      _stmt.bindDouble(_argIndex, ratingsAverage)
      _argIndex = 8
      _stmt.bindLong(_argIndex, ratingsTotalCount.toLong())
      _argIndex = 9
      _stmt.bindLong(_argIndex, stagesTotalCount.toLong())
      _argIndex = 10
      _stmt.bindText(_argIndex, title)
      // One step() runs the insert; OR REPLACE first deletes any row with the same id, so the
      // stored adventure is fully overwritten.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Room reads this list of type converter classes; it is empty because every column binds
     * directly as text, integer or real.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()

  }
}
