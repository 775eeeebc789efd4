/*
 * Holds helpers for geocache data. The page fetchers turn a total count and a page size into page
 * requests made one after another, then flatten every page's items into a single list; one variant
 * checks connectivity before each page. toGeocache maps a LegacyGeocache onto the API Geocache
 * shape. The unlock-range lookups return a bound from the first setting whose type matches, and
 * alphaFor maps a flag to an opacity.
 */
package com.pridetix.geocaching.intro.util

import android.content.Context
import com.welviro.api.type.Geocache
import com.welviro.api.type.GeocacheListItem
import com.welviro.api.type.PagedResponse
import com.welviro.commons.geocache.GeocacheType
import com.pridetix.geocaching.intro.network.api.geocaches.ServerUnlockedCache
import com.pridetix.geocaching.intro.network.api.geocaches.toAttributedStates
import com.pridetix.geocaching.intro.types.LegacyGeocache
import rx.Observable
import rx.functions.Func1

@Suppress("ObjectPropertyName")
object GeocacheConverter {
    private fun ensureAvailable(context: Context, int: Int) {
        // Throws a bare RuntimeException when Util.isNetworkConnected is false, so a stream calling this
        // ends with an error.
        if (!Util.isNetworkConnected(context)) throw RuntimeException()
    }

    /**
     * JvmStatic lets Java callers write GeocacheConverter.alphaFor without going through INSTANCE.
     */
    @JvmStatic
    fun alphaFor(enabled: Boolean): Float {
        if (enabled) return 1f
        return 0.5f
    }
    /**
     * concatMap subscribes to each page's observable only after the previous one completes, so
     * pages are fetched in index order and items keep that order. toList emits once, after the
     * last page. A total of 0 gives an empty range and an empty list, and an error on any page
     * ends the stream with no list.
     */
    fun fetchAllPages(
        total: Int,
        take: Int,
        scheduler: Func1<Int, Observable<PagedResponse<GeocacheListItem>>>
    ): Observable<List<GeocacheListItem>> {

        // Page indices run from 0 to the rounded-up page count minus 1. For example, total
        // 45 with take 20 requests pages 0, 1 and 2. A take of 0 throws ArithmeticException.
        val observable = Observable.range(0, (total + take - 1) / take)
            .concatMap(scheduler)
            .flatMapIterable { it.data }
            .toList()

        return observable
    }
    fun fetchAllPagesWithContext(
        context: Context,
        total: Int,
        take: Int,
        scheduler: Func1<Int, Observable<PagedResponse<GeocacheListItem>>>
    ): Observable<List<GeocacheListItem>> {

        // The connectivity check runs as range emits each index, ahead of concatMap requesting
        // that page. A failed check errors the stream, and items from pages already fetched are
        // lost because toList never emits.
        val observable = Observable.range(0, (total + take - 1) / take)
            .doOnNext { ensureAvailable(context, it) }
            .concatMap(scheduler)
            .flatMapIterable { it.data }
            .toList()

        return observable
    }

    /**
     * Fields LegacyGeocache does not carry are set to null: the note (also in callerSpecific)
     * and treasureInfo; a missing owner guid or code becomes an empty string.
     */
    fun toGeocache(geocache: LegacyGeocache) : Geocache{
        // Inside with, bare names read the LegacyGeocache's properties. Event dates are formatted
        // only when present and otherwise stay null. Type and container are wrapped from their
        // numeric ids.
        return with(geocache) {
            Geocache(
                shortDescription = shortDescription,
                longDescription = longDescription,
                hints = encodedHints,
                geocacheNote = null,
                attributes = ArrayList(attributes.toAttributedStates()),
                eventStartDate = eventStartDateUtc?.formatIsoUtc(),
                eventEndDate = eventEndDateUtc?.formatIsoUtc(),
                cacheTimeZone = cacheTimeZone,
                referenceCode = code,
                name = name,
                difficulty = difficulty,
                terrain = terrain,
                favoritePoints = favoritePoints,
                trackableCount = trackableCount,
                placedDate = utcPlaceDate,
                placedBy = placedBy,
                type = GeocacheListItem.Type(cacheType.geocacheTypeId),
                containerType = GeocacheListItem.ContainerType(containerType.containerTypeId),
                callerSpecific = GeocacheListItem.CallerSpecific(
                    found = foundDate,
                    favorited = hasBeenFavoritedByUser,
                    isUnlocked = isUnlockedForUser,
                    dnf = dnfDate,
                    willAttendDate = willAttendDate,
                    geocacheNote = null
                ),
                state = GeocacheListItem.State(
                    isArchived = archived,
                    isPremiumOnly = isPremium,
                    isPublished = isPublished,
                    isAvailable = available,
                    isLocked = isLocked,
                    isHighlyFavorited = isHighlyFavorited,
                ),
                postedCoordinates = GeocacheListItem.Coordinates(
                    latitude = latitude,
                    longitude = longitude,
                ),
                owner = GeocacheListItem.Owner(
                    guid = owner.publicGuid ?: "",
                    code = owner.refCode ?: "",
                    userName = owner.username,
                    avatarUrl = owner.avatarUrl
                ),
                geoTourInfo = geoTourInfo,
                treasureInfo = null,
                unpublishedState = unpublishedState,
            )
        }
    }
    /**
     * Scans in list order and returns the difficulty maximum of the first setting whose type
     * equals the given typeId. For settings with types [2, 3] and a typeId of 3, the second
     * entry's difficulty.max is returned. An empty list or no match gives 2f.
     */
    fun getUnlockStartRange(
        unlockSettings: List<ServerUnlockedCache>,
        geocacheType: GeocacheType
    ): Float {
        unlockSettings.forEach {
            val type = it.type
            val difficulty  = it.difficulty
            if (type == geocacheType.typeId) {
                return difficulty.max
            }
        }
        return 2f
    }
    /**
     * Uses the same first-match scan as getUnlockStartRange, but the local named difficulty holds
     * the terrain range, so terrain.max is returned; the fallback is again 2f.
     */
    fun getUnlockEndRange(
        unlockSettings: List<ServerUnlockedCache>,
        geocacheType: GeocacheType
    ): Float {
        unlockSettings.forEach {
            val type = it.type
            val difficulty  = it.terrain
            if (type == geocacheType.typeId) {
                return difficulty.max
            }
        }
        return 2f
    }
}
