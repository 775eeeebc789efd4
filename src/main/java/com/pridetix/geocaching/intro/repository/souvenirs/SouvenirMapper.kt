/*
 * Copies an API Souvenir into a SouvenirItem field by field, with no conversion or defaulting of
 * any value.
 */
package com.pridetix.geocaching.intro.repository.souvenirs

import com.welviro.api.souvenirs.Souvenir

object SouvenirMapper {
    /**
     * Lets Java callers call the mapper as a static method.
     */
    @JvmStatic
    fun toSouvenirItem(souvenir: Souvenir): SouvenirItem {
        return SouvenirItem(
            id = souvenir.id,
            discoveredUtc = souvenir.discoveredUtc,
            imagePath = souvenir.imagePath,
            guid = souvenir.guid,
            thumbPath = souvenir.thumbPath,
            title = souvenir.title
        )
    }
}
