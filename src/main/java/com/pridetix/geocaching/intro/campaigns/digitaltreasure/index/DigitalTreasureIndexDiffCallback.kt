/*
 * Tells DiffUtil that two rows are the same item when they wrap equal treasure data, and that they
 * are unchanged when the whole items are equal.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.index

import androidx.recyclerview.widget.DiffUtil

class DigitalTreasureIndexDiffCallback : DiffUtil.ItemCallback<DigitalTreasureIndexItem>() {
    /**
     * The item holds only data, so both checks agree: any change in the data counts as a new item.
     */
    override fun areItemsTheSame(
        oldItem: DigitalTreasureIndexItem,
        newItem: DigitalTreasureIndexItem
    ): Boolean = oldItem.data == newItem.data

    override fun areContentsTheSame(
        oldItem: DigitalTreasureIndexItem,
        newItem: DigitalTreasureIndexItem
    ): Boolean = oldItem == newItem
}
