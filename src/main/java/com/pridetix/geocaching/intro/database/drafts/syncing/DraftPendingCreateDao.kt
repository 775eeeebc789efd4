/*
 * Room queries for the pending-create table: upsert and delete by guid, and read all rows once or
 * as a Flow.
 */
package com.pridetix.geocaching.intro.database.drafts.syncing

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface DraftPendingCreateDao {
    /**
     * REPLACE: an existing guid's row is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDraftCreate(draft: DraftPendingCreate): Long

    /**
     * Returns rows deleted; 0 for an unknown guid.
     */
    @Query("DELETE FROM drafts_pending_create WHERE guid =:guid")
    suspend fun reduceAllDraftsFor(guid: String): Int

    @Query("SELECT * FROM drafts_pending_create")
    suspend fun getDraftCreates(): List<DraftPendingCreate>

    @Query("SELECT * FROM drafts_pending_create")
    fun getDraftCreateFlow(): Flow<List<DraftPendingCreate>>
}
