package com.pridetix.geocaching.intro.database.geocaches

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
abstract class GeocacheUserDataDao : GeocacheWriteDao() {

    /**
     * With IGNORE, Room returns -1 instead of a row id when the row conflicts with an existing
     * one, and the stored row is left untouched.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertEntity(entity: UserGeocacheDataEntity): Long

    /**
     * Room matches the row by the entity's primary key; a constraint violation throws and aborts
     * the statement.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    abstract suspend fun updateEntity(entity: UserGeocacheDataEntity)

    /**
     * Not suspend, unlike the other writes here, so it blocks its caller; the row stays and only
     * its coordinates become NULL.
     */
    @Query("UPDATE geocache_user_data SET latitude=NULL, longitude=NULL WHERE geocacheRefCode =?")
    abstract override fun clearLocation(geoRefCode: String)

    /**
     * On a key conflict SQLite deletes the old row and inserts a fresh one, so columns not listed
     * here take their defaults.
     */
    @Query(
        """
        INSERT OR REPLACE INTO geocache_user_data (
            'geocacheRefCode',
            'foundDate',
            'dnfDate',
            'willAttendDate',
            'latitude',
            'longitude',
            'isUnlocked',
            favorited
        ) VALUES (
            ?,
            ?,
            ?,
            ?,
            ?,
            ?,
            ?,
            ?
        )
    """
    )
    /**
     * Parameters bind to the placeholders in declaration order, so reordering them writes values
     * into the wrong columns.
     */
    abstract override suspend fun upsertGeocache(
        geocacheRefCode: String,
        foundDate: Long?,
        dnfDate: Long?,
        willAttendDate: Long?,
        latitude: Double?,
        longitude: Double?,
        isUnlocked: Boolean,
        favorited: Boolean
    )

    @Insert(entity = UserGeocacheDataEntity::class, onConflict = OnConflictStrategy.REPLACE)
    abstract override suspend fun insertGeocaches(list: List<UserGeocacheDataEntity>)

    /**
     * Returns the number of rows changed; 0 means no row exists for that code, and none is
     * created.
     */
    @Query("UPDATE geocache_user_data SET dnfDate=? WHERE geocacheRefCode=?")
    abstract override suspend fun updateDnfDate(geocacheRefCode: String, dnfDate: Long): Int

    @Query("UPDATE geocache_user_data SET favorited=? WHERE geocacheRefCode=?")
    abstract override suspend fun updateFavorite(geocacheRefCode: String, favorited: Boolean): Int

    @Query("UPDATE geocache_user_data SET foundDate=? WHERE geocacheRefCode=?")
    abstract override suspend fun updateFoundDate(geocacheRefCode: String, foundDate: Long): Int

    /**
     * Returns nothing, so callers cannot tell whether any row matched.
     */
    @Query("UPDATE geocache_user_data SET latitude=?, longitude=? WHERE geocacheRefCode =?")
    abstract override suspend fun updateLocation(
        geocacheRefCode: String,
        latitude: Double,
        longitude: Double
    )

    @Query("UPDATE geocache_user_data SET willAttendDate=? WHERE geocacheRefCode=?")
    abstract override suspend fun updateWillAttendDate(geocacheRefCode: String, willAttendDate: Long): Int

}
