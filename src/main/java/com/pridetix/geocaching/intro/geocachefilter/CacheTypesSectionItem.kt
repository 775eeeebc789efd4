/*
 * Renders the header of the non-event cache-type section and lets one click set or clear every
 * non-event item together. render reads the section's state through isCacheTypesStateChecked for
 * the title, and the click handler writes into the shared items list.
 */
package com.pridetix.geocaching.intro.geocachefilter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Regular cache types section header (non-event).
 */
class CacheTypesSectionItem(
    private val checkedState: State<Boolean>,
    private val items: SnapshotStateList<CacheTypeItem>,
) {

    private fun toggleCacheTypes(
        items: SnapshotStateList<CacheTypeItem>,
        checkedState: State<Boolean>
    ) {
        // isChecked is true only when the helper returns false, so a checked section is cleared
        // and any other is filled.
        val isChecked = isCacheTypesStateChecked(checkedState) == false

        // Event items are left untouched here.
        items.filterNot { it.type.isEvent }
            .forEach { filteredItem ->
                filteredItem.checked.value = isChecked
            }
    }

    @Composable
    fun render(item: LazyItemScope) {
        val type = FilterViewModel.SectionType.CacheTypes
        val allChecked = isCacheTypesStateChecked(checkedState)
        cacheTypeSectionTitle(type, allChecked) {
            toggleCacheTypes(items, checkedState)
        }
    }
}
