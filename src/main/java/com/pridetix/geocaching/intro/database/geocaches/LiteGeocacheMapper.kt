/*
 * Converts network LiteGeocache objects into LiteGeocacheEntity rows and answers yes-or-no
 * questions about a LiteGeocacheData query result. toEntity runs before storage, with the caller
 * supplying the time added. The extension properties and functions then read the stored cache
 * state and the user_ columns, mostly by checking whether a nullable field is set.
 */
package com.pridetix.geocaching.intro.database.geocaches

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache
import com.pridetix.geocaching.intro.util.parseUtcDateTime
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType

/**
 * Type and container ids go through CacheType.fromId and CacheSize.fromId. Each date string is
 * parsed with parseUtcDateTime and stored as its time value, so an optional date that is null, or
 * that parses to null, is stored as null.
 */
fun LiteGeocache.toEntity(timeAdded: Long): LiteGeocacheEntity = LiteGeocacheEntity(
    refCode = referenceCode,
    name = name,
    difficulty = difficulty,
    terrain = terrain,
    favoritePoints = favoritePoints,
    trackableCount = trackableCount,
    placedDate = placedDate.parseUtcDateTime()?.time,
    eventStartDate = eventStartDateUtc?.let { it.parseUtcDateTime()?.time },
    placedBy = placedBy,
    cacheType = CacheType.fromId(typeId),
    containerType = CacheSize.fromId(containerTypeId),
    state = state,
    postedCoordinates = postedCoordinates,
    owner = owner,
    geotourInfo = geoTourInfo,
    timeAdded = timeAdded,
    dateLastVisited = dateLastVisited?.let { it.parseUtcDateTime()?.time }
)

// Uses the corrected coordinates when present, otherwise the listed ones.
internal val LiteGeocacheData.resolvePostedCoordinate: Coordinate
    get() = when {
        // Checks customWaypoints first. When they are present, correctedCoordinates still wins
        // over the listed coordinates if it is set.
        hasUserPostedCoordinates -> geocacheUserDataEntity.correctedCoordinates ?: liteGeocache.postedCoordinates
        else -> geocacheUserDataEntity.correctedCoordinates ?: liteGeocache.postedCoordinates
    }

internal val LiteGeocacheData.hasDraftGuid: Boolean
    get() = draftGuid != null

internal val LiteGeocacheData.isStateFlagged: Boolean
    get() = liteGeocache.state.isHighlyFavorited

internal val LiteGeocacheData.hasUserNote: Boolean
    get() = geocacheUserDataEntity.note != null

internal val LiteGeocacheData.hasUserPostedCoordinates: Boolean
    get() = geocacheUserDataEntity.customWaypoints != null

internal val LiteGeocacheData.hasUserCoordinates: Boolean
    get() = geocacheUserDataEntity.correctedCoordinates != null

/**
 * Delegates to hasUserCoordinates, so it is true exactly when correctedCoordinates is non-null,
 * the same case in which resolvePostedCoordinate returns those corrected coordinates.
 */
fun LiteGeocacheData.hasCorrectedCoordinates(): Boolean = hasUserCoordinates

// Active means both available and published.
fun LiteGeocacheData.isAvailableAndPublished(): Boolean =
    liteGeocache.state.isAvailable && liteGeocache.state.isPublished

/**
 * Any non-null foundDate counts as found; the date's value is never checked.
 */
fun LiteGeocacheData.hasFoundLog(): Boolean = geocacheUserDataEntity.foundDate != null

/**
 * Same rule as hasFoundLog, applied to dnfDate.
 */
fun LiteGeocacheData.hasDnfLog(): Boolean = geocacheUserDataEntity.dnfDate != null
