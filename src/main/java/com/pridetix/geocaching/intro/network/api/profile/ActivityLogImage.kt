/*
 * Serializable image record; a missing description decodes as an empty string, while name and url
 * are required.
 */
package com.pridetix.geocaching.intro.network.api.profile

import kotlinx.serialization.Serializable

@Serializable
data class ActivityLogImage(
    val name: String,
    val description: String = "",
    val url: String
)
