/*
 * Pairs fixed attribute metadata with whether the user has checked it.
 */
package com.pridetix.geocaching.intro.attributes

import com.pridetix.geocaching.intro.types.AttributeMetadata

data class AttributeFilterItem(
    val staticData: AttributeMetadata,
    val checked: Boolean
)
