package com.pridetix.geocaching.intro.profile.hidesandfinds

import com.pridetix.geocaching.intro.database.BaseDao

abstract class HidesDao : BaseDao<HideOrder>() {

    abstract suspend fun getLiteHides(): List<LiteGeocacheHides>

    /**
     * @return the hides sorted by the stored hide orders; orders without a matching hide are skipped.
     */
    suspend fun getLiteHidesWithOrder(): List<LiteGeocacheHides> {
        val hides = getLiteHides()
        // With duplicate ref codes, associateBy keeps the last hide.
        val orderByHide = hides.associateBy { it.getRefCode() }
        val order = getOrders()
        // Output follows the order list. Hides with no stored order are left out.
        return order.mapNotNull { orderByHide[it.refCode] }
    }

    abstract suspend fun getOrders(): List<HideOrder>

    abstract suspend fun deleteAll()

    /**
     * Deletes all stored orders and inserts a copy of each given one.
     */
    suspend fun clearAndReplace(list: List<HideOrder>) {
        deleteAll()
        list.forEach { insert(HideOrder(it.refCode, it.index)) }
    }
}
