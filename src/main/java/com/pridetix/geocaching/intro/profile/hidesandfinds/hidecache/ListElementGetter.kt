package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

class ListElementGetter(private val items: List<Int?>) {
    /**
     * Always returns null, but an index outside the list still throws IndexOutOfBoundsException.
     */
    fun getItem(index: Int): Any? {
        // The element is looked up, but no content type is given for it
        items[index]
        return null
    }
}
