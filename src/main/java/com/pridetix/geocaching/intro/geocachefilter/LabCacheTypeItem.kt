/*
 * Shows the single Lab entry of the shared items list as its own row, reading and writing that
 * item's checked state directly.
 */
package com.pridetix.geocaching.intro.geocachefilter

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.pridetix.geocaching.intro.geocache.model.CacheType

/**
 * Lab cache type item - same CacheTypeItem but uses a different renderer.
 */
class LabCacheTypeItem(
    private val items: SnapshotStateList<CacheTypeItem>
) {

    private fun setCheckedState(
        item: CacheTypeItem,
        isChecked: Boolean
    ) {
        item.checked.value = isChecked
    }

    @Composable
    fun render(item: LazyItemScope) {
        // Takes the first item whose type id equals CacheType.LAB.id; with no match, render draws
        // nothing.
        val labItem: CacheTypeItem? = items.find { it.type.id == CacheType.LAB.id }
        labItem?.let {
            // Reading through the delegate makes this composable observe the item's checked state,
            // so the row redraws whenever it changes.
            val checkState by labItem.checked
            adventureLabRow(
                checked = checkState,
                onCheckChange = {
                    setCheckedState(labItem, it)
                }
            )
        }
    }
}
