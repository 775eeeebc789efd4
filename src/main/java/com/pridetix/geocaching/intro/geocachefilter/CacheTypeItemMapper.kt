/*
 * Turns a position into a value: invoke and getItem both fetch items[index] and return whatever
 * mapper makes of it.
 */
package com.pridetix.geocaching.intro.geocachefilter

class CacheTypeItemMapper(
    private val mapper: (CacheTypeItem) -> Any?,
    private val items: List<CacheTypeItem>
    ) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        return getItem(p1)
    }

    fun getItem(index: Int): Any? {
        // An index outside 0 until items.size throws from the list lookup.
        return mapper.invoke(items[index])
    }
}
