/*
 * Keeps UserMilestoneEntity rows in user_milestones and reads them all back. Writes go through
 * insert, update and delete entity adapters, each in its own write transaction. getProfileList
 * reads on a read-only connection: it resolves column indices by name once, then decodes each row.
 */
package com.pridetix.geocaching.intro.database.profile

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import kotlin.reflect.KClass

/**
 * Room's implementation of [ProfileListDao] over user_milestones.
 */
public class UserMilestonesDao_Impl(
  private val __db: RoomDatabase,
) : ProfileListDao() {
  private val __insertAdapterOfUserMilestoneEntity = UserMilestonesDaoInsertAdapter()

  private val __deleteAdapterOfUserMilestoneEntity = UserMilestonesDaoDeleteAdapter()

  private val __updateAdapterOfUserMilestoneEntity = UserMilestonesDaoUpdateAdapter()

  public override suspend fun insert(item: UserMilestoneEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUserMilestoneEntity.insertAndReturnId(_connection, item)
  }

  public override suspend fun update(item: UserMilestoneEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfUserMilestoneEntity.handle(_connection, item)
  }

  /**
   * The adapter's changed-row count is dropped for both update and delete, so a missing row passes
   * without notice.
   */
  public override suspend fun delete(item: UserMilestoneEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfUserMilestoneEntity.handle(_connection, item)
  }

  /**
   * Returns rows in SQLite's order, because the query does not sort by rank. An empty table gives
   * an empty list.
   */
  public override suspend fun getProfileList(): List<UserMilestoneEntity> = performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT * FROM user_milestones").use { _stmt ->
      val _columnIndexOfGeocacheCode: Int = getColumnIndexOrThrow(_stmt, "geocacheCode")
      val _columnIndexOfGeocacheFoundDateUtc: Int = getColumnIndexOrThrow(_stmt, "geocacheFoundDateUtc")
      val _columnIndexOfGeocacheTypeId: Int = getColumnIndexOrThrow(_stmt, "geocacheTypeId")
      val _columnIndexOfIanaTimezoneId: Int = getColumnIndexOrThrow(_stmt, "ianaTimezoneId")
      val _columnIndexOfIsArchived: Int = getColumnIndexOrThrow(_stmt, "isArchived")
      val _columnIndexOfIsAvailable: Int = getColumnIndexOrThrow(_stmt, "isAvailable")
      val _columnIndexOfLogTypeId: Int = getColumnIndexOrThrow(_stmt, "logTypeId")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfRank: Int = getColumnIndexOrThrow(_stmt, "rank")
      val _result: MutableList<UserMilestoneEntity> = mutableListOf()
      while (_stmt.step()) {
        // geocacheCode and geocacheTypeId map NULL to null. geocacheFoundDateUtc and
        // ianaTimezoneId stay raw text, and no time zone conversion is done here. isArchived and
        // isAvailable read any nonzero value as true. logTypeId stays a plain number rather than a
        // LogType.
        _result.add(UserMilestoneEntity(
          geocacheCode = if (_stmt.isNull(_columnIndexOfGeocacheCode)) null else _stmt.getText(_columnIndexOfGeocacheCode),
          geocacheFoundDateUtc = _stmt.getText(_columnIndexOfGeocacheFoundDateUtc),
          geocacheTypeId = if (_stmt.isNull(_columnIndexOfGeocacheTypeId)) null else _stmt.getLong(_columnIndexOfGeocacheTypeId).toInt(),
          ianaTimezoneId = _stmt.getText(_columnIndexOfIanaTimezoneId),
          isArchived = _stmt.getLong(_columnIndexOfIsArchived) != 0L,
          isAvailable = _stmt.getLong(_columnIndexOfIsAvailable) != 0L,
          logTypeId = _stmt.getLong(_columnIndexOfLogTypeId).toInt(),
          name = _stmt.getText(_columnIndexOfName),
          rank = _stmt.getLong(_columnIndexOfRank).toInt(),
        ))
      }
      _result
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
