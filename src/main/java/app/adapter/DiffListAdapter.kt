/*
 * Updates its list by diffing, so only the positions that changed are notified instead of the
 * whole list.
 */
package app.adapter

import androidx.recyclerview.widget.DiffUtil
import com.pridetix.geocaching.intro.util.replaceContents

class DiffListAdapter<T>(
    items: MutableList<ItemAdapter.AdapterItem<out T>> = mutableListOf()
) : ItemAdapter(items) {
    private val currentItems: MutableList<ItemAdapter.AdapterItem<out T>> = items

    fun updateItems(updatedItems: List<ItemAdapter.AdapterItem<out T>>) {
        val diff = DiffUtil.calculateDiff(ItemDiffCallback(currentItems, updatedItems))

        // currentItems is the list ItemAdapter shows, so the diff must be computed before it is
        // overwritten.
        currentItems.replaceContents(updatedItems)

        diff.dispatchUpdatesTo(this)
    }
}
