package com.pridetix.geocaching.intro.network.api.lists

import kotlinx.serialization.Serializable

/**
 * Wrapper data class for paged API responses.
 */

@Serializable
data class PagedResponse<T>(
    val total: Int,
    val data: List<T>
)
