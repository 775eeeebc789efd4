package com.pridetix.geocaching.intro.sharedprefs

import android.content.Context
import campaignfilter.CampaignFilter
import com.pridetix.geocaching.intro.campaigns.CampaignStaticData
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.util.CheckableItem

/**
 * Ids are not de-duplicated, so a related type that is also checked appears twice.
 */
fun List<CheckableItem<out CacheType>>.toCacheTypeIds(): List<Int> {
    val ids = this.map { it.value.typeId }.toMutableList()
    // Event and traditional filters also include their related cache types
    if (this.any { it.value == CacheType.EVENT })
        ids.addAll(CacheType.eventTypes().map { it.typeId })
    if (this.any { it.value == CacheType.TRADITIONAL })
        ids.addAll(CacheType.hqTypes.map { it.id })
    return ids
}

/**
 * Retrieves the cache types to filter by. If all cache types are unchecked, returns an empty list if
 * [emptyIfNoneSelected] is true. Otherwise returns a list of all cache types checked. If none are checked,
 * returns all cache types marked as checked.
 *
 * @param emptyIfNoneSelected if true, when no filter is selected, an empty list is returned
 * @return the list of cache type item filters
 */
fun FilterPreferencesRepo.CacheTypeFilter.filterSelectedTypes(emptyIfNoneSelected: Boolean): List<CheckableItem<CacheType>> {
    val items = getItems()
    with(items) {
        // Only when the caller asks for it does "nothing checked" mean an empty filter.
        if (emptyIfNoneSelected && none { it.isSelected })
            return emptyList()

        val selected = filter { it.isSelected }
        if (selected.isEmpty()) {
            // Otherwise nothing checked is treated as everything checked. The copies are marked
            // selected, and the stored items are left as they were.
            return map { it.copy(isSelected = true) }
        }
        return selected
    }
}

fun List<CampaignFilter>.toInlineString(context: Context): String {
    //If all selected, no text is displayed
    if (all { it.isChecked })
        // Also reached for an empty list, since all() on no items is true.
        return ""
    // joinToString's default separator gives ", " between the names.
    return filter { it.isChecked }.joinToString { campaignFilter ->
        context.getString(CampaignStaticData.resourceFor(campaignFilter.campaignType).stringResId)
    }
}
