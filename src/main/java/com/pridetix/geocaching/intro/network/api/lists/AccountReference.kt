/*
 * Serializable account reference whose code falls back to null when it is absent.
 */
package com.pridetix.geocaching.intro.network.api.lists

import kotlinx.serialization.Serializable

@Serializable
data class AccountReference(
    val referenceCode: String? = null
)
