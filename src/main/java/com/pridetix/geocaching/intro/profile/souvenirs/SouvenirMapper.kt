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
        discoveredOn = discoveredUtc?.let { parseUtcDateTime(it) } ?: Date(),
        largePhotoUrl = largeImagePath.orEmpty(),
        guid = guid,
        smallPhotoUrl = imagePath,
        title = title,
        artist = artist?.let { a -> Artist(a.toWhiteLabel()) },
        creator = Creator(creator.toWhiteLabel()),
        subtitle = description
    )
}
