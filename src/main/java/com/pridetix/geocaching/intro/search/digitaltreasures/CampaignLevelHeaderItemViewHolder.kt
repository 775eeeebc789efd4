package com.pridetix.geocaching.intro.search.digitaltreasures

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.databinding.CampaignLevelFilterHeaderBinding

class CampaignLevelHeaderItemViewHolder(
    val binding: CampaignLevelFilterHeaderBinding,
) : RecyclerView.ViewHolder(
    binding.root
) {
    fun bind(
        context: Context,
        campaignLevel: DigitalTreasureFilterItem.CampaignLevelHeader,
        treasureFilterUpdater: TreasureFilterUpdater,
    ) {
        binding.campaignLevelTitle.run {
            text = context.getString(campaignLevel.data.titleRes)
        }
        // The title and the tightened top margin are only applied when the level has a subtitle; a
        // level with a null subtitleRes hides the title and resets the margin, so a recycled holder
        // drops the previous level's.
        campaignLevel.data.subtitleRes?.let { subtitle ->
            binding.title.run {
                visibility = View.VISIBLE
                text = context.getString(subtitle)
            }
            (binding.filterGroup.layoutParams as ViewGroup.MarginLayoutParams).run {
                // Raw pixels, not dp: this pulls filterGroup up 3 px, closer to the subtitle text
                // shown above it.
                setMargins(0, -3, 0, 0)
                binding.filterGroup.layoutParams = this
            }
        } ?: run {
            binding.title.visibility = View.GONE
            (binding.filterGroup.layoutParams as ViewGroup.MarginLayoutParams).run {
                setMargins(0, 0, 0, 0)
                binding.filterGroup.layoutParams = this
            }
        }
        binding.subtitle.run {
            text = context.getString(if (campaignLevel.isChecked) R.string.select_all else R.string.deselect_all)

            // The listener is replaced on every bind, so a recycled holder reports the level it
            // currently shows.
            setOnClickListener {
                treasureFilterUpdater.onLevelChanged(
                    campaignLevel.isChecked,
                    campaignLevel.data
                )
            }
        }
    }
}
