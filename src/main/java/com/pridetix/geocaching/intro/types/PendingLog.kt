package com.pridetix.geocaching.intro.types

import com.welviro.api.geocache.GeocacheService

/**
 * cacheCode is for associating this with a geocache
 * draftRefCode is for associating this with a draft
 */
class PendingLog(
    val cacheCode: String,
    val postableGeocacheLog: GeocacheService.PostableGeocacheLog,
    val localImageUri: String?,
    val remoteImageGuid: String?,
    val draftRefCode: String?
) {
    /**
     * An empty local URI counts as no image, but any non-null remote GUID counts.
     */
    fun hasImage(): Boolean {
        return !localImageUri.isNullOrEmpty() || remoteImageGuid != null
    }
}
