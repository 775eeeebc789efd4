package com.pridetix.geocaching.intro.network.api.search

import kotlinx.serialization.Serializable

/* Category - contains a list of data
*/
@Serializable
data class OmniSearchGeotourResult(
    val category: String,
    val total: Int,
    val data: List<OmniSearchGeotour>,
) : OmniSearchGenericParent()
