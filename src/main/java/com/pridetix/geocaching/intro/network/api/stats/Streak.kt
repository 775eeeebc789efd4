package com.pridetix.geocaching.intro.network.api.stats

import kotlinx.serialization.Serializable

/**
 * @property startDate start date of current logging streak
 * @property endDate end date of current logging streak
 * @property count length of current logging streak
 */
@Serializable
data class Streak(val count: Int, val endDate: String? = null, val startDate: String? = null)
