/*
 * Stores, per cache reference code, whether the cache is highly favorited. insertCaches is the
 * only write path shown: it clears the table and then inserts one row for each cache in a search
 * result. Reads either look up one code or list the favorited codes.
 */
package com.pridetix.geocaching.intro.database.geocaches

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.pridetix.geocaching.intro.database.BaseDao
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheSearchModel

@Dao
abstract class HighlyFavoritedDao : BaseDao<HighlyFavoritedCaches>() {

    /**
     * Gives null when no row has the code.
     */
    @Query("SELECT isHighlyFavorited FROM highly_favorited WHERE refCode = :refCode")
    abstract fun isHighlyFavorited(refCode: String): Boolean?

    @Query("DELETE FROM highly_favorited")
    abstract suspend fun deleteAll()

    // Replaces all stored entries with the caches of the given search result
    @Transaction
    open suspend fun insertCaches(model: GeocacheSearchModel) {
        deleteAll()
        model.geocaches.forEach {
            insert(
                HighlyFavoritedCaches(
                    it.referenceCode,
                    it.state.isHighlyFavorited
                )
            )
        }
    }

    @Query("SELECT refCode from highly_favorited where isHighlyFavorited")
    abstract fun getRefCodes(): List<String>
}
