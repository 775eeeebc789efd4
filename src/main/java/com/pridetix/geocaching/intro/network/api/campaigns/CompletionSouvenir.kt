/*
 * Serializable holder of a souvenir id, its ordinal and previous level id.
 */
package com.pridetix.geocaching.intro.network.api.campaigns

import kotlinx.serialization.Serializable

@Serializable
data class CompletionSouvenir(
    val ordinal: Int,
    val previousLevelId: Int,
    val souvenirId: Int
)
