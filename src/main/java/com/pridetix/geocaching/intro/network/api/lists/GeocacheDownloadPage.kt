/*
 * Serializable page of geocache list download items plus a total; both fields are required when
 * decoding.
 */
package com.pridetix.geocaching.intro.network.api.lists

import kotlinx.serialization.Serializable

@Serializable
data class GeocacheDownloadPage(
        val total: Int,
        val data: List<GeocacheListDownloadItem>
)
