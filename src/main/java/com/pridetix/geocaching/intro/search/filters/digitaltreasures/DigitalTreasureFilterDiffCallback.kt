/*
 * Tells ListAdapter how to match old and new filter items when a list is submitted. Items of
 * different subtypes never match in either check.
 */
package com.pridetix.geocaching.intro.search.filters.digitaltreasures

import androidx.recyclerview.widget.DiffUtil

class DigitalTreasureFilterDiffCallback : DiffUtil.ItemCallback<DigitalTreasureFilterItem>() {
    override fun areItemsTheSame(
        oldItem: DigitalTreasureFilterItem,
        newItem: DigitalTreasureFilterItem
    ): Boolean {
        return when {
            oldItem is DigitalTreasureFilterItem.CampaignLevelHeader
                    && newItem is DigitalTreasureFilterItem.CampaignLevelHeader -> {
                // Headers match only when both the level id and the select-all flag agree, so
                // flipping the flag makes the diff treat the header as a different item.
                oldItem.levelData.id == newItem.levelData.id &&
                        oldItem.shouldShowSelectAll == newItem.shouldShowSelectAll
            }
            oldItem is DigitalTreasureFilterItem.Treasure
                    && newItem is DigitalTreasureFilterItem.Treasure -> {
                // Treasure rows are matched on isChecked alone; their pref ids are compared in
                // areContentsTheSame instead.
                oldItem.isChecked == newItem.isChecked
            }
            else -> false
        }
    }

    override fun areContentsTheSame(
        oldItem: DigitalTreasureFilterItem,
        newItem: DigitalTreasureFilterItem
    ): Boolean {
        return when {
            oldItem is DigitalTreasureFilterItem.Treasure
                    && newItem is DigitalTreasureFilterItem.Treasure -> {
                oldItem.pref.treasurePrefId == newItem.pref.treasurePrefId
            }
            oldItem is DigitalTreasureFilterItem.CampaignLevelHeader
                    && newItem is DigitalTreasureFilterItem.CampaignLevelHeader -> {
                // Header contents are judged by level id only.
                oldItem.levelData.id == newItem.levelData.id
            }
            else -> false
        }
    }
}
