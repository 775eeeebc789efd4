/*
 * Keeps UserAdventure rows in hide_adventures. Single rows are inserted, updated and deleted
 * through entity adapters; there is also a full clear, an atomic clear-and-replace, and a read of
 * all rows. clearAndReplace runs the inherited implementation inside
 * performInTransactionSuspending, so every DAO write that implementation makes joins that one
 * transaction. getAllAdventures combines the latitude and longitude columns into one Coordinate.
 */
package com.pridetix.geocaching.intro.database.profile

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import kotlin.reflect.KClass

/**
 * Room's implementation of [UserAdventuresDao] over hide_adventures.
 */
public class UserAdventuresDao_Impl(
  private val __db: RoomDatabase,
) : UserAdventuresDao() {
  private val __insertAdapterOfUserAdventure = UserAdventuresDaoInsertAdapter()

  private val __deleteAdapterOfUserAdventure = UserAdventuresDaoDeleteAdapter()

  private val __updateAdapterOfUserAdventure = UserAdventuresDaoUpdateAdapter()

  /**
   * Returns the rowid of the inserted row.
   */
  public override suspend fun insert(item: UserAdventure): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUserAdventure.insertAndReturnId(_connection, item)
  }

  public override suspend fun update(item: UserAdventure): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfUserAdventure.handle(_connection, item)
  }

  public override suspend fun delete(item: UserAdventure): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfUserAdventure.handle(_connection, item)
  }

  /**
   * Removes every row and returns nothing, so callers can't tell how many rows were deleted.
   */
  public override suspend fun clearAll(): Unit = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM hide_adventures").use { it.step() }
  }

  /**
   * The clear and every insert commit together, so a failed insert also rolls back the delete.
   */
  public override suspend fun clearAndReplace(adventures: List<UserAdventure>): Unit = performInTransactionSuspending(__db) {
    // super@ reaches the inherited body. Calling clearAndReplace without it would recurse into
    // this override without end.
    super@UserAdventuresDao_Impl.clearAndReplace(adventures)
  }

  /**
   * Rows come back in SQLite's order, with no ORDER BY. ordinal is read but not used to sort.
   */
  public override suspend fun getAllAdventures(): List<UserAdventure> = performSuspending(__db, true, false) { _connection ->
    _connection.prepare("SELECT * FROM hide_adventures").use { _stmt ->
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfDeeplink: Int = getColumnIndexOrThrow(_stmt, "deeplink")
      val _columnIndexOfPublishedDate: Int = getColumnIndexOrThrow(_stmt, "publishedDate")
      val _columnIndexOfRatingsAverage: Int = getColumnIndexOrThrow(_stmt, "ratingsAverage")
      val _columnIndexOfRatingsTotalCount: Int = getColumnIndexOrThrow(_stmt, "ratingsTotalCount")
      val _columnIndexOfIsOwned: Int = getColumnIndexOrThrow(_stmt, "isOwned")
      val _columnIndexOfIsComplete: Int = getColumnIndexOrThrow(_stmt, "isComplete")
      val _columnIndexOfStagesTotalCount: Int = getColumnIndexOrThrow(_stmt, "stagesTotalCount")
      val _columnIndexOfOrdinal: Int = getColumnIndexOrThrow(_stmt, "ordinal")
      // Both values are read with getDouble, so a NULL would come back as 0.0 rather than null.
      val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
      val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
      val _result: MutableList<UserAdventure> = mutableListOf()
      while (_stmt.step()) {
        // ratingsAverage is read as a double. The counts and ordinal are longs narrowed to Int.
        // Booleans are stored as integers, and any nonzero value reads as true.
        _result.add(UserAdventure(
          id = _stmt.getText(_columnIndexOfId),
          title = _stmt.getText(_columnIndexOfTitle),
          deeplink = _stmt.getText(_columnIndexOfDeeplink),
          publishedDate = _stmt.getText(_columnIndexOfPublishedDate),
          ratingsAverage = _stmt.getDouble(_columnIndexOfRatingsAverage),
          ratingsTotalCount = _stmt.getLong(_columnIndexOfRatingsTotalCount).toInt(),
          location = Coordinate(_stmt.getDouble(_columnIndexOfLatitude), _stmt.getDouble(_columnIndexOfLongitude)),
          isOwned = _stmt.getLong(_columnIndexOfIsOwned) != 0L,
          isComplete = _stmt.getLong(_columnIndexOfIsComplete) != 0L,
          stagesTotalCount = _stmt.getLong(_columnIndexOfStagesTotalCount).toInt(),
          ordinal = _stmt.getLong(_columnIndexOfOrdinal).toInt(),
        ))
      }
      _result
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
