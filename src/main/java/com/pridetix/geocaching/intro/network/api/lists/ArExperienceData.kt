package com.pridetix.geocaching.intro.network.api.lists

import kotlinx.serialization.Serializable

/**
 * AR experience data for a geocache.
 */
@Serializable
data class ArExperienceData(
    /**
     *A geocache ID associated with an AR experience
     */
    val geocacheId: Int = 0,
    val qrCodePath: String? = null,
    val experienceUrl: String? = null,
)
