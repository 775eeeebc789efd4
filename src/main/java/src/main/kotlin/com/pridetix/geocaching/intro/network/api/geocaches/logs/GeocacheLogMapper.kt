/*
 * Converts a network log into the entity used by the geocache activity code, reducing the geocache
 * to its reference code and copying the owner into a LogOwnerEntity.
 */
package com.pridetix.geocaching.intro.network.api.geocaches.logs

import com.pridetix.geocaching.intro.geocacheactivity.GeocacheLogEntity
import com.pridetix.geocaching.intro.geocacheactivity.LogOwnerEntity

fun GeocacheLog.toUiModel(): GeocacheLogEntity {
    // When updatedCoordinates is null, both updatedLat and updatedLng become 0.0, so a log with no
    // updated coordinates maps to 0.0, 0.0.
    return GeocacheLogEntity(
        logCode = logCode,
        cacheRefCode = geocache.referenceCode,
        logReferenceCode = logReferenceCode,
        textRot13 = textRot13,
        imageCount = imageCount,
        logBody = logBody,
        logDateUtc = logDateUtc,
        logTypeId = logTypeId,
        updatedLat = updatedCoordinates?.latitude ?: 0.0,
        updatedLng = updatedCoordinates?.longitude ?: 0.0,
        owner = LogOwnerEntity(
            avatarUrl = owner.avatarUrl,
            guid = owner.guid,
            userId = owner.userId,
            referenceCode = owner.referenceCode,
            username = owner.username
        )
    )
}
