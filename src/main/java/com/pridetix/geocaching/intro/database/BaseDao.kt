/*
 * Generic Room base DAO: each subclass inherits insert, update and delete for its entity, and
 * upsert pairs an ignoring insert with an update in one transaction.
 */
package com.pridetix.geocaching.intro.database

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Transaction
import androidx.room.Update

abstract class BaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insert(item: T): Long // returns -1 if insert failed

    @Update
    abstract suspend fun update(item: T)

    @Delete
    abstract suspend fun delete(item: T)

    @Transaction
    open suspend fun upsert(item: T) {
        val id = insert(item)
        // With IGNORE, a conflicting key makes insert return -1 instead of throwing, so the row
        // already exists and update overwrites it.
        if (id == -1L) {
            update(item)
        }
    }
}
