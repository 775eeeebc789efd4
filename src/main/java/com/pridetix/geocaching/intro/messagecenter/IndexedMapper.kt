package com.pridetix.geocaching.intro.messagecenter

/**
 * Maps an index to what [mapper] gives for the item at that index.
 */
internal class IndexedMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when index lies outside [items].
     */
    override fun invoke(index: Int): Any? = mapper(items[index])
}
