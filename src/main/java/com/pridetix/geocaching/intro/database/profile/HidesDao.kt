/*
 * Keeps the ordered list of hidden-geocache reference codes in the hides table and joins it to
 * lite_geocaches, returning the hides sorted by ordinal.
 */
package com.pridetix.geocaching.intro.database.profile

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.pridetix.geocaching.intro.database.BaseDao

@Dao
abstract class HidesDao : BaseDao<HideRefWithOrdinal>() {
    @Query("DELETE FROM ${Tables.HIDES}")
    abstract suspend fun clear()

    @Transaction
    open suspend fun clearAndReplace(hides: List<HideRefWithOrdinal>) {
        clear()
        hides.forEach {
            insert(HideRefWithOrdinal(it.referenceCode, it.ordinal))
        }
    }

    @Query("SELECT * FROM ${Tables.HIDES} ORDER BY ordinal")
    abstract suspend fun getHideKeys(): List<HideRefWithOrdinal>

    @Query("SELECT ${Tables.LITE_GEOCACHE}.* from ${Tables.LITE_GEOCACHE} " +
            "WHERE ${Tables.LITE_GEOCACHE}.refCode IN (SELECT referenceCode from ${Tables.HIDES})")
    /**
     * Retrieves the [LiteGeocacheHides] defined by [HideRefWithOrdinal] entities
     */
    abstract suspend fun getHides(): List<LiteGeocacheHides>

    /**
     * Retrieves a list of [LiteGeocacheHides] objects in the order
     * of the [HideRefWithOrdinal] entities
     */
    @Transaction
    open suspend fun getLiteHidesWithOrder(): List<LiteGeocacheHides> {
        // Keyed by refCode for lookup, so the order of the query result does not matter.
        val liteHides = getHides().associateBy({ it.refCode }, { it })
        // Follows the hide keys in ordinal order and drops any key that has no geocache row.
        return getHideKeys().mapNotNull { liteHides[it.referenceCode] }
    }
}
