/*
 * Diffs new adapter items against the current ones by class and value, replaces the shared list's
 * contents, then dispatches the resulting change events to itself.
 */
package com.pridetix.geocaching.intro.adapters.recycler

import androidx.recyclerview.widget.DiffUtil
import com.pridetix.geocaching.intro.util.replaceWith

class DiffingListAdapter<T>(private val items: List<ItemAdapter.AdapterItem<T>> = mutableListOf()) :
    ItemAdapter(items) {

    fun updateItems(updatedItems: List<ItemAdapter.AdapterItem<out T>>) {
        val result = DiffUtil.calculateDiff(ItemDiffCallback(items, updatedItems))
        items.replaceWith(updatedItems)
        result.dispatchUpdatesTo(this)
    }
}
