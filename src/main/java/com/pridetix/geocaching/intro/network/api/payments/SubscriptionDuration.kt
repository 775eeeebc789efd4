/*
 * Serializable pair of integers, a unit count and a unit period type, both required when decoded.
 */
package com.pridetix.geocaching.intro.network.api.payments

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionDuration(
    val unitQuantity: Int,
    val unitPeriodType: Int
)
