/*
 * Draws one event-type row by position, pairing the item at that index with an icon and a toggle
 * bound to it.
 */
package com.pridetix.geocaching.intro.geocachefilter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class EventTypeItemRenderer(
    private val items: List<CacheTypeItem>
) {
    @Composable
    fun renderItem(item: LazyItemScope, index: Int) {
        val currentItem = items[index]
        // remember keyed on currentItem keeps one toggle across recompositions and makes a new one
        // only when the item at this index changes.
        cacheTypeRow(
            item = currentItem,
            showIcon = true,
            onCheckedChange = remember(currentItem) { EventTypeToggle(currentItem) }
        )
    }
}
