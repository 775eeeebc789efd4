/*
 * Turns a chosen AttributeSelection for one fixed attribute into a call to
 * handleAttributeSelection. The call passes the metadata, the choice, the selection map as read at
 * call time, onDismiss, isSaved and an updater bound to the same state.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.runtime.MutableState

import com.pridetix.geocaching.intro.types.AttributeMetadata

internal class AttributeSelectionHandlerAlt(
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
        // A new updater is built on every call, but it holds only the selection reference, so all
        // its writes land in the one shared state.
        val selectionChangeHandler =
            AttributeSelectionMapUpdaterAlt(selection = selection)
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
