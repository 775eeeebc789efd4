/*
 * Stores one attribute's choice in a shared Compose state map and can be passed as a two-argument
 * callback. Each call copies the map, changes the copy and assigns the copy back, so the state
 * always gets a new map instance.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import androidx.compose.runtime.MutableState
import com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache.HideCacheViewModel.AttributeSelection
import com.pridetix.geocaching.intro.types.AttributeMetadata

internal class AttributeMapUpdater(
    private val selections: MutableState<Map<AttributeMetadata, AttributeSelection>>,
) : Function2<AttributeMetadata, AttributeSelection, Unit> {

    override fun invoke(attr: AttributeMetadata, selection: AttributeSelection) {
        updateSelection(attr, selection)
    }
    private fun updateSelection(attr: AttributeMetadata, selection: AttributeSelection) {
            val map = selections.value.toMutableMap()
            // Choosing LEAVE_BLANK removes the attribute's key instead of storing it.
            if (selection != AttributeSelection.LEAVE_BLANK) {
                map[attr] = selection
            } else {
                map.remove(attr)
            }
            selections.value = map
        }

}
