/*
 * Binds a fixed AttributeMetadata to onSelected; each no-argument invoke goes through onClick and
 * hands that metadata over.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import com.pridetix.geocaching.intro.types.AttributeMetadata

internal class AttributeClickActionAlt(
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
