package com.pridetix.geocaching.intro.activities

import com.pridetix.geocaching.intro.types.Image
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageInfo

/**
 * Convert domain Image list to component ImageInfo list
 */
fun toComponentImages(images: List<Image>?): List<ImageInfo> {
    // A null list gives an empty list, and a null name becomes "".
    return images?.map { image ->
        ImageInfo(
            url = image.mobileUrl,
            title = image.name ?: "",
            description = image.description
        )
    } ?: emptyList()
}
