/*
 * Renders the event-type section header and lets one click set or clear all event items together.
 * render gets the section's state from isEventTypesStateChecked for the title, and the click
 * handler writes into the shared items list, leaving non-event items alone.
 */
package com.pridetix.geocaching.intro.geocachefilter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Event types section header item.
 */
class EventTypesSectionItem(
    private val checkedState: State<Boolean>,
    private val items: SnapshotStateList<CacheTypeItem>,
) {

    private fun toggleEventTypes(
        items: SnapshotStateList<CacheTypeItem>,
        checkedState: State<Boolean>
    ) {
        // isChecked is true only when the helper returns false, so a checked section is cleared
        // and any other is filled.
        val isChecked = isEventTypesStateChecked(checkedState) == false

        // The filter keeps only event-type items, so regular cache types are never changed here.
        items.filter { it.type.isEvent }
            .forEach { filteredItem ->
                filteredItem.checked.value = isChecked
            }
    }

    @Composable
    fun render(item: LazyItemScope) {
        val type = FilterViewModel.SectionType.EventTypes
        val allChecked = isEventTypesStateChecked(checkedState)
        cacheTypeSectionTitle(type, allChecked) {
            toggleEventTypes(items, checkedState)
        }
    }
}
