package com.pridetix.geocaching.intro.activities

import com.pridetix.geocaching.intro.types.Image
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageInfo

/**
 * Convert domain Image list to component ImageInfo list
 */
fun toComponentImages(images: List<Image>?): List<ImageInfo> {
    // A null list gives an empty list, and a null name becomes "". Every entry is treated as an
    // image, never a video.
    return images?.map { image ->
        ImageInfo(
            url = image.mobileUrl,
            name = image.name ?: "",
            description = image.description,
            isVideo = false
        )
    } ?: emptyList()
}
