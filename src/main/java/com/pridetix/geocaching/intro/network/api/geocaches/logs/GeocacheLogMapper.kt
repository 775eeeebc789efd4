/*
 * Converts a network GeocacheLog into the GeocacheLogEntity kept by the database layer. It copies
 * the scalar fields, wraps the log owner in a LogOwnerEntity and rebuilds the image list.
 */
package com.pridetix.geocaching.intro.network.api.geocaches.logs

import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogEntity
import com.pridetix.geocaching.intro.database.geocaches.LogOwnerEntity

/**
 * If there are no updated coordinates, latitude and longitude are both stored as 0.0. A null image
 * list becomes an empty list.
 */
fun GeocacheLog.toEntity() = run {
    GeocacheLogEntity(
        logCode = id,
        cacheRefCode = geocache.referenceCode,
        logReferenceCode = referenceCode,
        isTextRot13 = isTextRot13,
        imageCount = imageCount,
        logBody = text,
        logDateUtc = loggedDateUtc,
        logTypeID = logTypeId,
        updatedLat = updatedCoordinates?.latitude ?: 0.0,
        updatedLng = updatedCoordinates?.longitude ?: 0.0,
        owner = LogOwnerEntity(
            logOwner.avatarUrl,
            logOwner.guid,
            logOwner.id,
            logOwner.findCount,
            logOwner.referenceCode,
            logOwner.username
        ),
        images = images?.map {
            // The image fields are passed by position, so they must stay in the same order as the
            // GeocacheLogImage constructor.
            GeocacheLog.GeocacheLogImage(
                it.name,
                it.description,
                it.guid,
                it.url,
                it.parentReferenceCode,
                it.orderId,
                it.ownerReferenceCode,
            )
        } ?: emptyList(),
        usedFavoritePoint = usedFavoritePoint
    )
}
