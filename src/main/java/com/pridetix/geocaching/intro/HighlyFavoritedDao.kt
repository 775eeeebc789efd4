/*
 * Room queries over the highly_favorited table, which maps a cache reference code to a flag;
 * insertCaches swaps the table's contents for one search result.
 */
package com.pridetix.geocaching.intro

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.pridetix.geocaching.intro.database.BaseDao
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheSearchModel

@Dao
abstract class HighlyFavoritedDao : BaseDao<HighlyFavorited>() {

    /**
     * Null when no row matches.
     */
    @Query("SELECT isHighlyFavorited FROM highly_favorited WHERE refCode = :refCode")
    abstract fun isHighlyFavorited(refCode: String): Boolean?

    @Query("SELECT refCode from highly_favorited where isHighlyFavorited")
    abstract fun getRefCodes(): List<String>

    @Query("DELETE FROM highly_favorited")
    abstract suspend fun deleteAll()

    @Transaction
    open suspend fun insertCaches(model: GeocacheSearchModel) {
        // Clearing first means only caches from this search remain, and the transaction rolls back
        // both steps together on failure.
        deleteAll()
        model.geocaches.forEach {
            insert(HighlyFavorited(it.referenceCode, it.favoriteStatus.isHighlyFavorited))
        }
    }
}
