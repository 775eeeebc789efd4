/*
 * Maps network SouvenirData records into Souvenir2 listing models, NotificationPayload entries and
 * full Souvenir objects, with one output per input in the same order. A missing date becomes the
 * current time and a missing image path becomes an empty string.
 */
package com.pridetix.geocaching.intro.souvenirs

import com.welviro.api.souvenirs.Artist
import com.welviro.api.souvenirs.Creator
import com.welviro.api.souvenirs.Souvenir
import com.pridetix.geocaching.intro.network.souvenirs.SouvenirsResponse.SouvenirData
import com.pridetix.geocaching.intro.util.parseIsoDateTime
import com.pridetix.geocaching.intro.util.parseUtcDateTime
import entities.Souvenir2
import com.pridetix.geocaching.intro.souvenirs.notifications.NotificationPayload
import java.util.Date

fun List<SouvenirData>.toSouvenirModels(): List<Souvenir2> = this.map {
    val date = it.date?.parseIsoDateTime() ?: Date()
    Souvenir2(it.id, date, it.imagePath.orEmpty(), it.guid, it.thumbPath, it.title)
}

fun List<SouvenirData>.toSouvenirEntities(): List<NotificationPayload> = this.map {
    val date = it.date?.parseIsoDateTime() ?: Date()
    NotificationPayload(it.id, it.title, date, it.thumbPath)
}

/**
 * Parses the date with parseUtcDateTime rather than parseIsoDateTime, and builds an Artist only
 * when one is present.
 */
fun SouvenirData.toSouvenir(): Souvenir {
    return Souvenir(
        id,
        date?.parseUtcDateTime() ?: Date(), imagePath.orEmpty(), guid,
        thumbPath, title, artist?.let { Artist(it.name) }, Creator(creator.name), description
    )
}
