package com.pridetix.geocaching.intro.loggeocache

import com.pridetix.geocaching.intro.database.drafts.images.DraftDeviceImageEntity
import com.pridetix.geocaching.intro.database.drafts.images.DraftServerImageEntity

/**
 * The state of the image(s) attached to the log or draft.
 */
data class ImageState(
    val deviceImage: DraftDeviceImageEntity?,
    val serverImage: DraftServerImageEntity?,
    val inMemoryImage: String?,
    val deviceImageFailedToLoad: Boolean = false,
    val draftImageCount: Int = 0,
    val imageToDelete: DraftServerImageEntity? = null
) {
    /** Extract a file name from the [ImageState]. */
    fun getFileName(): String? = inMemoryImage ?: deviceImage?.image?.url ?: serverImage?.image?.url
}
