/*
 * Serializable wrapper that holds only a geocache type's numeric id read from JSON.
 */
package com.pridetix.geocaching.intro.network.api.user.hides

import kotlinx.serialization.Serializable

@Serializable
internal data class GeocacheTypeResponse(
    val id: Int
)
