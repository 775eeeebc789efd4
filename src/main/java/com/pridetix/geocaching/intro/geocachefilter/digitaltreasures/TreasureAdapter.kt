/*
 * Shows the digital treasure filter as a RecyclerView with two kinds of row: campaign level
 * headers and treasure rows with a checkbox. The caller replaces the whole list through
 * updateItems. getItemViewType, onCreateViewHolder and onBindViewHolder share one rule: 0 means
 * LevelHeader and 1 means anything else. A checkbox change is sent to the listener as a copy of
 * the row, and the adapter's own list is left as it was until the next updateItems.
 */
package com.pridetix.geocaching.intro.geocachefilter.digitaltreasures

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FilterCheckboxBinding
import app.ui.binding.FilterMenuHeaderBinding

/**
 * Level headers (CampaignLevelViewHolder) and treasure rows with a checkbox; both report their
 * clicks to the listener.
 */
class TreasureAdapter(
    private val context: Context,
    private val listener: TreasureFilterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for every position; it is only replaced wholesale by updateItems.
     */
    private val items = mutableListOf<TreasureItem>()

    /**
     * Clears and refills the list, then rebinds every visible row with no diffing, so each update
     * redraws the whole filter.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(updatedItems: List<TreasureItem>) {
        items.clear()
        items.addAll(updatedItems)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * View type 0 is a header and 1 is a treasure row; onCreateViewHolder tests for the same 0, so
     * the two numbers must be changed together.
     */
    override fun getItemViewType(position: Int) = if (items[position] is TreasureItem.LevelHeader) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            CampaignLevelViewHolder(FilterMenuHeaderBinding.inflate(inflater, parent, false))
        } else {
            TreasureRowHolder(FilterCheckboxBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts depend on the view-type mapping above. If an item's class and its holder ever
        // disagreed, this line would throw ClassCastException.
        when (val item = items[position]) {
            is TreasureItem.LevelHeader -> (holder as CampaignLevelViewHolder).bind(context, item, listener)
            is TreasureItem.TreasureRow -> (holder as TreasureRowHolder).bind(item)
        }
    }

    inner class TreasureRowHolder(private val binding: FilterCheckboxBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(row: TreasureItem.TreasureRow) {
            binding.title.setText(row.level.getName())
            // The listener is detached before isChecked is set. Otherwise a recycled holder's old
            // listener would fire for the new row's stored state and report a selection the user
            // never made.
            binding.checkbox.setOnCheckedChangeListener(null)
            binding.checkbox.isChecked = row.selected
            // Reports a copy with the new checked value and leaves this row in items unchanged, so
            // the caller is expected to push an updated list.
            binding.checkbox.setOnCheckedChangeListener { _, checked ->
                listener.onTreasureSelected(row.copy(selected = checked))
            }
        }
    }
}
