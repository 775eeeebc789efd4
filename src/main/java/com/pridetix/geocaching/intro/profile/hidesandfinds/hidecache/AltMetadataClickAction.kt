/*
 * Binds one attribute to a click callback, giving a no-argument action that passes the stored
 * attribute to onMetadataClick each time it runs.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import com.pridetix.geocaching.intro.types.AttributeMetadata

internal class AltMetadataClickAction(
    private val onMetadataClick: (AttributeMetadata) -> Unit,
    private val metadata: AttributeMetadata,
) : Function0<Unit> {

    override fun invoke() {
        invokeWithMetadata()
    }
    private fun invokeWithMetadata() {
            onMetadataClick(metadata)
        }

}
