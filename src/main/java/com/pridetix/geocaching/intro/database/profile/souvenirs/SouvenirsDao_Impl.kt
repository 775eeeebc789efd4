/*
 * Implements the souvenirs DAO on a RoomDatabase by binding Souvenir2 fields into prepared SQLite
 * statements and reading rows back into Souvenir2 objects. The init block builds three adapters,
 * each holding one fixed INSERT, DELETE or UPDATE statement and a bind method that fills its
 * placeholders in column order. The write methods pass an entity and a connection to these
 * adapters. Every method suspends and gets its connection through performSuspending: writes run in
 * a transaction and reads run without one, while clearAndReplace wraps the parent class's logic in
 * a single transaction. The four list queries share the same row-to-object mapping and differ only
 * in their ORDER BY.
 */
package com.pridetix.geocaching.intro.database.profile.souvenirs

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.pridetix.geocaching.intro.network.souvenirs.SouvenirsResponse
import kotlin.reflect.KClass

@Suppress("NAME_SHADOWING", "LocalVariableName", "ArrayInDataClass", "RemoveEmptyPrimaryConstructor", "PropertyName", "USELESS_CAST", "UNCHECKED_CAST", "REDUNDANT_PROJECTION")
public class SouvenirsDao_Impl(
  __db: RoomDatabase,
) : SouvenirsDao() {
  private val __db: RoomDatabase

  /**
   * The conflict policy is IGNORE. Inserting a souvenir whose id already exists leaves the stored
   * row unchanged and raises no error.
   */
  private val __insertAdapterOfSouvenir2: EntityInsertAdapter<Souvenir2>

  private val __deleteAdapterOfSouvenir2: EntityDeleteOrUpdateAdapter<Souvenir2>

  private val __updateAdapterOfSouvenir2: EntityDeleteOrUpdateAdapter<Souvenir2>
  init {
    this.__db = __db
    this.__insertAdapterOfSouvenir2 = object : EntityInsertAdapter<Souvenir2>() {
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `souvenirs` (`id`,`discoveredUtc`,`imagePath`,`guid`,`thumbPath`,`title`) VALUES (?,?,?,?,?,?)"

      // Placeholder indexes 1 to 6 follow the column list in the INSERT text. Reordering either
      // side without the other writes values into the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: Souvenir2) {
        statement.bindLong(1, entity.id.toLong())
        val _tmpDiscoveredUtc: String? = entity.discoveredUtc
        // Nullable fields need an explicit bindNull. The non-null guid, thumbPath and title below
        // are bound as text directly.
        if (_tmpDiscoveredUtc == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpDiscoveredUtc)
        }
        val _tmpImagePath: String? = entity.imagePath
        if (_tmpImagePath == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpImagePath)
        }
        statement.bindText(4, entity.guid)
        statement.bindText(5, entity.thumbPath)
        statement.bindText(6, entity.title)
      }
    }
    this.__deleteAdapterOfSouvenir2 = object : EntityDeleteOrUpdateAdapter<Souvenir2>() {
      // Only the id is bound, so a delete removes the row with that key whatever the other fields
      // of the passed object hold. An id with no stored row deletes nothing.
      protected override fun createQuery(): String = "DELETE FROM `souvenirs` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Souvenir2) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfSouvenir2 = object : EntityDeleteOrUpdateAdapter<Souvenir2>() {
      // OR ABORT makes a constraint failure fail the statement instead of being skipped.
      protected override fun createQuery(): String = "UPDATE OR ABORT `souvenirs` SET `id` = ?,`discoveredUtc` = ?,`imagePath` = ?,`guid` = ?,`thumbPath` = ?,`title` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Souvenir2) {
        statement.bindLong(1, entity.id.toLong())
        val _tmpDiscoveredUtc: String? = entity.discoveredUtc
        if (_tmpDiscoveredUtc == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpDiscoveredUtc)
        }
        val _tmpImagePath: String? = entity.imagePath
        if (_tmpImagePath == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpImagePath)
        }
        statement.bindText(4, entity.guid)
        statement.bindText(5, entity.thumbPath)
        statement.bindText(6, entity.title)
        // Index 7 is the WHERE id and is bound from the same entity.id as index 1, so the key
        // itself is never changed. An entity with no stored row updates nothing.
        statement.bindLong(7, entity.id.toLong())
      }
    }
  }

  /**
   * Runs writable and inside a transaction (the false and true arguments). It returns the id that
   * the insert adapter reports for the row.
   */
  public override suspend fun insert(souvenir: Souvenir2): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfSouvenir2.insertAndReturnId(_connection, souvenir)
    _result
  }

  /**
   * Delete and update use the same writable, transactional setup as insert.
   */
  public override suspend fun delete(item: Souvenir2): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfSouvenir2.handle(_connection, item)
  }

  public override suspend fun update(souvenir: Souvenir2): Unit = performSuspending(__db, false, true) { __connection ->
    __updateAdapterOfSouvenir2.handle(__connection, souvenir)
  }

  /**
   * The parent class's clearAndReplace runs inside one transaction, so any database calls it makes
   * commit together, or roll back together if it throws.
   */
  public override suspend fun clearAndReplace(souvenirs: List<SouvenirsResponse.SouvenirData>): Unit = performInTransactionSuspending(__db) {
    super.clearAndReplace(souvenirs)
  }

  public override suspend fun clearAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM souvenirs"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Runs read-only and outside a transaction (true, false). Rows come newest-first by
   * discoveredUtc compared as text. SQLite sorts NULL below any value, so rows with no
   * discoveredUtc come last.
   */
  public override suspend fun getAllSouvenirs(): List<Souvenir2> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM souvenirs ORDER BY discoveredUtc DESC"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfDiscoveredUtc: Int = getColumnIndexOrThrow(_stmt, "discoveredUtc")
      val _columnIndexOfImagePath: Int = getColumnIndexOrThrow(_stmt, "imagePath")
      val _columnIndexOfGuid: Int = getColumnIndexOrThrow(_stmt, "guid")
      val _columnIndexOfThumbPath: Int = getColumnIndexOrThrow(_stmt, "thumbPath")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _result: MutableList<Souvenir2> = mutableListOf()
      // step returns false after the last row, so an empty table gives an empty list.
      while (_stmt.step()) {
        val _item: Souvenir2
        val _tmpId: Int
        // The id is stored as an integer and narrowed back to Int. Values written through the
        // adapters start as Int, so they fit.
        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        val _tmpDiscoveredUtc: String?
        if (_stmt.isNull(_columnIndexOfDiscoveredUtc)) {
          _tmpDiscoveredUtc = null
        } else {
          _tmpDiscoveredUtc = _stmt.getText(_columnIndexOfDiscoveredUtc)
        }
        val _tmpImagePath: String?
        if (_stmt.isNull(_columnIndexOfImagePath)) {
          _tmpImagePath = null
        } else {
          _tmpImagePath = _stmt.getText(_columnIndexOfImagePath)
        }
        val _tmpGuid: String
        // guid, thumbPath and title are read without a null check because the entity declares them
        // non-null.
        _tmpGuid = _stmt.getText(_columnIndexOfGuid)
        val _tmpThumbPath: String
        _tmpThumbPath = _stmt.getText(_columnIndexOfThumbPath)
        val _tmpTitle: String
        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
        _item = Souvenir2(_tmpId,_tmpDiscoveredUtc,_tmpImagePath,_tmpGuid,_tmpThumbPath,_tmpTitle)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Uses the same mapping as getAllSouvenirs but sorts by ascending discoveredUtc, which puts rows
   * with a NULL discoveredUtc first. For example, the values "b", NULL and "a" come back as NULL,
   * "a", "b".
   */
  public override suspend fun getPendingSouvenirs(): List<Souvenir2> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM souvenirs ORDER BY discoveredUtc ASC"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfDiscoveredUtc: Int = getColumnIndexOrThrow(_stmt, "discoveredUtc")
      val _columnIndexOfImagePath: Int = getColumnIndexOrThrow(_stmt, "imagePath")
      val _columnIndexOfGuid: Int = getColumnIndexOrThrow(_stmt, "guid")
      val _columnIndexOfThumbPath: Int = getColumnIndexOrThrow(_stmt, "thumbPath")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _result: MutableList<Souvenir2> = mutableListOf()
      while (_stmt.step()) {
        val _item: Souvenir2
        val _tmpId: Int
        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        val _tmpDiscoveredUtc: String?
        if (_stmt.isNull(_columnIndexOfDiscoveredUtc)) {
          _tmpDiscoveredUtc = null
        } else {
          _tmpDiscoveredUtc = _stmt.getText(_columnIndexOfDiscoveredUtc)
        }
        val _tmpImagePath: String?
        if (_stmt.isNull(_columnIndexOfImagePath)) {
          _tmpImagePath = null
        } else {
          _tmpImagePath = _stmt.getText(_columnIndexOfImagePath)
        }
        val _tmpGuid: String
        _tmpGuid = _stmt.getText(_columnIndexOfGuid)
        val _tmpThumbPath: String
        _tmpThumbPath = _stmt.getText(_columnIndexOfThumbPath)
        val _tmpTitle: String
        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
        _item = Souvenir2(_tmpId,_tmpDiscoveredUtc,_tmpImagePath,_tmpGuid,_tmpThumbPath,_tmpTitle)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Returns every row ordered by title, descending. No rows are filtered, so the result holds the
   * same rows as getAllSouvenirs in a different order.
   */
  public override suspend fun getSyncedSouvenirs(): List<Souvenir2> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM souvenirs ORDER BY title DESC"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfDiscoveredUtc: Int = getColumnIndexOrThrow(_stmt, "discoveredUtc")
      val _columnIndexOfImagePath: Int = getColumnIndexOrThrow(_stmt, "imagePath")
      val _columnIndexOfGuid: Int = getColumnIndexOrThrow(_stmt, "guid")
      val _columnIndexOfThumbPath: Int = getColumnIndexOrThrow(_stmt, "thumbPath")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _result: MutableList<Souvenir2> = mutableListOf()
      while (_stmt.step()) {
        val _item: Souvenir2
        val _tmpId: Int
        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        val _tmpDiscoveredUtc: String?
        if (_stmt.isNull(_columnIndexOfDiscoveredUtc)) {
          _tmpDiscoveredUtc = null
        } else {
          _tmpDiscoveredUtc = _stmt.getText(_columnIndexOfDiscoveredUtc)
        }
        val _tmpImagePath: String?
        if (_stmt.isNull(_columnIndexOfImagePath)) {
          _tmpImagePath = null
        } else {
          _tmpImagePath = _stmt.getText(_columnIndexOfImagePath)
        }
        val _tmpGuid: String
        _tmpGuid = _stmt.getText(_columnIndexOfGuid)
        val _tmpThumbPath: String
        _tmpThumbPath = _stmt.getText(_columnIndexOfThumbPath)
        val _tmpTitle: String
        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
        _item = Souvenir2(_tmpId,_tmpDiscoveredUtc,_tmpImagePath,_tmpGuid,_tmpThumbPath,_tmpTitle)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Returns every row ordered by title, ascending. SQLite's default binary collation compares
   * titles, so ASCII uppercase letters sort before lowercase ones.
   */
  public override suspend fun getRecentSouvenirs(): List<Souvenir2> = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM souvenirs ORDER BY title ASC"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfDiscoveredUtc: Int = getColumnIndexOrThrow(_stmt, "discoveredUtc")
      val _columnIndexOfImagePath: Int = getColumnIndexOrThrow(_stmt, "imagePath")
      val _columnIndexOfGuid: Int = getColumnIndexOrThrow(_stmt, "guid")
      val _columnIndexOfThumbPath: Int = getColumnIndexOrThrow(_stmt, "thumbPath")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _result: MutableList<Souvenir2> = mutableListOf()
      while (_stmt.step()) {
        val _item: Souvenir2
        val _tmpId: Int
        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        val _tmpDiscoveredUtc: String?
        if (_stmt.isNull(_columnIndexOfDiscoveredUtc)) {
          _tmpDiscoveredUtc = null
        } else {
          _tmpDiscoveredUtc = _stmt.getText(_columnIndexOfDiscoveredUtc)
        }
        val _tmpImagePath: String?
        if (_stmt.isNull(_columnIndexOfImagePath)) {
          _tmpImagePath = null
        } else {
          _tmpImagePath = _stmt.getText(_columnIndexOfImagePath)
        }
        val _tmpGuid: String
        _tmpGuid = _stmt.getText(_columnIndexOfGuid)
        val _tmpThumbPath: String
        _tmpThumbPath = _stmt.getText(_columnIndexOfThumbPath)
        val _tmpTitle: String
        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
        _item = Souvenir2(_tmpId,_tmpDiscoveredUtc,_tmpImagePath,_tmpGuid,_tmpThumbPath,_tmpTitle)
        _result.add(_item)
      }
      _result
    }
  }

  public companion object {
    /**
     * No type converters are listed, because every column maps directly to Int or String.
     */
    public fun getRequiredConverters(): List<KClass<out Any>> = emptyList()
  }
}
