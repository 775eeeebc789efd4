/*
 * Serializable summary of one hide; unpublishedState stays a raw Int that
 * GeocacheUnpublishedState.fromId can decode, and lastLogDate is null when the JSON omits it.
 */
package com.pridetix.geocaching.intro.network.api.user.hides

import kotlinx.serialization.Serializable

@Serializable
internal data class HideData(
    val referenceCode: String,
    val name: String,
    val type: GeocacheTypeResponse,
    val unpublishedState: Int,
    val placedDate: String,
    val lastLogDate: String? = null,
    val distance: Double
)
