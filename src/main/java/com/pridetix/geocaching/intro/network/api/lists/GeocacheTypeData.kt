/*
 * Serializable geocache type id; a missing id decodes as 0.
 */
package com.pridetix.geocaching.intro.network.api.lists

import kotlinx.serialization.Serializable

@Serializable
data class GeocacheTypeData(
    val id: Int = 0
)
