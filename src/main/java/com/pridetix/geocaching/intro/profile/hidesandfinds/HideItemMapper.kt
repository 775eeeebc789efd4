/*
 * Maps several geocache and adventure records to HidesListItem entries, and maps SortCriteria to
 * the three per-list sort option enums. The cache mappers copy shared fields one to one, turn
 * favourite point and trackable counts into strings, and set isDisabled to the negation of
 * isAvailable. They differ in how the cache type is resolved and in the form event dates arrive
 * in. Only the LiteGeocacheOrdered mapper reads the found, DNF and solved-coordinate flags from
 * caller-specific data; the others fix those flags.
 */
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
 * Fields are passed by position, so their order must match the order of the LabItem constructor's
 * parameters.
 */
fun UserAdventure.toLabItem() = HidesListItem.LabItem(
    id,
    title,
    location,
    ratingsAverage,
    ratingsTotalCount,
    stagesTotalCount,
    deeplink,
    isComplete,
    isOwned,
    ordinal
)

/**
 * isFound is always true and dnf and hasSolvedCoords always false here. isDisabled is the negation of
 * isAvailable. An event start date in milliseconds becomes an ISO UTC string, and null stays null.
 */
fun LiteGeocacheHides.toCacheItem(draftFinal: Boolean = false) = HidesListItem.CacheItem(
    type = cacheType,
    code = refCode,
    name = name,
    favoritePoints = favoritePoints.toString(),
    trackableCount = trackableCount.toString(),
    postedCoordinate = postedCoordinates,
    isArchived = state.isArchived,
    isDisabled = !state.isAvailable,
    isPremiumOnly = state.isPremiumOnly,
    hasDraft = draftFinal,
    isFound = true,
    dnf = false,
    isAvailable = state.isAvailable,
    hasSolvedCoords = false,
    geoTourReferenceCode = geotourInfo?.referenceCode,
    ordinal = ordinal,
    eventStartDateUtc = eventStartDate?.let { date -> Date(date).formatIsoUtc() },
)

/**
 * Finds the type by scanning CacheType.entries for a matching id, and first throws
 * NoSuchElementException if no entry has that typeId. The event start date is already a UTC string
 * and is passed through unchanged. Ordinal and eventEndDateUtc are not set, so they take the
 * CacheItem defaults.
 */
fun LiteGeocache.toCacheItem(draftFinal: Boolean = false) = HidesListItem.CacheItem(
    type = CacheType.entries.first { it.id == typeId },
    code = referenceCode,
    name = name,
    favoritePoints = favoritePoints.toString(),
    trackableCount = trackableCount.toString(),
    isArchived = state.isArchived,
    isDisabled = !state.isAvailable,
    postedCoordinate = postedCoordinates,
    isPremiumOnly = state.isPremiumOnly,
    hasDraft = draftFinal,
    isFound = true,
    dnf = false,
    isAvailable = state.isAvailable,
    hasSolvedCoords = false,
    eventStartDateUtc = eventStartDateUtc,
    geoTourReferenceCode = geoTourInfo?.referenceCode,
)

/**
 * This is the only mapper here that fills eventEndDateUtc. Both event dates are millisecond values
 * converted through Date and formatIsoUtc, and a null date stays null. Ordinal is left at its
 * default.
 */
fun LiteGeocacheEntity.toCacheItem(draftFinal: Boolean = false) = HidesListItem.CacheItem(
    type = cacheType,
    code = refCode,
    name = name,
    favoritePoints = favoritePoints.toString(),
    trackableCount = trackableCount.toString(),
    isArchived = state.isArchived,
    isDisabled = !state.isAvailable,
    postedCoordinate = postedCoordinates,
    isPremiumOnly = state.isPremiumOnly,
    hasDraft = draftFinal,
    isFound = true,
    dnf = false,
    isAvailable = state.isAvailable,
    hasSolvedCoords = false,
    eventStartDateUtc = eventStartDate?.let { Date(it).formatIsoUtc() },
    eventEndDateUtc = eventEndDate?.let { Date(it).formatIsoUtc() },
    geoTourReferenceCode = geotourInfo?.referenceCode
)

/**
 * Flags come from callerSpecific: a non-null found marks the cache found, a non-null dnf marks
 * did-not-find, and non-null userCorrectedCoordinates mark solved coordinates. The type lookup
 * throws on an unknown typeId, as in the LiteGeocache mapper.
 */
fun LiteGeocacheOrdered.toCacheItem(draftFinal: Boolean = false) = HidesListItem.CacheItem(
    type = CacheType.entries.first { it.id == typeId },
    code = referenceCode,
    name = name,
    favoritePoints = favoritePoints.toString(),
    trackableCount = trackableCount.toString(),
    isArchived = state.isArchived,
    isDisabled = !state.isAvailable,
    postedCoordinate = postedCoordinates,
    ordinal = ordinal,
    isFound = callerSpecific.found != null,
    isPremiumOnly = state.isPremiumOnly,
    hasDraft = draftFinal,
    dnf = callerSpecific.dnf != null,
    isAvailable = state.isAvailable,
    hasSolvedCoords = callerSpecific.userCorrectedCoordinates != null,
    eventStartDateUtc = eventStartDateUtc,
    geoTourReferenceCode = geoTourInfo?.referenceCode,
)

/**
 * toHidesSortOption covers SortCriteria with five branches and no else. So the else here can only
 * receive ActiveLocation, which maps to RECENT.
 */
fun SortCriteria.toFindsSortOption() = when (this) {
    is SortCriteria.RecencyCriteria -> FindsSortOptions.RECENT
    is SortCriteria.CacheNameCriteria -> FindsSortOptions.CACHE_NAME
    is SortCriteria.DistanceCriteria -> FindsSortOptions.DISTANCE
    is SortCriteria.FavoritePointsCriteria -> FindsSortOptions.FAVORITE_POINTS
    else -> FindsSortOptions.RECENT
}

/**
 * With no else branch, adding a new SortCriteria subtype stops this when from compiling until the
 * subtype is mapped. The finds and other-hides mappers would instead send it to RECENT.
 */
fun SortCriteria.toHidesSortOption() = when (this) {
    is SortCriteria.RecencyCriteria -> HidesSortOptions.RECENT
    is SortCriteria.CacheNameCriteria -> HidesSortOptions.CACHE_NAME
    is SortCriteria.DistanceCriteria -> HidesSortOptions.DISTANCE
    is SortCriteria.FavoritePointsCriteria -> HidesSortOptions.FAVORITE_POINTS
    is SortCriteria.ActiveLocation -> HidesSortOptions.ACTIVE
}

/**
 * As in the finds mapper, ActiveLocation reaches the else branch and becomes RECENT.
 */
fun SortCriteria.toOtherHidesSortOption() = when (this) {
    is SortCriteria.RecencyCriteria -> OtherHidesSortOptions.RECENT
    is SortCriteria.CacheNameCriteria -> OtherHidesSortOptions.CACHE_NAME
    is SortCriteria.DistanceCriteria -> OtherHidesSortOptions.DISTANCE
    is SortCriteria.FavoritePointsCriteria -> OtherHidesSortOptions.FAVORITE_POINTS
    else -> OtherHidesSortOptions.RECENT
}
