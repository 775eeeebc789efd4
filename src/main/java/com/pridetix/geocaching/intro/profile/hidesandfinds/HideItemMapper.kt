package com.pridetix.geocaching.intro.profile.hidesandfinds

import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheEntity
import com.pridetix.geocaching.intro.database.profile.LiteGeocacheHides
import com.pridetix.geocaching.intro.database.profile.UserAdventure
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache
import com.pridetix.geocaching.intro.network.api.user.hides.LiteGeocacheOrdered
import com.pridetix.geocaching.intro.util.formatIsoUtc
import java.util.Date

/**
 * Arguments are positional, so their order must match the LabItem constructor parameters exactly.
 */
fun UserAdventure.toLabItem() = HidesListItem.LabItem(
    adventureGUID,
    name,
    location,
    averageRating,
    ratingCount,
    completionStagesCount,
    deepLink,
    isActiveLocation,
    owns,
    ordinal
)

/**
 * found is always true and searchable and solved always false here. isDisabled is the negation of
 * available. An event start date in milliseconds becomes an ISO UTC string, and null stays null.
 */
fun LiteGeocacheHides.toCacheItem(draftFinal: Boolean = false) = HidesListItem.CacheItem(
    cacheType = cacheType,
    code = refCode,
    title = name,
    favoritesCountString = favoritePoints.toString(),
    trackableCountString = trackableCount.toString(),
    coordinate = postedCoordinates,
    isArchived = state.isArchived(),
    isDisabled = !state.isAvailable(),
    premiumOnly = state.isPremiumOnly(),
    draftFinal = draftFinal,
    found = true,
    searchable = false,
    available = state.isAvailable(),
    solved = false,
    superSecret = geotourInfo?.referenceCode,
    ordinal = ordinal,
    eventStartDateUtc = eventStartDate?.let { date -> formatIsoUtc(Date(date)) },
)

/**
 * first throws NoSuchElementException when no CacheType has this typeId. ordinal and
 * eventEndDateUtc are left at their defaults.
 */
fun LiteGeocache.toCacheItem(draftFinal: Boolean = false) = HidesListItem.CacheItem(
    cacheType = CacheType.entries.first { it.id == typeId },
    code = referenceCode,
    title = name,
    favoritesCountString = favoritePoints.toString(),
    trackableCountString = trackableCount.toString(),
    isArchived = state.isArchived(),
    isDisabled = !state.isAvailable(),
    coordinate = postedCoordinates,
    premiumOnly = state.isPremiumOnly(),
    draftFinal = draftFinal,
    found = true,
    searchable = false,
    available = state.isAvailable(),
    solved = false,
    eventStartDateUtc = eventStartDateUtc,
    superSecret = geoTourInfo?.referenceCode,
)

/**
 * Both event dates are stored as milliseconds and formatted to ISO UTC only when present.
 */
fun LiteGeocacheEntity.toCacheItem(draftFinal: Boolean = false) = HidesListItem.CacheItem(
    cacheType = cacheType,
    code = refCode,
    title = name,
    favoritesCountString = favoritePoints.toString(),
    trackableCountString = trackableCount.toString(),
    isArchived = state.isArchived(),
    isDisabled = !state.isAvailable(),
    coordinate = postedCoordinates,
    premiumOnly = state.isPremiumOnly(),
    draftFinal = draftFinal,
    found = true,
    searchable = false,
    available = state.isAvailable(),
    solved = false,
    eventStartDateUtc = eventStartDate?.let { formatIsoUtc(Date(it)) },
    eventEndDateUtc = eventEndDate?.let { formatIsoUtc(Date(it)) },
    superSecret = geoTourInfo?.referenceCode
)

/**
 * Each caller-specific flag is true whenever its field is non-null, whatever that field holds. An
 * unknown typeId makes first throw.
 */
fun LiteGeocacheOrdered.toCacheItem(draftFinal: Boolean = false) = HidesListItem.CacheItem(
    cacheType = CacheType.entries.first { it.id == typeId },
    code = referenceCode,
    title = name,
    favoritesCountString = favoritePoints.toString(),
    trackableCountString = trackableCount.toString(),
    isArchived = state.isArchived(),
    isDisabled = !state.isAvailable(),
    coordinate = postedCoordinates,
    ordinal = ordinal,
    found = callerSpecific.found != null,
    premiumOnly = state.isPremiumOnly(),
    draftFinal = draftFinal,
    searchable = callerSpecific.available != null,
    available = state.isAvailable(),
    solved = callerSpecific.hasSolvedCoords != null,
    eventStartDateUtc = eventStartDateUtc,
    superSecret = geoTourInfo?.referenceCode,
)

/**
 * Criteria without a finds option, such as ActiveLocation, fall back to RECENT.
 */
fun SortCriteria.toFindsSortOption() = when (this) {
    is SortCriteria.RecencyCriteria -> FindsSortOptions.RECENT
    is SortCriteria.CacheNameCriteria -> FindsSortOptions.CACHE_NAME
    is SortCriteria.DistanceCriteria -> FindsSortOptions.DISTANCE
    is SortCriteria.FavoritePointsCriteria -> FindsSortOptions.FAVORITE_POINTS
    else -> FindsSortOptions.RECENT
}

/**
 * There is no else branch, so this when must stay exhaustive. A new SortCriteria subtype needs a
 * case here.
 */
fun SortCriteria.toHidesSortOption() = when (this) {
    is SortCriteria.RecencyCriteria -> HidesSortOptions.RECENT
    is SortCriteria.CacheNameCriteria -> HidesSortOptions.CACHE_NAME
    is SortCriteria.DistanceCriteria -> HidesSortOptions.DISTANCE
    is SortCriteria.FavoritePointsCriteria -> HidesSortOptions.FAVORITE_POINTS
    is SortCriteria.ActiveLocation -> HidesSortOptions.ACTIVE
}

/**
 * Criteria without an other-hides option fall back to RECENT.
 */
fun SortCriteria.toOtherHidesSortOption() = when (this) {
    is SortCriteria.RecencyCriteria -> OtherHidesSortOptions.RECENT
    is SortCriteria.CacheNameCriteria -> OtherHidesSortOptions.CACHE_NAME
    is SortCriteria.DistanceCriteria -> OtherHidesSortOptions.DISTANCE
    is SortCriteria.FavoritePointsCriteria -> OtherHidesSortOptions.FAVORITE_POINTS
    else -> OtherHidesSortOptions.RECENT
}
