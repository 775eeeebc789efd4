/*
 * Tells DiffUtil that two items are the same row when they share a class, and unchanged when their
 * values are equal.
 */
package com.pridetix.geocaching.intro.adapters.recycler

import androidx.recyclerview.widget.DiffUtil

class ItemDiffCallback(private val oldItems: List<ItemAdapter.AdapterItem<*>>,
                       private val newItems: List<ItemAdapter.AdapterItem<*>>) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        return old::class == new::class
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        // For example, two items of one class holding different values count as one changed row,
        // not a removal and an insertion.
        return old.value == new.value
    }

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size
}
