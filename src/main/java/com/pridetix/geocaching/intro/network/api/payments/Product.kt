/*
 * Serializable product whose only field, an optional ID, becomes null when absent from the input.
 */
package com.pridetix.geocaching.intro.network.api.payments

import kotlinx.serialization.Serializable

@Serializable
data class Product(
    val productId: String? = null
)
