/*
 * Wraps one AttributeMetadata with a callback; invoking it, or calling onClick, passes that
 * metadata to onSelected.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import com.pridetix.geocaching.intro.types.AttributeMetadata

internal class AttributeClickAction(
    val onSelected: (AttributeMetadata) -> Unit,
    val metadata: AttributeMetadata,
) : () -> Unit {
    override fun invoke() {
        onClick()
    }

    fun onClick() {
        onSelected(metadata)
    }
}
