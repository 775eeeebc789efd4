/*
 * Serializable wrapper holding one integer streak count, decoded with kotlinx.serialization.
 */
package com.pridetix.geocaching.intro.network.api.stats

import kotlinx.serialization.Serializable

@Serializable
data class CurrentStreak(val count: Int)
