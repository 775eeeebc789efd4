/*
 * Room DAO for the geocache_log table: pages a cache's logs newest first, once or as a Flow,
 * inserts with replace on key clash, deletes per cache and bumps an image count.
 */
package com.pridetix.geocaching.intro.database.geocaches

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.pridetix.geocaching.intro.database.BaseDao
import kotlinx.coroutines.flow.Flow

@Dao
abstract class GeocacheLogDao : BaseDao<GeocacheLogEntity>() {

    /**
     * Example: limit 20 and offset 40 give the 41st to 60th newest logs of that cache, and an
     * offset past the end gives an empty list.
     */
    @Transaction
    @Query(
        "SELECT * FROM geocache_log " +
                "WHERE cacheRefCode = :cacheRefCode " +
                "ORDER BY dateLoggedUtc DESC " +
                "LIMIT :limit OFFSET :offset"
    )
    abstract suspend fun getLogs(
        limit: Int,
        offset: Int,
        cacheRefCode: String
    ): List<GeocacheLogEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertLog(log: GeocacheLogEntity)

    @Query("SELECT * FROM geocache_log WHERE cacheRefCode = :cacheRefCode ORDER BY dateLoggedUtc DESC LIMIT :limit OFFSET :offset")
    abstract fun observeLogs(
        limit: Int,
        offset: Int,
        cacheRefCode: String
    ): Flow<List<GeocacheLogEntity>>

    @Query("DELETE FROM geocache_log WHERE cacheRefCode = :cacheRefCode")
    abstract suspend fun deleteLogsForGeocache(cacheRefCode: String): Int

    /**
     * Returns rows updated, 0 when no reference code matches.
     */
    @Query("UPDATE geocache_logs SET imageCount = imageCount+1 WHERE logReferenceCode = :logReferenceCode")
    abstract suspend fun incrementImageCount(logReferenceCode: String): Int

    @Transaction
    @Query("DELETE FROM geocache_log WHERE cacheRefCode = :cacheRefCode")
    abstract suspend fun clearLogsForGeocache(cacheRefCode: String)

    /**
     * Every insert runs in one transaction, so a failure part-way commits none of them, and an
     * empty list does nothing.
     */
    @Transaction
    open suspend fun insertLogs(logs: List<GeocacheLogEntity>) {
        logs.forEach { insertLog(it) }
    }
}
