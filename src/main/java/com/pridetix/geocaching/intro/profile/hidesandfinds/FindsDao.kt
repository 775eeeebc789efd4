/*
 * Stores an ordered list of found geocache reference codes and joins it with the lite_geocaches
 * table. clearAndReplace rewrites the whole list in one transaction and saves each position as an
 * ordinal. getLiteFindsInOrder reads the matching geocaches and puts them back in that order.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.pridetix.geocaching.intro.database.BaseDao
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheEntity
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache

@Dao
abstract class FindsDao : BaseDao<FindEntity>() {

    @Query("DELETE FROM finds")
    abstract suspend fun clear()

    @Transaction
    open suspend fun clearAndReplace(list: List<LiteGeocache>) {
        clear()
        // The ordinal is the list index, so the first geocache in the list gets ordinal 0.
        list.forEachIndexed { index, liteGeocache -> insert(FindEntity(liteGeocache.referenceCode, index)) }
    }

    @Query("SELECT * FROM finds ORDER BY ordinal ASC")
    abstract suspend fun getFindsInOrder(): List<FindEntity>

    @Query("SELECT * FROM lite_geocaches WHERE refCode IN (SELECT referenceCode FROM finds)")
    abstract suspend fun getLiteFinds(): List<LiteGeocacheEntity>

    @Transaction
    open suspend fun getLiteFindsInOrder(): List<LiteGeocacheEntity> {
        // Geocaches come back unordered; reorder them by the stored find ordinals
        val unordered = getLiteFinds().associateBy { it.refCode }
        // mapNotNull drops any find without a row in lite_geocaches. For example, ordinals 0, 1
        // and 2 with only 0 and 2 stored give two entries.
        return getFindsInOrder().mapNotNull { unordered[it.referenceCode] }
    }
}
