/*
 * Reads or replaces the whole hide_adventures table; clearAndReplace wipes the table, then inserts
 * each given adventure.
 */
package com.pridetix.geocaching.intro.database.profile

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.pridetix.geocaching.intro.database.BaseDao

@Dao
abstract class UserAdventuresDao : BaseDao<UserAdventure>() {
    @Query("DELETE FROM hide_adventures")
    abstract suspend fun clearAll()

    /**
     * Runs the delete and every insert in one transaction, so a failure rolls back to the old
     * rows.
     */
    @Transaction
    open suspend fun clearAndReplace(adventures: List<UserAdventure>) {
        clearAll()
        adventures.forEach {
            insert(it.copy())
        }
    }

    @Query("SELECT * FROM hide_adventures")
    abstract suspend fun getAllAdventures(): List<UserAdventure>
}
