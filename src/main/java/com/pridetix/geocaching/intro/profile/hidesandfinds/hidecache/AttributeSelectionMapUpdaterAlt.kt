/*
 * Updates the selection state for a single attribute. putSelection edits a copy of the current map
 * and stores that copy, leaving the previous map object as it was.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.runtime.MutableState

import com.pridetix.geocaching.intro.types.AttributeMetadata

internal class AttributeSelectionMapUpdaterAlt(
    private val selection: MutableState<Map<AttributeMetadata, HideCacheViewModel.AttributeSelection>>,
) : (AttributeMetadata, HideCacheViewModel.AttributeSelection) -> Unit {
    override fun invoke(
        attr: AttributeMetadata,
        selectionValue: HideCacheViewModel.AttributeSelection,
    ) {
        putSelection(
            attr = attr,
            selectionValue = selectionValue,
        )
    }

    fun putSelection(attr: AttributeMetadata, selectionValue: HideCacheViewModel.AttributeSelection) {
        val map = selection.value.toMutableMap()
        if (selectionValue == HideCacheViewModel.AttributeSelection.LEAVE_BLANK) {
            map.remove(attr)
        } else {
            // Any other value replaces an existing entry, for example {A: X} with (A, Y) becomes
            // {A: Y}.
            map.put(attr, selectionValue)
        }
        selection.value = map
    }
}
