/*
 * Maps an index to mapper applied to items at that index; out-of-range indexes throw.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

class IndexedListItemFunction(
    private val mapper: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = itemAt(index)

    fun itemAt(index: Int): Any? = mapper(items[index])
}
