package com.pridetix.geocaching.intro.database.profile.souvenirs

import com.pridetix.geocaching.intro.network.souvenirs.SouvenirsResponse

// Extension function to map from Network response to our database entity
fun SouvenirsResponse.SouvenirData.toSouvenir(): Souvenir2 {
    // Fields are copied one to one. The network id becomes the primary key, so a repeated id is
    // stored only once.
    return Souvenir2(
        id = id,
        discoveredUtc = discoveredUtc,
        imagePath = imagePath,
        guid = guid,
        thumbPath = thumbPath,
        title = title
    )
}
