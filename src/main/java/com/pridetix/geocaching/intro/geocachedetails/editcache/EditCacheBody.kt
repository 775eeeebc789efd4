/*
 * Serializable payload for editing a geocache: name, difficulty, terrain and description are
 * required, and the other fields may be null.
 */
package com.pridetix.geocaching.intro.geocachedetails.editcache

import kotlinx.serialization.Serializable

@Serializable
data class EditCacheBody(
    val referenceCode: String,
    val name: String,
    val containerTypeId: Int?,
    val difficulty: Double,
    val terrain: Double,
    val placedDate: String?,
    val description: String,
    val placedBy: String?,
    val hint: String?,
    val isPremiumOnly: Boolean?
)
