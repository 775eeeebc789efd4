/*
 * Fills one level header row of the digital treasure filter list: it sets the title, picks
 * instruction text from the level number and a feature flag, and wires a button that selects or
 * clears the whole level through TreasureFilterListener. Each bind replaces the click listener, so
 * a reused holder acts on the header it was last bound to.
 */
package com.pridetix.geocaching.intro.geocachefilter.digitaltreasures

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FilterMenuHeaderBinding
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.geocachefilter.digitaltreasures.TreasureItem.LevelHeader

class CampaignLevelViewHolder(private val binding: FilterMenuHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(
        context: Context,
        campaignLevel: LevelHeader,
        treasureFilterUpdater: TreasureFilterListener
    ) {
        binding.title.text = context.getString(campaignLevel.level.title)
        // The flag is read on every bind, so a changed value shows the next time the row is bound.
        val part2isEnabled = LaunchDarkly.getBooleanFlag(LaunchDarklyFlag.DISPLAY_WOW_CAMPAIGN_PART_2)

        binding.instructions.apply {
            // This stays in place for levels other than 5, 8 and 9, and for levels 8 and 9 while
            // the flag is off.
            var resId = R.string.empty_string
            when (campaignLevel.level.level) {
                5 -> {
                    // Level 5 is the only level with text when the flag is off: it shows the
                    // general treasure filter help instead of the level text.
                    resId = if (part2isEnabled) {
                        R.string.level_filter_header_ancient_v2
                    } else {
                        R.string.treasure_filter_help
                    }
                }
                8 -> {
                    if (part2isEnabled)
                        resId = R.string.level_filter_header_natural_v2
                }
                9 -> {
                    if (part2isEnabled)
                        resId = R.string.level_filter_header_solar_v2
                }
            }
            text = context.getString(resId)
        }

        binding.selection.apply {
            // showCheckBox true means some treasure is unchecked, so the action offered is select
            // all.
            text = context.getString(
                if (campaignLevel.showCheckBox) R.string.select_all else R.string.deselect_all
            )
            // The click passes the flag captured at bind time. onLevelToggled checks the whole level
            // when it is true and unchecks it otherwise.
            setOnClickListener {
                treasureFilterUpdater.onLevelToggled(
                    campaignLevel.showCheckBox,
                    campaignLevel.level
                )
            }
        }
    }
}
