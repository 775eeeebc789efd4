/*
 * Drives the digital treasure filter list, a RecyclerView with two row kinds: campaign level
 * headers and treasure rows. getItemViewType maps each item's sealed subtype to a view type.
 * onCreateViewHolder then inflates the matching binding and holder, and onBindViewHolder casts the
 * item at that position back to its subtype before binding it. Both holder kinds get the same
 * context and DigitalTreasureFilterView, so row clicks report back to that view.
 */
package com.pridetix.geocaching.intro.search.filters.digitaltreasures

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.databinding.CampaignLevelFilterHeaderBinding
import com.pridetix.geocaching.intro.databinding.DigitalTreasureFilterItemBinding

class DigitalTreasureFilterAdapter(
    private val context: Context,
    private val treasureFilterUpdater: DigitalTreasureFilterView
) : ListAdapter<DigitalTreasureFilterItem, RecyclerView.ViewHolder>(DigitalTreasureFilterDiffCallback()) {

    override fun submitList(list: List<DigitalTreasureFilterItem>?) {
        // The list is copied before it is submitted, so ListAdapter always diffs against a new
        // list instance, even when a caller resubmits a list it changed in place. A null list
        // stays null and clears the adapter.
        super.submitList(list?.toMutableList())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CampaignLevelHeaderViewHolder -> holder.bind(
                context,
                getItem(position) as DigitalTreasureFilterItem.CampaignLevelHeader,
                treasureFilterUpdater
            )
            is TreasureViewHolder -> {
                val item = getItem(position) as DigitalTreasureFilterItem.Treasure
                // The row's spoken description is the treasure name, a space, then the checked or
                // unchecked word, so a screen reader announces the state along with the name.
                holder.binding.filterRowView.contentDescription = context.getString(item.staticData.nameRes) + " " +
                        if (item.isChecked) context.getString(R.string.checked_content_desc) else context.getString(R.string.unchecked_content_desc)
                holder.bind(
                    context,
                    getItem(position) as DigitalTreasureFilterItem.Treasure,
                    treasureFilterUpdater
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // This when needs no else branch because DigitalTreasureFilterItem is sealed. Adding a
        // subtype stops this from compiling until the new subtype gets a view type.
        return when (item) {
            is DigitalTreasureFilterItem.CampaignLevelHeader -> DIGITAL_TREASURE_FILTER_WOW_LEVEL_HEADER_VIEWTYPE
            is DigitalTreasureFilterItem.Treasure -> DIGITAL_TREASURE_FILTER_WOW_TREASURE_VIEWTYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DIGITAL_TREASURE_FILTER_WOW_LEVEL_HEADER_VIEWTYPE -> {
                val view = CampaignLevelFilterHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                CampaignLevelHeaderViewHolder(view)
            }
            DIGITAL_TREASURE_FILTER_WOW_TREASURE_VIEWTYPE -> {
                val view = DigitalTreasureFilterItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                TreasureViewHolder(view)
            }
            else -> throw IllegalStateException("Tried to create a view holder for unknown type.")
        }
    }

    companion object {
        private const val DIGITAL_TREASURE_FILTER_WOW_LEVEL_HEADER_VIEWTYPE = 0
        private const val DIGITAL_TREASURE_FILTER_WOW_TREASURE_VIEWTYPE = 1
    }
}
