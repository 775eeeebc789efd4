/*
 * Maps a list index to the result of applying transform to that item. An out-of-range index throws
 * from the list lookup.
 */
package com.pridetix.geocaching.intro.messagecenter

class ItemMapper(
    private val transform: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {

    fun mapItem(index: Int): Any? {
        return transform.invoke(items[index])
    }

    override operator fun invoke(index: Int): Any? {
        return mapItem(index)
    }
}
