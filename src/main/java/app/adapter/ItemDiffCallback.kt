/*
 * Tells DiffUtil how two lists of adapter items differ. Items at compared positions count as the
 * same item when their classes match.
 */
package app.adapter

import androidx.recyclerview.widget.DiffUtil

class ItemDiffCallback(
    private val oldItems: List<ItemAdapter.AdapterItem<*>>,
    private val newItems: List<ItemAdapter.AdapterItem<*>>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        // For example, two items of one class wrapping equal values cause no change at that
        // position.
        return oldItem.getValue() == newItem.getValue()
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        return oldItem.javaClass == newItem.javaClass
    }
}
