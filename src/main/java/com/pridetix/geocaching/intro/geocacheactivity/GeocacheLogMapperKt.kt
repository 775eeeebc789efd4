/*
 * Turns log data from the network into database entities and image entries for the UI, and decides
 * when a geocache's cached logs must be fetched again. Freshness uses a single stored timestamp
 * per cache code. saveCacheTimestamp writes that timestamp with the current time, and
 * isCacheExpired compares it against the current time.
 */
package com.pridetix.geocaching.intro.geocacheactivity

import com.pridetix.geocaching.intro.database.geocaches.GeocacheByCodeDao
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogEntity
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogLastUpdatedEntity
import com.pridetix.geocaching.intro.database.geocaches.LogOwnerEntity
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLog
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogImageReferenceResponse
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLogsResponse
import com.pridetix.geocaching.intro.ui.componentlibrary.ImageInfo

/**
 * The log text is trimmed before storing. When updatedCoordinates is null, both latitude and
 * longitude are stored as 0.0.
 */
fun GeocacheLogsResponse.Log.toLogEntity() =
    GeocacheLogEntity(
        logCode = id,
        cacheRefCode = cacheInfo.referenceCode,
        logReferenceCode = referenceCode,
        isTextRot13 = isTextRot13,
        imageCount = imageCount,
        logBody = text.trim(),
        logDateUtc = loggedDateUtc,
        logTypeID = logTypeId,
        updatedLat = updatedCoordinates?.latitude ?: 0.0,
        updatedLng = updatedCoordinates?.longitude ?: 0.0,
        images = images.map {
            // The arguments are passed by position, so their order must match the GeocacheLogImage
            // constructor.
            GeocacheLog.GeocacheLogImage(
                it.name,
                it.description,
                it.guid,
                it.url,
                it.parentReferenceCode,
                it.orderId,
                it.ownerReferenceCode
            )
        },
        owner = LogOwnerEntity(
            logOwner.avatarUrl,
            logOwner.guid,
            logOwner.id,
            logOwner.findCount,
            logOwner.referenceCode,
            logOwner.username
        ),
        usedFavoritePoint = usedFavoritePoint
    )

// Cached logs expire after 10 minutes
fun isCacheExpired(geocacheLogLastUpdatedEntity: GeocacheLogLastUpdatedEntity?) =
    geocacheLogLastUpdatedEntity?.let {
        (System.currentTimeMillis() - geocacheLogLastUpdatedEntity.lastUpdated) >= 600000L
    } ?: true


/**
 * The stored time starts the expiry window checked by isCacheExpired. For example, a save at time
 * t is still fresh at t + 599999 ms and expired from t + 600000 ms. When no timestamp row is found
 * at all, the cache counts as expired.
 */
suspend fun saveCacheTimestamp(dao: GeocacheByCodeDao, cacheRefCode: String) {
    dao.insert(
        GeocacheLogLastUpdatedEntity(
            cacheRefCode,
            System.currentTimeMillis()
        )
    )
}

/**
 * Every image starts out not clickable. The photo grid sets the clickable flag only after the
 * thumbnail actually loads.
 */
fun toImageItemModel(data: GeocacheLogImageReferenceResponse.GeocacheLogImageReferenceData) =
    ImageInfo(data.url, data.name, data.description, false)
