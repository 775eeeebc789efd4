/*
 * Serializable request body carrying a purchase token, store SKU and order ID, all three required.
 */
package com.pridetix.geocaching.intro.network.api.payments

import kotlinx.serialization.Serializable

@Serializable
data class GrantMembershipBody(
    val purchaseToken: String,
    val storeSku: String,
    val orderId: String,
)
