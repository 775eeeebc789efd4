/*
 * Room queries for the pending-delete table, keyed by draftRefCode: insert or overwrite, delete,
 * and read all rows once or as a Flow.
 */
package com.pridetix.geocaching.intro.database.drafts.syncing

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface DraftPendingDeleteDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDraftDelete(draft: DraftPendingDelete): Long

    /**
     * Returns the count of rows deleted, at most 1 since draftRefCode is the primary key.
     */
    @Query("DELETE FROM drafts_pending_delete WHERE draftRefCode =:draftRefCode")
    suspend fun reduceAllDraftsFor(draftRefCode: String): Int

    @Query("SELECT * FROM drafts_pending_delete")
    suspend fun getDraftDeletes(): List<DraftPendingDelete>

    @Query("SELECT * FROM drafts_pending_delete")
    fun getDraftDeleteFlow(): Flow<List<DraftPendingDelete>>
}
