/*
 * Stores each geocache's user state in geocache_user_data: found, DNF and will-attend times, the
 * favourite and unlock flags, and optional corrected coordinates. Entity writes share bindEntity,
 * which fixes the order of the eight columns. insertAdapter builds two insert adapters that differ
 * only in their conflict clause: IGNORE for single inserts and REPLACE for batches. The column
 * setters change an existing row and never create one, while upsertGeocache writes a whole row in
 * one statement. clearLocation blocks its caller; every other method suspends.
 */
package com.pridetix.geocaching.intro.database.geocaches

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Room's implementation of [GeocacheUserDataDao] over geocache_user_data, whose rows depend on
 * lite_geocaches through the foreign key.
 */
public class GeocacheUserDataDao_Impl(
  private val __db: RoomDatabase,
) : GeocacheUserDataDao() {
  /**
   * Shared by both insert adapters. Its order must match the indices that bindEntity uses.
   */
  private val __columns: String = "`geocacheRefCode`,`foundDate`,`dnfDate`,`willAttendDate`,`favorited`,`isUnlocked`,`latitude`,`longitude`"

  /**
   * On a key conflict, IGNORE keeps the stored row, and insertAndReturnId returns -1 instead of
   * throwing.
   */
  private val __insertAdapterOfUserGeocacheDataEntity: EntityInsertAdapter<UserGeocacheDataEntity> = insertAdapter("IGNORE")

  /**
   * On a conflict, REPLACE deletes the existing row and writes the new one, so batch inserts
   * overwrite stored user data.
   */
  private val __insertReplaceAdapterOfUserGeocacheDataEntity: EntityInsertAdapter<UserGeocacheDataEntity> = insertAdapter("REPLACE")

  private val __deleteAdapterOfUserGeocacheDataEntity: EntityDeleteOrUpdateAdapter<UserGeocacheDataEntity> =
      object : EntityDeleteOrUpdateAdapter<UserGeocacheDataEntity>() {
    protected override fun createQuery(): String = "DELETE FROM `geocache_user_data` WHERE `geocacheRefCode` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: UserGeocacheDataEntity) {
      statement.bindText(1, entity.geocacheRefCode)
    }
  }

  private val __updateAdapterOfUserGeocacheDataEntity: EntityDeleteOrUpdateAdapter<UserGeocacheDataEntity> =
      object : EntityDeleteOrUpdateAdapter<UserGeocacheDataEntity>() {
    protected override fun createQuery(): String = "UPDATE OR ABORT `geocache_user_data` SET `geocacheRefCode` = ?,`foundDate` = ?,`dnfDate` = ?,`willAttendDate` = ?,`favorited` = ?,`isUnlocked` = ?,`latitude` = ?,`longitude` = ? WHERE `geocacheRefCode` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: UserGeocacheDataEntity) {
      bindEntity(statement, entity)
      // Index 9 is the WHERE key. Because it matches the value bound at index 1, an update never
      // moves a row to another key.
      statement.bindText(9, entity.geocacheRefCode)
    }
  }

  private fun insertAdapter(onConflict: String): EntityInsertAdapter<UserGeocacheDataEntity> =
      object : EntityInsertAdapter<UserGeocacheDataEntity>() {
    // onConflict is placed into the SQL text as is. The only callers, in this class, pass the
    // literals IGNORE and REPLACE.
    protected override fun createQuery(): String = "INSERT OR $onConflict INTO `geocache_user_data` ($__columns) VALUES (?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: UserGeocacheDataEntity) {
      bindEntity(statement, entity)
    }
  }

  /**
   * Binds indices 1 to 8 in the order of __columns. A null correctedCoordinates stores NULL in
   * both latitude and longitude.
   */
  private fun bindEntity(statement: SQLiteStatement, entity: UserGeocacheDataEntity) {
    statement.bindText(1, entity.geocacheRefCode)
    statement.bindNullableLong(2, entity.foundDate)
    statement.bindNullableLong(3, entity.dnfDate)
    statement.bindNullableLong(4, entity.willAttendDate)
    statement.bindLong(5, if (entity.favorited) 1L else 0L)
    statement.bindLong(6, if (entity.isUnlocked) 1L else 0L)
    statement.bindNullableDouble(7, entity.correctedCoordinates?.latitude)
    statement.bindNullableDouble(8, entity.correctedCoordinates?.longitude)
  }

  /**
   * Returns the new rowid, or -1 when IGNORE kept an existing row.
   */
  public override suspend fun insert(item: UserGeocacheDataEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUserGeocacheDataEntity.insertAndReturnId(_connection, item)
  }

  /**
   * Delegates to insert, so it also ignores conflicts.
   */
  public override suspend fun insertEntity(entity: UserGeocacheDataEntity): Long = insert(entity)

  /**
   * All items are written in one transaction. An exception on any item rolls back the whole batch.
   */
  public override suspend fun insertGeocaches(list: List<UserGeocacheDataEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertReplaceAdapterOfUserGeocacheDataEntity.insert(_connection, list)
  }

  public override suspend fun update(item: UserGeocacheDataEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfUserGeocacheDataEntity.handle(_connection, item)
  }

  public override suspend fun updateEntity(entity: UserGeocacheDataEntity): Unit = update(entity)

  public override suspend fun delete(item: UserGeocacheDataEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfUserGeocacheDataEntity.handle(_connection, item)
  }

  /**
   * Runs with performBlocking, so it holds up the calling thread until done. A missing row changes
   * nothing, and no count is returned.
   */
  public override fun clearLocation(geoRefCode: String): Unit = performBlocking(__db, false, true) { _connection ->
    _connection.prepare("UPDATE geocache_user_data SET latitude=NULL, longitude=NULL WHERE geocacheRefCode =?").use { _stmt ->
      _stmt.bindText(1, geoRefCode)
      _stmt.step()
    }
  }

  /**
   * REPLACE rewrites the whole row from the arguments, so null dates clear stored ones. The
   * placeholder order follows this SQL, not __columns: latitude and longitude come before the two
   * flags.
   */
  public override suspend fun upsertGeocache(
    geocacheRefCode: String,
    foundDate: Long?,
    dnfDate: Long?,
    willAttendDate: Long?,
    latitude: Double?,
    longitude: Double?,
    isUnlocked: Boolean,
    favorited: Boolean,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("INSERT OR REPLACE INTO geocache_user_data (geocacheRefCode, foundDate, dnfDate, willAttendDate, latitude, longitude, isUnlocked, favorited) VALUES (?,?,?,?,?,?,?,?)").use { _stmt ->
      _stmt.bindText(1, geocacheRefCode)
      _stmt.bindNullableLong(2, foundDate)
      _stmt.bindNullableLong(3, dnfDate)
      _stmt.bindNullableLong(4, willAttendDate)
      _stmt.bindNullableDouble(5, latitude)
      _stmt.bindNullableDouble(6, longitude)
      _stmt.bindLong(7, if (isUnlocked) 1L else 0L)
      _stmt.bindLong(8, if (favorited) 1L else 0L)
      _stmt.step()
    }
  }

  public override suspend fun updateDnfDate(geocacheRefCode: String, dnfDate: Long): Int = updateColumn("dnfDate", dnfDate, geocacheRefCode)

  /**
   * favorited is stored as 1L or 0L, the same encoding that bindEntity uses.
   */
  public override suspend fun updateFavorite(geocacheRefCode: String, favorited: Boolean): Int = updateColumn("favorited", if (favorited) 1L else 0L, geocacheRefCode)

  public override suspend fun updateFoundDate(geocacheRefCode: String, foundDate: Long): Int = updateColumn("foundDate", foundDate, geocacheRefCode)

  public override suspend fun updateWillAttendDate(geocacheRefCode: String, willAttendDate: Long): Int = updateColumn("willAttendDate", willAttendDate, geocacheRefCode)

  /**
   * Unlike the single-column setters, this returns nothing, so a missing row can't be detected
   * here.
   */
  public override suspend fun updateLocation(geocacheRefCode: String, latitude: Double, longitude: Double): Unit = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("UPDATE geocache_user_data SET latitude=?, longitude=? WHERE geocacheRefCode =?").use { _stmt ->
      _stmt.bindDouble(1, latitude)
      _stmt.bindDouble(2, longitude)
      _stmt.bindText(3, geocacheRefCode)
      _stmt.step()
    }
  }

  /**
   * Sets one column of the row of [geocacheRefCode] and returns the changed-row count; 0 when
   * there is no row, and none is created.
   */
  private suspend fun updateColumn(column: String, value: Long, geocacheRefCode: String): Int = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("UPDATE geocache_user_data SET $column=? WHERE geocacheRefCode=?").use { _stmt ->
      _stmt.bindLong(1, value)
      // The column name is inserted into the SQL text. Its four callers pass only fixed names, and
      // every value is bound as a long, for example updateFavorite(code, true) binds 1L.
      _stmt.bindText(2, geocacheRefCode)
      _stmt.step()
      getTotalChangedRows(_connection)
    }
  }

  /**
   * Binds SQL NULL for a null value, so the column reads back as null rather than 0.
   */
  private fun SQLiteStatement.bindNullableLong(index: Int, value: Long?) {
    if (value == null) bindNull(index) else bindLong(index, value)
  }

  private fun SQLiteStatement.bindNullableDouble(index: Int, value: Double?) {
    if (value == null) bindNull(index) else bindDouble(index, value)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
