package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import com.pridetix.geocaching.intro.types.AttributeMetadata

// Maps a list index to the value computed for the item at that index.
internal class IndexedItemMapper(
    private val keySelector: (AttributeMetadata) -> Any?,
    private val items: List<AttributeMetadata>
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when index is outside items; only that item reaches
     * keySelector.
     */
    override fun invoke(index: Int): Any? {
        return keySelector(items[index])
    }
}
