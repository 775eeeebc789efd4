/*
 * Converts a LiteGeocacheOrdered into a plain LiteGeocache by copying its flat fields and
 * rebuilding each nested value as the matching LiteGeocache nested class.
 */
package com.pridetix.geocaching.intro.network.api.user.hides

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache

fun LiteGeocacheOrdered.toLiteGeocache(): LiteGeocache {
    // Plain fields pass straight through by name. Only the nested objects need new instances.
    return LiteGeocache(
        referenceCode = referenceCode,
        name = name,
        difficulty = difficulty,
        terrain = terrain,
        favoritePoints = favoritePoints,
        trackableCount = trackableCount,
        placedDate = placedDate,
        eventStartDateUtc = eventStartDateUtc,
        dateLastVisited = dateLastVisited,
        placedBy = placedBy,
        typeId = typeId,
        containerTypeId = containerTypeId,
        // Only the favorite and unlock flags are carried over; the rest keep their defaults.
        callerSpecific = LiteGeocache.GeocacheUserDataSummary(
            favorited = callerSpecific.favorited,
            isUnlocked = callerSpecific.isUnlocked
        ),
        state = LiteGeocache.GeocacheStatus(
            state.isLocked,
            state.isArchived,
            state.isPremiumOnly,
            state.isAvailable,
            state.isPublished,
            state.isHighlyFavorited
        ),
        postedCoordinates = postedCoordinates,
        owner = LiteGeocache.GeocacheOwnerSummary(
            owner.referenceCode,
            owner.username
        ),
        geoTourInfo = geoTourInfo?.run {
            // Runs only when geoTourInfo is non-null; a missing tour stays null in the result.
            LiteGeocache.GeoTourInfo(
                referenceCode,
                geoTourInfo!!.name
            )
        }
    )
}
