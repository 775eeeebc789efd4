/*
 * Serializable holder of named boolean, float and string values; none of the three maps has a
 * default, so decoding needs all three.
 */
package com.pridetix.geocaching.intro.network.api.launchdarkly

import kotlinx.serialization.Serializable

@Serializable
data class LaunchDarklyResponse(
    val flags: Map<String, Boolean>,
    val numbers: Map<String, Float>,
    val strings: Map<String, String>
)
