/*
 * Room queries for the logs_pending_post table: insert or overwrite a LogPendingPost, delete by
 * guid, and read all rows once or as an observable Flow.
 */
package com.pridetix.geocaching.intro.database.drafts.syncing

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface LogPendingPostDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLog(log: LogPendingPost): Long

    /**
     * Returns how many rows were removed.
     */
    @Query("DELETE FROM logs_pending_post WHERE guid =:guid")
    suspend fun reduceAllLogsFor(guid: String): Int

    @Query("SELECT * FROM logs_pending_post")
    suspend fun getLogsList(): List<LogPendingPost>

    @Query("SELECT * FROM logs_pending_post")
    fun getLogsFlow(): Flow<List<LogPendingPost>>
}
