/*
 * Shows one flat filter list that mixes campaign level headers and treasure rows. getItemViewType
 * picks view type 0 or 1 from the item's subtype. onCreateViewHolder inflates the binding for that
 * number. onBindViewHolder then hands each holder the shared context and TreasureFilterUpdater.
 * ListAdapter diffs each submitted list with DigitalTreasureDiffCallback.
 */
package com.pridetix.geocaching.intro.search.digitaltreasures

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.databinding.CampaignLevelFilterHeaderBinding
import com.pridetix.geocaching.intro.databinding.DigitalTreasureFilterItemBinding
import com.pridetix.geocaching.intro.search.digitaltreasures.DigitalTreasureFilterItem.CampaignLevelHeader
import com.pridetix.geocaching.intro.search.digitaltreasures.DigitalTreasureFilterItem.Treasure

class DigitalTreasureFilterAdapter(
    private val context: Context,
    private val treasureFilterUpdater: TreasureFilterUpdater
) :
    ListAdapter<DigitalTreasureFilterItem, RecyclerView.ViewHolder>(DigitalTreasureDiffCallback()) {
    companion object

    override fun submitList(list: MutableList<DigitalTreasureFilterItem>?) {
        // Submitting a copy means a caller who mutates and resubmits the same MutableList still
        // gets a diff, since ListAdapter ignores a list that is the same instance as its current
        // one.
        super.submitList(list?.toList())
    }

    override fun getItemViewType(position: Int): Int {
        // The numbers returned here must match the branches in onCreateViewHolder; the when needs
        // no else, so these two subtypes cover every item.
        return when (getItem(position)) {
            is DigitalTreasureFilterItem.CampaignLevelHeader -> {
                0
            }
            is DigitalTreasureFilterItem.Treasure -> {
                1
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CampaignLevelHeaderItemViewHolder -> {
                holder.bind(
                    context,
                    getItem(position) as CampaignLevelHeader,
                    treasureFilterUpdater
                )
            }
            is DigitalTreasureItemViewHolder -> {
                // The cast holds because this holder's type was chosen from the same position's
                // item.
                val treasure = getItem(position) as Treasure
                // Set on every bind as the title, a space, then the checked or unchecked phrase,
                // so it follows isChecked.
                holder.binding.filterRowView.contentDescription = buildString {
                    append(context.getString(treasure.data.titleRes))
                    append(" ")
                    if (treasure.isChecked) append(context.getString(R.string.checked_content_desc))
                    else append(context.getString(R.string.unchecked_content_desc))
                }
                holder.bind(context, treasure, treasureFilterUpdater)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                CampaignLevelHeaderItemViewHolder(
                    CampaignLevelFilterHeaderBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
            1 -> {
                DigitalTreasureItemViewHolder(
                    DigitalTreasureFilterItemBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
            else -> {
                // Reached only if getItemViewType returns a number other than 0 or 1.
                throw IllegalStateException("Tried to create a view holder for unknown type.")
            }
        }
    }
}
