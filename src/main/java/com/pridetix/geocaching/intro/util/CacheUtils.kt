/*
 * Decides whether a cache should be held back from a non-premium user, and finds the difficulty
 * and terrain ceilings that the server's unlock settings allow for each cache type. isBlockedFor
 * is reached only through isVisibleFor, which first wraps a LegacyGeocache in a GeocacheStub. The
 * two apiPager overloads split a known cache count into page indexes, request each page through
 * the supplied function and gather every item into one list. toGeocache converts the legacy model
 * into the API Geocache type, and opacityFor maps an offline flag to an alpha value.
 */
package com.pridetix.geocaching.intro.util

import android.content.Context
import com.welviro.api.type.Geocache
import com.welviro.api.type.GeocacheListItem
import com.welviro.api.type.PagedResponse
import com.welviro.commons.geocache.GeocacheType
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.model.ProfileDateFormat
import com.pridetix.geocaching.intro.network.api.geocaches.PropertyDelegate
import com.pridetix.geocaching.intro.network.api.geocaches.ServerUnlockedCache
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.types.LegacyGeocache
import d7.CacheTypeChecks
import rx.Observable
import rx.functions.Func1

object CacheUtils {

    @JvmStatic
    fun opacityFor(offline: Boolean): Float {
        // Offline caches are drawn fully opaque and all others at half opacity.
        return if (offline) 1f
        else .5f
    }

    /**
     * The checks run in order and the first that applies decides the result: a missing stub is
     * blocked, a premium user is never blocked, and exempt caches and exempt types pass before any
     * unlock setting is consulted.
     */
    private fun isBlockedFor(user: ProfileDateFormat,
                             unlockSettings: List<ServerUnlockedCache>, stub: GeocacheStub?): Boolean {
        if (stub == null)
            return true

        if (user.isPremium)
            return false

        // If the cache has a subscriber lock reason or the user is the geocache owner, don't block it.
        if (stub.lockReason() != null ||
                (stub.owner.refCode != null && stub.owner.refCode == user.refCode()) ||
                (stub.owner.publicGuid != null && stub.owner.publicGuid == user.publicGuid()) ||
                stub.geoTourInfo?.referenceCode != null)
            return false

        // these are always okay
        val max = stub.type
        if (CacheTypeChecks.isSpecial(max) || max == CacheType.HQ || max == CacheType.LOCATIONLESS)
            return false

        // if cache is not premium let's see if free users can play with these
        if (!stub.premium) {
            // Both ranges are inclusive. For example, a matching type with difficulty range 1 to 2
            // and terrain range 1 to 2 unlocks a 1.5/2 cache but not a 1.5/3 one.
            for (unlock in unlockSettings) {
                val type = unlock.typeId()
                val terrain = unlock.terrainRange()
                val diff = unlock.difficultyRange()
                if (type == stub.type.id() &&
                        stub.difficulty >= diff.min() && stub.difficulty <= diff.max() &&
                        stub.terrain >= terrain.min() && stub.terrain <= terrain.max())
                    return false
            }
            // since free users can play with some caches but the current one didn't match let's block it
            return unlockSettings.isNotEmpty()
        }
        // Premium caches that reach this point are blocked for non-premium users.
        return true
    }

    fun apiPager(totalCacheCount: Int, pageSize: Int,
                      pageRequest: Func1<Int, Observable<PagedResponse<GeocacheListItem>>>): Observable<List<GeocacheListItem>> {
        // Uses ceiling division. For example, 45 caches with a page size of 20 give (45 + 19) / 20
        // = 3 pages, indexed 0 to 2. A count of 0 gives no pages and an empty list. A page size of
        // 0 throws ArithmeticException.
        val pages = (totalCacheCount + pageSize - 1) / pageSize
        // flatMap merges the page requests as they complete, so items can follow response order
        // rather than page order. toList emits only once every page has finished, and any page
        // error fails the whole result.
        return Observable
                .range(0, pages)
                .flatMap(pageRequest) //One request per page
                .flatMapIterable { it.data } //Unpack our PagedResponse
                .toList()
    }

    fun apiPager(context:Context, totalCacheCount: Int, pageSize: Int,
                      pageRequest: Func1<Int, Observable<PagedResponse<GeocacheListItem>>>): Observable<List<GeocacheListItem>> {
        val pages = (totalCacheCount + pageSize - 1) / pageSize
        return Observable
                .range(0, pages)
                .doOnNext {
                    if (!Util.isNetworkAvailable(context))
                        throw RuntimeException()
                }
                .flatMap(pageRequest) //One request per page
                .flatMapIterable { it.data } //Unpack our PagedResponse
                .toList()
    }

    fun toGeocache(geocache: LegacyGeocache): Geocache {
        // Arguments are matched to the constructor by position. The slots passed null, false or ""
        // receive no value from the legacy model, a missing owner publicGuid becomes "", and event
        // dates are formatted only when present.
        return Geocache(
                geocache.shortDescription,
                geocache.longDescription,
                geocache.encodedHints,
                null,
                ArrayList(PropertyDelegate.fromAttributes(geocache.attributes)),
                geocache.eventStartDateUtc?.formatDate(),
                geocache.eventEndDateUtc?.formatDate(),
                geocache.cacheTimeZone,
                geocache.code,
                geocache.name,
                geocache.difficulty,
                geocache.terrain,
                geocache.favoritePoints,
                geocache.trackableCount,
                geocache.utcPlaceDate,
                geocache.placedBy,
                GeocacheListItem.Type(geocache.cacheType().id()),
                GeocacheListItem.ContainerType(geocache.containerType.containerTypeId),
                GeocacheListItem.CallerSpecific(
                        geocache.foundDate,
                        geocache.hasBeenFavoritedByUser,
                        geocache.dnfDate,
                        geocache.willAttendDate,
                        null,
                        null
                ), GeocacheListItem.State(
                geocache.archived,
                geocache.isPremium,
                geocache.isPublished,
                geocache.available,
                geocache.isLocked,
                false,
                geocache.isHighlyFavorited
        ), GeocacheListItem.Coordinates(
                geocache.latitude,
                geocache.longitude
        ), GeocacheListItem.Owner(
                geocache.owner.publicGuid ?: "",
                "",
                geocache.owner.username,
                geocache.owner.avatarUrl
        ), geocache.geoTourInfo,
                null
        )
    }

    fun getMaxDifficultyFor(unlockSettings: List<ServerUnlockedCache>, geocacheType: GeocacheType): Float {
        // The first entry for the type wins. When no entry matches, the method returns 2.
        for (unlock in unlockSettings) {
            val typeId = unlock.typeId()
            val difficultyRange = unlock.difficultyRange()
            if (typeId == geocacheType.id()) {
                return difficultyRange.max()
            }
        }
        return 2f
    }

    fun getMaxTerrainFor(unlockSettings: List<ServerUnlockedCache>, geocacheType: GeocacheType): Float {
        // This works the same way as getMaxDifficultyFor but reads the terrain range, again
        // falling back to 2.
        for (unlock in unlockSettings) {
            val typeId = unlock.typeId()
            val terrainRange = unlock.terrainRange()
            if (typeId == geocacheType.id()) {
                return terrainRange.max()
            }
        }
        return 2f
    }

    fun isVisibleFor(user: ProfileDateFormat, unlockSettings: List<ServerUnlockedCache>, geocache: LegacyGeocache?): Boolean {
        // Returns isBlockedFor's answer for the wrapped geocache, and true when the geocache is
        // null.
        return geocache?.let { isBlockedFor(user, unlockSettings, GeocacheStub(geocache)) } ?: true
    }
}
