/*
 * Applies one attribute's choice to the shared selection map. It copies the current map, edits the
 * copy and assigns it back as a new instance, so an earlier map value someone still holds is left
 * untouched.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.runtime.MutableState

import com.pridetix.geocaching.intro.types.AttributeMetadata

internal class AttributeSelectionMapUpdater(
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
        // LEAVE_BLANK removes the key and is never stored; for example {A: X} with (B,
        // LEAVE_BLANK) stays {A: X}.
        if (selectionValue == HideCacheViewModel.AttributeSelection.LEAVE_BLANK) {
            map.remove(attr)
        } else {
            map.put(attr, selectionValue)
        }
        selection.value = map
    }
}
