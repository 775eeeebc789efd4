/*
 * Fills a campaign level header row in the digital treasure filter list. The title comes from the
 * level's name resource, an optional subtitle comes from its description, and the button's label
 * follows shouldShowSelectAll. Clicking the button passes the header to a
 * CampaignLevelClickListener, which calls back into the filter view.
 */
package com.pridetix.geocaching.intro.search.filters.digitaltreasures

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.databinding.CampaignLevelFilterHeaderBinding

class CampaignLevelHeaderViewHolder(
    private val binding: CampaignLevelFilterHeaderBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(
        context: Context,
        campaignLevel: DigitalTreasureFilterItem.CampaignLevelHeader,
        treasureFilterUpdater: DigitalTreasureFilterView
    ) {
        binding.apply {
            campaignLevelTitle.text = context.getString(campaignLevel.levelData.nameRes)
            // Only when the level has a description is the subtitle shown and the filter group
            // pulled up 3 pixels beneath it; otherwise both are put back, as a recycled holder may
            // still show them.
            campaignLevel.levelData.descriptionRes?.let { descriptionRes ->
                campaignLevelSubtitle.apply {
                    visibility = View.VISIBLE
                    text = context.getString(descriptionRes)
                }
                filterGroup.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    setMargins(0, -3, 0, 0)
                }
            } ?: run {
                campaignLevelSubtitle.visibility = View.GONE
                filterGroup.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    setMargins(0, 0, 0, 0)
                }
            }
            selectAllButton.apply {
                // The label reads select-all when shouldShowSelectAll is true and deselect-all
                // when it is false. The same header is handed to the click listener, so the label
                // and the action it triggers agree.
                text =
                    if (campaignLevel.shouldShowSelectAll) context.getString(R.string.select_all)
                    else context.getString(R.string.deselect_all)
                // A new listener is set on every bind, which replaces the one left from the header
                // this recycled holder last showed.
                setOnClickListener(
                    CampaignLevelClickListener(
                        context, campaignLevel, treasureFilterUpdater
                    )
                )
            }
        }
    }
}
