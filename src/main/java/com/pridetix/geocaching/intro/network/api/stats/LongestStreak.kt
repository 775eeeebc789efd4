/*
 * Serializable longest streak: a count plus start and end dates kept as strings.
 */
package com.pridetix.geocaching.intro.network.api.stats

import kotlinx.serialization.Serializable

/**
 * With the default empty strings, a payload that omits either date still decodes.
 */
@Serializable
data class LongestStreak(val count: Int, val endDate: String = "", val startDate: String = "")
