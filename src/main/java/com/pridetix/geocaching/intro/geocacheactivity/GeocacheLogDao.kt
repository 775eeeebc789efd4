/*
 * Declares the Room queries for cached logs of geocaches, keyed by cacheRefCode, alongside the
 * insert, update and delete calls inherited from BaseDao. Writes go through replaceLog, either
 * singly or looped by insertLogs. Reads return the same ordered page either once from
 * getLogsForCache or as a Flow from observeLogs.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.pridetix.geocaching.intro.database.BaseDao
import kotlinx.coroutines.flow.Flow

/**
 * Dao for caching geocache logs.
 */
@Dao
abstract class GeocacheLogDao : BaseDao<GeocacheLogEntity>() {
    /** Inserts or replaces each of the given logs within one transaction. */
    @Transaction
    open suspend fun insertLogs(logs: List<GeocacheLogEntity>) {
        for (log in logs) {
            replaceLog(log)
        }
    }

    /**
     * REPLACE swaps out a clashing row whole, so the stored imageCount is overwritten by the value
     * in the passed entity.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun replaceLog(log: GeocacheLogEntity)

    @Query("DELETE FROM geocache_logs WHERE cacheRefCode = :cacheRefCode")
    abstract suspend fun deleteLogsForCache(cacheRefCode: String)

    /**
     * date() keeps only the day, so logs from the same day are ordered by logCode, highest first.
     */
    @Query("SELECT * FROM geocache_logs WHERE cacheRefCode =:cacheRefCode  ORDER BY date(logDateUtc) DESC, logCode DESC LIMIT :limit OFFSET :offset")
    abstract suspend fun getLogsForCache(
        limit: Int,
        offset: Int,
        cacheRefCode: String
    ): List<GeocacheLogEntity>

    @Query("SELECT * FROM geocache_logs WHERE cacheRefCode =:cacheRefCode  ORDER BY date(logDateUtc) DESC, logCode DESC LIMIT :limit OFFSET :offset")
    abstract fun observeLogs(
        limit: Int,
        offset: Int,
        cacheRefCode: String
    ): Flow<List<GeocacheLogEntity>>

    /**
     * Returns the number of rows changed; 0 means no log had that reference code.
     */
    @Query("UPDATE geocache_logs SET imageCount = imageCount+1 WHERE logReferenceCode =:logReferenceCode")
    abstract suspend fun incrementImageCount(logReferenceCode: String): Int

}
