package com.pridetix.geocaching.intro.util

import com.pridetix.geocaching.intro.types.Image

/**
 * Picks a cache's spoiler images, the photos that help find it and are offered from the hint: an
 * image counts as one when its name or description says "spoiler" (any case).
 */
object SpoilerImageFilter {

    fun isSpoiler(description: String?, name: String?): Boolean =
        description?.contains(SPOILER, ignoreCase = true) == true || name?.contains(SPOILER, ignoreCase = true) == true

    /**
     * The spoiler images among [images] (none for a null list). The callers pass whether the viewer
     * owns the cache; nothing in the tree says that it changes which images count, so it does not.
     */
    @Suppress("UNUSED_PARAMETER")
    fun filterSpoilerImages(images: List<Image>?, isOwner: Boolean): List<Image> =
        images.orEmpty().filter { isSpoiler(it.description, it.name) }

    /** The spoiler images while [enabled], else none. */
    fun filter(images: List<Image>?, enabled: Boolean): List<Image> =
        if (enabled) filterSpoilerImages(images, false) else emptyList()

    private const val SPOILER = "spoiler"
}
