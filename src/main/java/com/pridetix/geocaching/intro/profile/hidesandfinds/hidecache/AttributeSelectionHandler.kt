package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.runtime.MutableState

import com.pridetix.geocaching.intro.types.AttributeMetadata

/**
 * Per-attribute callback: passes the new choice and the current map to handleAttributeSelection, along
 * with a writer for selection.
 */
internal class AttributeSelectionHandler(
    private val metadata: AttributeMetadata,
    private val selection: MutableState<Map<AttributeMetadata, HideCacheViewModel.AttributeSelection>>,
    private val onDismiss: () -> Unit,
    private val isSaved: Boolean,
) : (HideCacheViewModel.AttributeSelection) -> Unit {
    override fun invoke(
        newSelection: HideCacheViewModel.AttributeSelection,
    ) {
        onSelected(
            newSelection = newSelection,
        )
    }

    fun onSelected(newSelection: HideCacheViewModel.AttributeSelection) {
        val selectionChangeHandler =
            AttributeSelectionMapUpdater(selection = selection)
        // selection.value is read before handleAttributeSelection runs. The updater always assigns a
        // fresh map, so this argument keeps the pre-change contents.
        handleAttributeSelection(
            metadata,
            newSelection,
            selection.value,
            onDismiss,
            selectionChangeHandler,
            isSaved,
        )
    }
}
