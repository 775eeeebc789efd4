/*
 * Draws one row of a lazy attribute list for each index: an attribute selection row followed by a
 * divider. The index picks an entry from metadatas, and that entry's current choice is read from
 * the shared selections state, with a missing entry shown as LEAVE_BLANK. The row's callbacks are
 * remembered objects, so a change made in the row goes through SelectionChangeHandler back into
 * the same state.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.HideCacheViewModel.AttributeSelection
import com.pridetix.geocaching.intro.types.AttributeMetadata
import com.pridetix.geocaching.intro.ui.compose.AppTheme
import com.pridetix.geocaching.intro.ui.compose.asColor

internal class LazyItemRenderer(
    private val metadatas: List<AttributeMetadata>,
    private val selectedMetadata: Set<AttributeMetadata>,
    private val selections: MutableState<Map<AttributeMetadata, AttributeSelection>>,
    private val onDismiss: () -> Unit,
    private val onMetadataClick: (AttributeMetadata) -> Unit,
) {
    @NonRestartableComposable
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        renderItem(scope, index)
    }
    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
            // The index must lie within metadatas; an index outside it throws.
            val metadata = metadatas[index]
            val isSelected = metadata in selectedMetadata
            val selection = selections.value[metadata] ?: AttributeSelection.LEAVE_BLANK
            // The remember keys are metadata, onDismiss and isSelected, so a change in any of them
            // gives a new handler; selections is captured once and is not a key.
            val selectionHandler = remember(metadata, onDismiss, isSelected) {
                SelectionChangeHandler(
                    metadata,
                    selections,
                    onDismiss,
                    isSelected
                )
            }
            val infoClickAction = remember(onMetadataClick, metadata) { MetadataClickAction(onMetadataClick, metadata) }
            // Rows for attributes already in selectedMetadata are disabled, and strike-through is
            // always off here.
            AttributeSelectionRow(
                attribute = metadata,
                selection = selection,
                onSelectionChanged = selectionHandler,
                onInfoClick = infoClickAction,
                showStrikeThrough = false,
                disabled = isSelected
            )
            // This divider uses primaryText as its color.
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp),
                color = AppTheme.colors.primaryText.asColor()
            )
        }

}
