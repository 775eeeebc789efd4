/*
 * Serializable wrapper that identifies a geocache by its reference code alone.
 */
package com.pridetix.geocaching.intro.network.api.drafts

import kotlinx.serialization.Serializable

@Serializable
data class GeocacheReference(
    val referenceCode: String
)
