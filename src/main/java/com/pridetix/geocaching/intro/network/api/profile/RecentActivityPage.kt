/*
 * Serializable page; total is required, data is null when omitted.
 */
package com.pridetix.geocaching.intro.network.api.profile

import kotlinx.serialization.Serializable

@Serializable
data class RecentActivityPage (
  val total: Int,
  val data: List<RecentActivity>? = null,
)
