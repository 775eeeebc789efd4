package com.pridetix.geocaching.intro.adapters.recycler

import androidx.recyclerview.widget.DiffUtil
import com.pridetix.geocaching.intro.util.replaceContents

/**
 * Helper class that replaces the internal list with an updated one using [replaceContents]
 * and [DiffUtil]
 *
 */
class DiffListAdapter<T>(private val items: MutableList<ItemListAdapter.Item<out T>>  = mutableListOf()) :
        ItemListAdapter(items) {

    /**
     * Update the items with new item list.
     */

    fun updateItems(updatedItems: List<ItemListAdapter.Item<out T>>) {

        // The diff must be computed first, because items is the same list the callback reads.
        // Replacing it first would diff the new list against itself.
        val diff = DiffUtil.calculateDiff(ItemsDiffCallback(items, updatedItems))

        items.replaceContents(updatedItems)

        // Dispatched after the replacement, so RecyclerView sees the new sizes while applying the
        // updates.
        diff.dispatchUpdatesTo(this)
    }
}
