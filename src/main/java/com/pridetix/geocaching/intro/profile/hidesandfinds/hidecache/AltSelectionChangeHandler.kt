/*
 * Forwards a row's new choice to handleAttributeSelection together with the attribute, the map
 * held by the state at call time, the dismiss callback and whether the attribute was already
 * selected.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.runtime.MutableState
import com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.HideCacheViewModel.AttributeSelection
import com.pridetix.geocaching.intro.types.AttributeMetadata

/**
 * Callback for one attribute row. It hands the chosen value to handleAttributeSelection, together with an
 * updater bound to the same state.
 */
internal class AltSelectionChangeHandler(
    private val metadata: AttributeMetadata,
    private val selections: MutableState<Map<AttributeMetadata, AttributeSelection>>,
    private val onDismiss: () -> Unit,
    private val isSelected: Boolean,
) : Function1<AttributeSelection, Unit> {

    override fun invoke(newSelection: AttributeSelection) {
        onSelectionChanged(newSelection)
    }
    private fun onSelectionChanged(newSelection: AttributeSelection) {
            // A new AltAttributeMapUpdater is made on each call; it reads selections.value again
            // when it runs, so it edits whatever the state holds then rather than the snapshot
            // passed next to it.
            handleAttributeSelection(
                metadata,
                newSelection,
                selections.value,
                onDismiss,
                AltAttributeMapUpdater(selections),
                isSelected
            )
        }

}
