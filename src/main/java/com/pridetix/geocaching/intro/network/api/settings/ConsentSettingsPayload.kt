/*
 * Consent payload whose JSON keys match the property names; only the controller id is required.
 */
package com.pridetix.geocaching.intro.network.api.settings

import kotlinx.serialization.Serializable

@Serializable
data class ConsentSettingsPayload(
    val useMarketingTechnologies: Boolean? = null,
    val usercentricsControllerId: String,
    val useFunctionalTechnologies: Boolean? = null,
)
