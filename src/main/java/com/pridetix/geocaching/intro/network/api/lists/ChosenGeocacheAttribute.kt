package com.pridetix.geocaching.intro.network.api.lists

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing any field still deserializes.
 */
@Serializable
data class ChosenGeocacheAttribute(
    /**
     *  Id of an attribute type associated with a geocache
     */
    val id: Int = 0,
    /**
     * Name of an attribute type associated with a geocache
     */
    val name: String? = null,
    /**
     * Is the attribute applicable for the geocache
     */
    val isApplicable: Boolean = false,
)
