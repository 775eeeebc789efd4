/*
 * Room DAO over the drafts_pending_update table: rows can be read once or watched as a Flow,
 * inserted with replacement on key clash, and deleted by refCode.
 */
package com.pridetix.geocaching.intro.database.drafts.syncing

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PendingDraftDao {
    @Query("SELECT * FROM drafts_pending_update")
    suspend fun getPendingDrafts(): List<DraftPendingUpdate>

    /**
     * Returns the number of rows removed, 0 when no refCode matched.
     */
    @Query("DELETE FROM drafts_pending_update WHERE refCode =?")
    suspend fun deleteByRefCode(refCode: String): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPendingDraft(draft: DraftPendingUpdate): Long

    @Query("SELECT * FROM drafts_pending_update")
    fun observePendingDrafts(): Flow<List<DraftPendingUpdate>>
}
