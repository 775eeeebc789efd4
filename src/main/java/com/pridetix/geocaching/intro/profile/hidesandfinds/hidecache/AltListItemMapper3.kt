/*
 * Turns a numeric index into mapper's result for the item at that position in items, after
 * narrowing the Number with toInt.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

internal class AltListItemMapper3(
    private val mapper: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Number, Any?> {

    override fun invoke(index: Number): Any? {
        return mapItem(index.toInt())
    }
    fun mapItem(index: Int): Any? {
            return mapper(items[index])
        }

}
