/*
 * Serializable search result pairing a category name and total with its user profiles.
 */
package com.pridetix.geocaching.intro.network.api.search

import kotlinx.serialization.Serializable

@Serializable
data class OmniSearchUserResult(
    val category: String, val total: Int, val data: List<OmniSearchUserProfile>
) : OmniSearchGenericParent()
