/*
 * Models a souvenirs response for kotlinx.serialization: a list of souvenir entries plus a token
 * and total, each entry nesting optional artist and required creator details.
 */
package com.pridetix.geocaching.intro.network.souvenirs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SouvenirsResponse(
    @SerialName("data")
    val souvenirData: List<SouvenirData>,
    val token: String,
    val total: Int,
) {
    @Serializable
    data class Artist(
        val about: String? = null,
        val name: String? = null,
        val url: String? = null,
    )

    @Serializable
    data class Creator(
        val id: Int,
        val name: String? = null,
        val url: String? = null,
    )

    /**
     * Decoding fails if a property without a default is missing; nullable properties become null
     * when absent.
     */
    @Serializable
    data class SouvenirData(
        val artist: Artist? = null,
        val creator: Creator,
        val description: String,
        val discoveredUtc: String? = null,
        val guid: String, // Guid of the souvenir
        val id: Int, // Numeric id of the Souvenir
        val imagePath: String? = null,
        val thumbPath: String,
        val title: String,
    )
}
