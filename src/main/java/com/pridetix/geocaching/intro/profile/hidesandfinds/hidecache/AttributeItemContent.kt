/*
 * Draws one attribute row in a lazy list. It looks up the item at the given index and reads that
 * item's current choice from the shared selections state. Both go to AttributeSelectionRow,
 * together with a remembered change handler and an info-click action. The handler gets the
 * selections state object itself, not a snapshot of its map.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.pridetix.geocaching.intro.types.AttributeMetadata

internal class AttributeItemContent(
    private val items: List<AttributeMetadata>,
    private val selectedItems: Set<AttributeMetadata>,
    private val selections: MutableState<Map<AttributeMetadata, HideCacheViewModel.AttributeSelection>>,
    private val onChanged: () -> Unit,
    private val onItemClick: (AttributeMetadata) -> Unit
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // index must lie within items, or this lookup throws.
        val attribute = items[index]
        val isAttributeSelected = selectedItems.contains(attribute)
        // An attribute with no entry in the map is shown as LEAVE_BLANK.
        val selection = selections.value[attribute] ?: HideCacheViewModel.AttributeSelection.LEAVE_BLANK
        AttributeSelectionRow(
            attribute = attribute,
            selection = selection,
            onSelectionChanged = remember(attribute, onChanged, isAttributeSelected) {
                // Rebuilt only when attribute, onChanged or the selected flag changes, so flipping
                // an attribute into selectedItems gives it a new handler.
                AttributeSelectionHandler(
                    attribute,
                    selections,
                    onChanged,
                    isAttributeSelected
                )
            },
            onInfoClick = remember(onItemClick, attribute) { AttributeClickAction(onItemClick, attribute) },
            showStrikeThrough = false,
            disabled = isAttributeSelected
        )
    }
}
