/*
 * Keeps the user's list of found geocache reference codes, with each code's position in the list
 * stored as an ordinal. clearAndReplace wipes the table and refills it. getLiteFindsInOrder joins
 * the stored codes to geocache entities.
 */
package com.pridetix.geocaching.intro.database.profile

import com.pridetix.geocaching.intro.database.BaseDao
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheEntity
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache

abstract class FindsDao : BaseDao<UserFinds>() {
    abstract suspend fun deleteAll()

    open suspend fun clearAndReplace(finds: List<LiteGeocache>) {
        deleteAll()
        // Ordinals follow the order of the input list. For example, finds [A, B, C] are stored
        // with ordinals 0, 1 and 2.
        var count = 0
        for (geocache in finds) {
            insert(UserFinds(geocache.referenceCode, ordinal = count++))
        }
    }

    abstract suspend fun getFindEntities(): List<UserFinds>

    abstract suspend fun getLiteFinds(): List<LiteGeocacheEntity>

    open suspend fun getLiteFindsInOrder(): List<LiteGeocacheEntity> {
        // Looks up each stored find by reference code, keeping the stored order
        val litesByRefCode = getLiteFinds().associateBy { it.refCode }
        // The result follows the order from getFindEntities. A stored code with no matching
        // geocache entity is dropped instead of producing a null.
        return getFindEntities().mapNotNull {
            litesByRefCode[it.referenceCode]
        }
    }
}
