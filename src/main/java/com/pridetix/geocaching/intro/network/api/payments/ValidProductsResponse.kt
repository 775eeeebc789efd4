/*
 * Holds a platform's products, optional comparison products and expiration date strings for
 * kotlinx serialization.
 */
package com.pridetix.geocaching.intro.network.api.payments

import kotlinx.serialization.Serializable

/**
 * Only platform and products are required when decoding.
 */
@Serializable
data class ValidProductsResponse(
    val platform: Int,
    val products: List<Product>,
    val comparisonProducts: List<Product>? = null,
    val membershipExpirationDate: String? = null,
    val legacyGracePeriodExpirationDate: String? = null,
)
