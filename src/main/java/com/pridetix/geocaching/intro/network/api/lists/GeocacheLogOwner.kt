/*
 * Serializable record of a log's author; every property lacks a default, so each is required when
 * decoding.
 */
package com.pridetix.geocaching.intro.network.api.lists

import kotlinx.serialization.Serializable

@Serializable
data class GeocacheLogOwner(
    val id: Int,
    val findCount: Int,
    val referenceCode: String,
    val username: String,
    val avatarUrl: String,
    val guid: String,
)
