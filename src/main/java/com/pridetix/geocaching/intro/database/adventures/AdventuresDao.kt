/*
 * Room DAO for the adventures table: it reads every row, clears the table, and stores network
 * AdventureItem lists by flattening each item into one upsert call. Single-entity insert, update
 * and delete come from the BaseDao supertype.
 */
package com.pridetix.geocaching.intro.database.adventures

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.pridetix.geocaching.intro.database.BaseDao
import com.pridetix.geocaching.intro.network.api.adventures.AdventureItem

@Dao
abstract class AdventuresDao : BaseDao<AdventureEntity>() {

    @Query("SELECT * FROM adventures")
    abstract suspend fun getAll(): List<AdventureEntity>

    /**
     * Makes the batch one transaction, so a failure partway through rolls back every row written
     * before it; an empty list writes nothing.
     */
    @Transaction
    open suspend fun insertAdventures(adventures: List<AdventureItem>) {
        adventures.forEach {
            // The item's isComplete field feeds the isCompleted column, and its location is split
            // into separate latitude and longitude arguments.
            insertAdventure(
                it.id,
                it.deeplink,
                it.isComplete,
                it.isOwned,
                it.location.latitude,
                it.location.longitude,
                it.ratingsAverage,
                it.ratingsTotalCount,
                it.stagesTotalCount,
                it.title
            )
        }
    }

    /**
     * OR REPLACE makes this an upsert keyed on id: an adventure that is already stored is
     * overwritten with the new values.
     */
    @Query("""
        INSERT OR REPLACE INTO adventures (
            'id',
            'deeplink',
            'isCompleted',
            'isOwned',
            'latitude',
            'longitude',
            'ratingsAverage',
            'ratingsTotalCount',
            'stagesTotalCount',
            'title'
        ) VALUES (
            :id,
            :deeplink,
            :isCompleted,
            :isOwned,
            :latitude,
            :longitude,
            :ratingsAverage,
            :ratingsTotalCount,
            :stagesTotalCount,
            :title
        )
    """)
    abstract suspend fun insertAdventure(
        id: String,
        deeplink: String,
        isCompleted: Boolean,
        isOwned: Boolean,
        latitude: Double,
        longitude: Double,
        ratingsAverage: Double,
        ratingsTotalCount: Int,
        stagesTotalCount: Int,
        title: String,
    )

    @Query("DELETE FROM adventures")
    abstract suspend fun deleteAll()
}
