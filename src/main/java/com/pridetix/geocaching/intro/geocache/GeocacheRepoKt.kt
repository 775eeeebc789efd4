/*
 * Turns a list of geocache items from the network into local database rows and writes them off the
 * calling thread. For each item it builds a cache entity and a per-user data entity, both keyed by
 * the item's reference code. It then saves the cache rows and the user rows through the shared
 * database instance. The work runs in a coroutine launched on the application with the IO
 * dispatcher, so the function returns before any row is written.
 */
package com.pridetix.geocaching.intro.geocache

import com.welviro.api.type.GeocacheListItem
import com.pridetix.geocaching.intro.GeoApplication
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheEntity
import com.pridetix.geocaching.intro.database.geocaches.UserGeocacheDataEntity
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache
import com.pridetix.geocaching.intro.util.parseUtcDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Stores the caches and the caller's own data for them in the local database in the background.
fun upsertLiteCacheData(geocaches: List<GeocacheListItem>, timestampMs: Long) {
    // The coroutine is launched from the application object rather than from the caller, so it is
    // not cancelled with the caller's scope.
    val application = GeoApplication.instance
    application.launch(Dispatchers.IO) {
        // Builds one entity per list item, keyed by referenceCode. Every row gets the same
        // timestampMs, so one call marks one refresh batch. dateLastVisited is always stored
        // as null. An event date is null when it is absent or when parsing returns null.
        val liteGeos = geocaches.map {
            LiteGeocacheEntity(
                refCode = it.referenceCode,
                name = it.name,
                difficulty = it.difficulty.toFloat(),
                terrain = it.terrain.toFloat(),
                favoritePoints = it.favoritePoints,
                trackableCount = it.trackableCount,
                placedDate = it.placedDate.time,
                eventStartDate = it.eventStartDate?.let { d -> d.parseUtcDateTime()?.time },
                eventEndDate = it.eventEndDate?.let { d -> d.parseUtcDateTime()?.time },
                dateLastVisited = null,
                placedBy = it.placedBy,
                cacheType = CacheType.fromId(it.type.id),
                containerType = CacheSize.fromId(it.containerType.id),
                state = it.state.isLocked.let { lockStatus ->
                    LiteGeocache.GeocacheStatus(
                        isLocked = lockStatus,
                        isArchived = it.state.isArchived,
                        isPremiumOnly = it.state.isPremiumOnly,
                        isAvailable = it.state.isAvailable,
                        isPublished = it.state.isPublished,
                        isHighlyFavorited = it.state.isHighlyFavorited
                    )
                },
                postedCoordinates = Coordinate(
                    it.postedCoordinates.latitude,
                    it.postedCoordinates.longitude
                ),
                owner = LiteGeocache.GeocacheOwnerSummary(it.owner.code, it.owner.userName),
                geotourInfo = it.geoTourInfo?.let { g -> LiteGeocache.GeoTourInfo(g.referenceCode, g.name) },
                timeAdded = timestampMs
            )
        }
        // This is a second pass over the same list. It keeps what the caller has done with each
        // cache: found, DNF and will-attend dates become epoch milliseconds, or null when unset.
        // Corrected coordinates are null when the caller has not set any.
        val userData = geocaches.map {
            UserGeocacheDataEntity(
                geocacheRefCode = it.referenceCode,
                foundDate = it.callerSpecific.found?.time,
                dnfDate = it.callerSpecific.dnf?.time,
                willAttendDate = it.callerSpecific.willAttendDate?.time,
                correctedCoordinates = it.callerSpecific.userCorrectedCoordinates?.let { c ->
                    Coordinate(c.latitude, c.longitude)
                },
                favorited = it.callerSpecific.favorited,
                isUnlocked = it.callerSpecific.isUnlocked
            )
        }

        // Cache rows are written before user rows, and each DAO call receives the whole batch in
        // one call.
        GeoDatabase.getInstance().apply {
            this.liteGeocacheDao.upsertCaches(liteGeos)
            this.geocacheUserDataDao.insertGeocaches(userData)
        }
    }
}
