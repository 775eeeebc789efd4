/*
 * Tells DiffUtil how two lists of ItemListAdapter items differ, judging identity by equal values
 * and unchanged content by matching item classes.
 */
package com.pridetix.geocaching.intro.adapters.recycler

import androidx.recyclerview.widget.DiffUtil

class ItemsDiffCallback(private val oldItems: List<ItemListAdapter.Item<*>>,
                        private val newItems: List<ItemListAdapter.Item<*>>)
    : DiffUtil.Callback() {




    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        // just depends on value equality.
        return oldItem.value == newItem.value
    }

    /**
     * An item with the same value but a different Item subclass counts as changed, so DiffUtil
     * reports it and the row is rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        // just depends on class type.
        return oldItem::class == newItem::class
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun getOldListSize(): Int {
        return oldItems.size
    }
}
