/*
 * Renders the end-type section header, whose click sets or clears every event item at once. It
 * uses the same event filter and isEventTypesStateChecked helper as the event section; only the
 * SectionType given to the title differs.
 */
package com.pridetix.geocaching.intro.geocachefilter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * End cache types section header item.
 */
class EndTypeSectionItem(
    private val checkedState: State<Boolean>,
    private val items: SnapshotStateList<CacheTypeItem>,
) {
    private fun toggleEndTypes(
        items: SnapshotStateList<CacheTypeItem>,
        checkedState: State<Boolean>
    ) {
        // isChecked is true only when the helper returns false, so a checked section is cleared
        // and any other is filled.
        val isChecked = isEventTypesStateChecked(checkedState) == false

        // Only items whose type is an event change.
        items.filter { it.type.isEvent }
            .forEach { filteredItem ->
                filteredItem.checked.value = isChecked
            }
    }

    @Composable
    fun render(item: LazyItemScope) {
        val type = FilterViewModel.SectionType.EndType
        val allChecked = isEventTypesStateChecked(checkedState)
        cacheTypeSectionTitle(type, allChecked) {
            toggleEndTypes(items, checkedState)
        }
    }
}
