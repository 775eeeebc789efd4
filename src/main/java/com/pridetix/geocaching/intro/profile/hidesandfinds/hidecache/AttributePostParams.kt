/*
 * Serializable record of one attribute id and whether it applies.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache

import kotlinx.serialization.Serializable

@Serializable
data class AttributePostParams(
    val attributeId: Int,
    val isApplicable: Boolean
)
