/*
 * Compares two lists of section items for DiffUtil. Items count as the same when they are of one
 * class, and as unchanged when their data are equal.
 */
package app.cache.owner

import androidx.recyclerview.widget.DiffUtil
import com.pridetix.geocaching.intro.geocachedetails.MixedContentAdapter

class CacheDetailsDiffCallback(
    private val oldItemList: List<MixedContentAdapter.SectionItem<Any>>,
    private val newItemList: List<MixedContentAdapter.SectionItem<Any>>
) : DiffUtil.Callback() {


    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItemList[oldItemPosition]
        val new = newItemList[newItemPosition]
        // Two items of one class match even when their data differ, so DiffUtil reports a change
        // to the row rather than a removal and an insert.
        return old.javaClass == new.javaClass
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItemList[oldItemPosition]
        val new = newItemList[newItemPosition]
        return old.data == new.data
    }

    override fun getNewListSize(): Int {
        return newItemList.size
    }

    override fun getOldListSize(): Int {
        return oldItemList.size
    }
}
