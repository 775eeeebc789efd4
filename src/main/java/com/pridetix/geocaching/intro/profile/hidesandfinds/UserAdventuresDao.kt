/*
 * Room DAO for the hide_adventures table. On top of the BaseDao operations it adds a read of all
 * rows ordered by ordinal, a delete of every row, and a replace that combines the two.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.pridetix.geocaching.intro.database.BaseDao
import com.pridetix.geocaching.intro.network.api.user.hides.UserAdventure

@Dao
abstract class UserAdventuresDao: BaseDao<UserAdventure>() {

    @Query("SELECT * FROM hide_adventures ORDER BY ordinal ASC")
    abstract suspend fun getAll(): List<UserAdventure>

    @Query("DELETE FROM hide_adventures")
    abstract suspend fun clear()

    @Transaction
    open suspend fun clearAndReplace(userAdventures: List<UserAdventure>) {
        clear()
        userAdventures.forEach {
            // Every field, ordinal included, is copied into a new UserAdventure before insert, and
            // getAll sorts by that ordinal.
            insert(
                UserAdventure(
                    it.id,
                    it.title,
                    it.deeplink,
                    it.publishedDate,
                    it.ratingsAverage,
                    it.ratingsTotalCount,
                    it.location,
                    it.isOwned,
                    it.isComplete,
                    it.stagesTotalCount,
                    it.ordinal))
        }

    }
}
