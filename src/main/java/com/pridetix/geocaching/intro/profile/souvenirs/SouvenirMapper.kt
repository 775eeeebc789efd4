/*
 * Converts a network souvenir record into the API Souvenir model, supplying defaults where the
 * date or image path is missing.
 */
package com.pridetix.geocaching.intro.profile.souvenirs

import com.welviro.api.souvenirs.Artist
import com.welviro.api.souvenirs.Creator
import com.welviro.api.souvenirs.Souvenir
import com.pridetix.geocaching.intro.network.souvenirs.SouvenirsResponse
import com.pridetix.geocaching.intro.util.parseUtcDateTime
import java.util.Date

fun SouvenirsResponse.SouvenirData.toSouvenir() : Souvenir {

    return Souvenir(
        id = id,
        discoveredUtc = discoveredUtc?.let { it.parseUtcDateTime() } ?: Date(),
        imagePath = imagePath.orEmpty(),
        guid = guid,
        thumbPath = thumbPath,
        title = title,
        artist = artist?.let { a -> Artist(a.about) },
        creator = Creator(creator.name),
        description = description
    )
}
