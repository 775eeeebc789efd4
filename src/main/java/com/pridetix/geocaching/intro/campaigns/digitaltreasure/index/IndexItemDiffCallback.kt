/*
 * Tells RecyclerView's list diffing when two index items are the same entry, by comparing their
 * data, and when an item needs no rebind, by full item equality.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.index

import androidx.recyclerview.widget.DiffUtil

class IndexItemDiffCallback : DiffUtil.ItemCallback<DigitalTreasureIndexItem>() {
    override fun areItemsTheSame(
        oldItem: DigitalTreasureIndexItem,
        newItem: DigitalTreasureIndexItem
    ): Boolean {
        return oldItem.data == newItem.data
    }

    override fun areContentsTheSame(
        oldItem: DigitalTreasureIndexItem,
        newItem: DigitalTreasureIndexItem
    ): Boolean {
       return oldItem == newItem
    }
}
