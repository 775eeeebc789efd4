package com.pridetix.geocaching.intro.database.geocaches

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache
import com.pridetix.geocaching.intro.util.parseUtcDateTime
import mapping.AttributeCatalog

/**
 * timeAdded comes from the caller, not the API. Optional UTC strings map to null when they are
 * absent or cannot be parsed.
 */
fun LiteGeocache.toEntity(timeAdded: Long): LiteGeocacheEntity = LiteGeocacheEntity(
    refCode = referenceCode,
    name = name,
    difficulty = difficulty,
    terrain = terrain,
    favoritePoints = favoritePoints,
    trackableCount = trackableCount,
    placedDate = parseUtcDateTime(placedDate).time,
    eventStartDate = eventStartDateUtc?.let { parseUtcDateTime(it)?.time },
    placedBy = placedBy,
    cacheType = AttributeCatalog.toCacheType(typeId),
    containerType = AttributeCatalog.toCacheSize(containerTypeId),
    state = state,
    postedCoordinates = postedCoordinates,
    owner = owner,
    geotourInfo = geoTourInfo,
    timeAdded = timeAdded,
    dateLastVisited = dateLastVisited?.let { parseUtcDateTime(it)?.time }
)

// Uses the corrected coordinates when present, otherwise the listed ones.
internal val LiteGeocacheData.resolvePostedCoordinate: Coordinate
    get() = when {
        // Checks customWaypoints first. When they are present, the listed coordinates win even if
        // correctedCoordinates is set.
        hasUserPostedCoordinates -> liteGeocache.postedCoordinates
        else -> geocacheUserDataEntity.correctedCoordinates ?: liteGeocache.postedCoordinates
    }

internal val LiteGeocacheData.hasDraftGuid: Boolean
    get() = draftGuid != null

internal val LiteGeocacheData.isStateFlagged: Boolean
    get() = liteGeocache.state.isFlagged

internal val LiteGeocacheData.hasUserNote: Boolean
    get() = geocacheUserDataEntity.note != null

internal val LiteGeocacheData.hasUserPostedCoordinates: Boolean
    get() = geocacheUserDataEntity.customWaypoints != null

internal val LiteGeocacheData.hasUserCoordinates: Boolean
    get() = geocacheUserDataEntity.correctedCoordinates != null
