/*
 * Describes a page of geocache logs that kotlinx.serialization decodes from JSON: a list of logs
 * plus a total count, each log nesting its cache reference, author, optional updated coordinates
 * and images. Under default Json settings, decoding fails if a non-null field with no default is
 * missing.
 */
package com.pridetix.geocaching.intro.network.api.geocaches.logs

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GeocacheLogsResponse(
    val data: List<Log>,
    val total: Int
) {

    @Serializable
    data class Log(
        @SerialName("geocache")
        val cacheInfo: CacheInfo,
        val guid: String,
        @SerialName("id")
        val id: Int,
        val imageCount: Int,
        val isTextRot13: Boolean,
        val logOwner: LogOwner,
        val logTypeId: Int,
        val loggedDateUtc: String,
        val referenceCode: String,
        val text: String,
        val updatedCoordinates: Coordinate?,
        val usedFavoritePoint: Boolean,
        val images: List<LogImage>
    ) {

        @Serializable
        data class CacheInfo(
            val referenceCode: String
        )

        @Serializable
        data class LogOwner(
            val avatarUrl: String,
            val guid: String,
            @SerialName("id")
            val id: Int,
            val findCount: Int,
            val referenceCode: String,
            val username: String
        )

        @Serializable
        data class LogImage(
            val name: String,
            val description: String? = null,
            val guid: String,
            val url: String,
            val parentReferenceCode: String,
            val orderId: Int,
            val ownerReferenceCode: String
        )
    }
}
