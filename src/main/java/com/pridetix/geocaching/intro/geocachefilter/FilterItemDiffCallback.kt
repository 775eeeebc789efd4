/*
 * Tells RecyclerView's DiffUtil how filter rows changed between two lists. Rows are first matched
 * by ordinal, and then their contents are compared according to the filter-setting subtype of the
 * old item.
 */
package com.pridetix.geocaching.intro.geocachefilter

import androidx.recyclerview.widget.DiffUtil
import com.pridetix.geocaching.intro.util.containsSameElements

class FilterItemDiffCallback : DiffUtil.ItemCallback<GeocacheFilterItem>() {
    
    /**
     * Compares only the state each subtype displays. Difficulty, terrain and size values use
     * containsSameElements, attribute and type flags are checked position by position, toggles
     * compare isChecked, and the favorites filter compares minCount. A subtype mismatch or any
     * unlisted subtype counts as changed, so that row is always redrawn.
     */
    override fun areContentsTheSame(
        oldItem: GeocacheFilterItem,
        newItem: GeocacheFilterItem
    ): Boolean = when (oldItem) {
        is GeocacheFilterItem.FilterSetting.DifficultyFilter -> {
            newItem is GeocacheFilterItem.FilterSetting.DifficultyFilter &&
                    newItem.difficulties.values.containsSameElements(oldItem.difficulties.values)
        }
        is GeocacheFilterItem.FilterSetting.TerrainFilter -> {
            newItem is GeocacheFilterItem.FilterSetting.TerrainFilter &&
                    newItem.terrains.values.containsSameElements(oldItem.terrains.values)
        }
        is GeocacheFilterItem.FilterSetting.AttributeFilter -> {
            // The size check is needed because zip stops at the shorter list. For example, 3 old
            // flags and 4 new flags that agree on the first 3 would otherwise match.
            newItem is GeocacheFilterItem.FilterSetting.AttributeFilter &&
                    newItem.prefs.size == oldItem.prefs.size &&
                    oldItem.prefs.zip(newItem.prefs).all { (old, new) -> old.enabled == new.enabled }
        }
        is GeocacheFilterItem.FilterSetting.GeocacheSizeFilter -> {
            newItem is GeocacheFilterItem.FilterSetting.GeocacheSizeFilter &&
                    newItem.sizes.containsSameElements(oldItem.sizes)
        }
        is GeocacheFilterItem.FilterSetting.GeocacheTypeFilter -> {
            newItem is GeocacheFilterItem.FilterSetting.GeocacheTypeFilter &&
                    oldItem.types.size == newItem.types.size &&
                    oldItem.types.zip(newItem.types).all { (old, new) -> old.enabled == new.enabled }
        }
        is GeocacheFilterItem.FilterSetting.HideFindsFilter -> {
            newItem is GeocacheFilterItem.FilterSetting.HideFindsFilter &&
                    newItem.isChecked == oldItem.isChecked
        }
        is GeocacheFilterItem.FilterSetting.HideOwnCachesFilter -> {
            newItem is GeocacheFilterItem.FilterSetting.HideOwnCachesFilter &&
                    newItem.isChecked == oldItem.isChecked
        }
        is GeocacheFilterItem.FilterSetting.ShowEmptyFizzyCachesFilter -> {
            newItem is GeocacheFilterItem.FilterSetting.ShowEmptyFizzyCachesFilter &&
                    newItem.isChecked == oldItem.isChecked
        }
        is GeocacheFilterItem.FilterSetting.ShowTrackableCachesFilter -> {
            newItem is GeocacheFilterItem.FilterSetting.ShowTrackableCachesFilter &&
                    newItem.isChecked == oldItem.isChecked
        }
        is GeocacheFilterItem.FilterSetting.MinFavoritesFilter -> {
            newItem is GeocacheFilterItem.FilterSetting.MinFavoritesFilter &&
                    newItem.minCount == oldItem.minCount
        }
        else -> false
    }
    
    /**
     * Identity rests on the ordinal alone. Two items with equal ordinals but different subtypes
     * are treated as the same row, and areContentsTheSame then reports them as changed.
     */
    override fun areItemsTheSame(
        oldItem: GeocacheFilterItem,
        newItem: GeocacheFilterItem
    ): Boolean {
        return oldItem.ordinal == newItem.ordinal
    }
}
