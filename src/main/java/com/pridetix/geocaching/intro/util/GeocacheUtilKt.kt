/*
 * Converts geocache data between the server, database, map and legacy model shapes, and decides
 * whether a cache's difficulty and terrain fall inside the user's allowed ranges. Server list
 * items (GeocacheListItem2) become GeocacheListItem, GeocacheStub or LiteGeocacheData, and full
 * server responses become Geocache. LegacyGeocache and LiteGeocacheData convert in both
 * directions. LiteGeocacheData pairs a LiteGeocacheEntity holding the shared cache fields with a
 * UserGeocacheDataEntity holding the caller's found, DNF, favorite and corrected-coordinate data,
 * both keyed by the same reference code. The entities store dates as epoch milliseconds, the other
 * models use Date objects, and each conversion into LiteGeocacheData stamps lastUpdatedTimestamp
 * with the current time.
 */
package com.pridetix.geocaching.intro.util

import com.welviro.api.geocache.GeocacheNote
import com.welviro.api.type.Geocache
import com.welviro.api.type.GeocacheListItem
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheData
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheEntity
import com.pridetix.geocaching.intro.database.geocaches.UserGeocacheDataEntity
import com.pridetix.geocaching.intro.database.geocaches.hasCorrectedCoordinates
import com.pridetix.geocaching.intro.geocache.isEventType
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocache.model.findCacheSize
import com.pridetix.geocaching.intro.geocache.model.findCacheType
import com.pridetix.geocaching.intro.geocache.model.removeUnrecognized
import com.pridetix.geocaching.intro.map.rendering.MapPinModel
import com.pridetix.geocaching.intro.model.GeocacheFetcher
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.geocaches.FullGeocacheResponse
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheListItem2
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache
import com.pridetix.geocaching.intro.network.api.geocaches.ServerUnlockedCache
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.types.LegacyGeocache
import hu.akarnokd.rxjava.interop.RxJavaInterop
import kotlinx.coroutines.rx2.awaitFirst
import java.util.Date

/**
 * Each cache goes through toCacheBundle first, so a cache whose type id or container id has no
 * matching CacheType or CacheSize throws NoSuchElementException here. The downloaded flag is
 * passed to the pin separately from the bundle.
 */
fun List<LegacyGeocache>.toMarkers(): List<MapPinModel.CachePin> =
    map { geocache ->
        MapPinModel.CachePin(geocache.toCacheBundle(), geocache.isDownloaded)
    }

/**
 * Wraps the RxJava 1 observable from getNetworkObservable as an RxJava 2 observable and suspends
 * until its first item arrives. awaitFirst rethrows any error the observable signals and throws
 * NoSuchElementException if it completes without emitting.
 */
suspend fun GeocacheFetcher.fetchCacheFromServerAsync(cacheCode: String): LegacyGeocache {
    return RxJavaInterop.toV2Observable(getNetworkObservable(cacheCode)).awaitFirst()
}

/**
 * Both descriptions go through Util.fromHtmlToText and are trimmed, and a null description counts
 * as empty. The short text comes first, then the long text after a blank line. For example, short
 * "A" and long "B" give "A\n\nB", while a null short description and long "B" give just "B" with
 * no leading break.
 */
fun LegacyGeocache.buildDescription(): String {
    val builder = StringBuilder()

    val shortDesc = shortDescription?.let { Util.fromHtmlToText(it).toString().trim() } ?: ""
    val longDesc = longDescription?.let { Util.fromHtmlToText(it).toString().trim() } ?: ""

    builder.append(shortDesc)

    // The long text is skipped when it is blank or equal to the trimmed short text, so identical
    // descriptions appear only once.
    if (!longDesc.isBlank() && builder.toString() != longDesc) {
        if (!builder.isBlank()) {
            // if there's already shortDesc, give a line break
            builder.append("\n\n")
        }
        builder.append(longDesc)
    }
    return builder.toString()
}

/**
 * Takes the first entry whose type equals the traditional cache code and reads its difficulty
 * maximum. When there is no such entry, or its value is null, the result falls back to 2f.
 */
fun List<ServerUnlockedCache>.getTraditionalDifficulty(): Float =
    firstOrNull { it.type == CacheType.TRADITIONAL.code }?.difficulty?.max ?: 2f

/**
 * Uses the same lookup as getTraditionalDifficulty but reads the terrain maximum, with the same 2f
 * fallback.
 */
fun List<ServerUnlockedCache>.getTraditionalTerrain(): Float =
    firstOrNull { it.type == CacheType.TRADITIONAL.code }?.terrain?.max ?: 2f

/**
 * Prefers the owner's reference code and falls back to the public GUID when refCode is null.
 */
fun LegacyGeocache.getOwnerCode() = owner.refCode ?: owner.publicGuid

/**
 * Treats the user as the owner only when their reference code equals the cache owner's reference
 * code, then returns isUnlockedByRanges unchanged, so true here also means the cache is treated as
 * locked.
 */
fun LiteGeocacheData.isUnlockedForUser(
    user: UserProfile,
    serverUnlockedCaches: List<ServerUnlockedCache>
): Boolean {
    return isUnlockedByRanges(
        user.isPremium,
        user.referenceCode == liteGeocache.owner.referenceCode,
        serverUnlockedCaches
    )
}

/**
 * Checks this cache against the unlocked difficulty and terrain ranges for its cache type.
 * Returns true when the cache is locked; a cache type without a range counts as locked.
 */
fun LiteGeocacheData.isUnlockedByRanges(
    premiumUser: Boolean,
    ownsHitem: Boolean,
    serverUnlockedCaches: List<ServerUnlockedCache>
): Boolean {

    // The bypass checks come before the premium-status branch. A premium-only cache that the user
    // owns, or that already has corrected coordinates, therefore still returns false.
    return when {
        premiumUser ||                          // premium users bypass rules
                hasCorrectedCoordinates() ||    // we already have corrected coordinates
                ownsHitem ||                    // user owns this cache == bypass rules
                liteGeocache.geoTourInfo != null || // geotours bypass rules
                liteGeocache.cacheType.isEventType() || // events bypass rules
                liteGeocache.cacheType == CacheType.HQ || // hq bypass rules
                liteGeocache.cacheType == CacheType.LOCATIONLESS -> false // locationless bypass rules

        // This branch is reached only by non-premium users on caches that meet none of the bypass
        // conditions.
        liteGeocache.status.premium -> true // user's not premium and it's a premium cache == ALWAYS locked

        else -> {
            // check the difficulty ranges
            val availableRange =
                serverUnlockedCaches.find { it.type == liteGeocache.cacheType.code }
            // The range is matched by cache type code. If the server list holds several entries
            // for one type, find uses the first of them.
            if (availableRange != null) {
                val diffMin = availableRange.difficulty.min
                val diffMax = availableRange.difficulty.max
                val currDiff = liteGeocache.difficulty

                // Both ends of the range are inclusive. With a range of 1.0..3.0, a difficulty of
                // 3.0 is in range and 3.5 is not. If min is greater than max, the range is empty
                // and every value falls outside it.
                val diffInRange = currDiff in diffMin..diffMax

                val terrainMin = availableRange.terrain.min
                val terrainMax = availableRange.terrain.max
                val currTerrain = liteGeocache.terrain

                val terrainInRange = currTerrain in terrainMin..terrainMax

                // The cache is locked when either value falls outside its range. For example,
                // difficulty 2.0 in 1.0..3.0 with terrain 4.0 against 1.0..2.5 returns true.
                return !diffInRange || !terrainInRange
            } else {
                // no range for this cache type: locked
                return true
            }
        }
    }
}

val LegacyGeocache.isCompleteCache: Boolean
    get() {
        // The two type lookups here are the same ones that toCacheBundle performs with first.
        // Checking this property first avoids the exception that conversion throws for unknown
        // ids.
        val isCompleteCacheType = CacheType.values().any { it.code == geocacheType.code }
        val isCompleteContainerType =
            CacheSize.values().any { it.code == containerType.containerTypeId }

        // The cache is complete only if name, code and owner username are all non-null, in
        // addition to both type ids being recognized.
        val completeInfo = !(name == null || code == null || owner.username == null)

        return isCompleteCacheType && isCompleteContainerType && completeInfo
    }

/**
 * A null code never matches. Any other code matches when it equals either the user's reference
 * code or their public GUID.
 */
fun UserProfile.isUserCode(someCode: String?) =
    (someCode != null) && (someCode == referenceCode || someCode == publicGuid)

/**
 * Builds a readable multi-line dump of the cache. Descriptions, logs, waypoints and attributes are
 * reported only by length or count, not by their content.
 */
fun LegacyGeocache.toDebugString(): String =
    """
    Code: $code,
    guid: $guid,
    id: $id, 
    name: $name,
    url: $url,
    coords: {
        latitude: $latitude,
        longitude: $longitude
    },
    CacheType: {
        typeID: ${cacheType?.geocacheTypeId},
        typeName: ${cacheType?.geocacheTypeName},
        description: ${cacheType?.description}
    },
    ContainerType: {
        containerTypeId: ${containerType?.containerTypeId},
        containerTypeName: ${containerType?.containerTypeName}
    },
    draftGuid: $draftGuid,
    State: {
        isArchived: $archived,
        isLocked: $isLocked,
        isPremium: $isPremium,
        isPublished: $isPublished,
        isAvailable: $available
    },
    UserInfo: {
        favorited: $hasBeenFavoritedByUser,
        foundDate: $foundDate,
        dnfDate: $dnfDate,
        willAttendDate: $willAttendDate,
        correctedCoords: {
            latitude: ${correctedCoordinate?.latitude},
            longitude: ${correctedCoordinate?.longitude}
        }
    },
    Dates: {
        dateCreated: $dateCreated,
        dateLastUpdated: $dateLastUpdate,
        dateLastVisited: $dateLastVisited,
        publishDateUtc: $publishDateUtc,
        utcPlacedDate: $utcPlaceDate
    },
    placedBy: $placedBy,
    Owner: {
        username: ${owner?.username},
        refCode: ${owner?.refCode},
        guid: ${owner?.publicGuid},
        avatar: ${owner?.avatarUrl}
    },
    difficulty: $difficulty,
    terrain: $terrain,
    favoritePoints: $favoritePoints,
    trackableCount: $trackableCount,
    encodedHints: $encodedHints,
    longDescriptionLength: ${longDescription?.length},
    longDescriptionIsHTML: $longDescriptionIsHtml,
    shortDescription: ${shortDescription?.length},
    shortDescriptionIsHTML: $shortDescriptionIsHtml,
    cacheLogs: ${geocacheLogs?.size},
    additionalWaypoints: ${additionalWaypoints?.size},
    userWaypoints: ${userWaypoints?.size},
    geoTourInfo: {
        name: ${geoTourInfo?.name},
        url: ${geoTourInfo?.urlName},
        refCode; ${geoTourInfo?.referenceCode}
    },
    attributes: ${attributes.size},
    lastModified: $lastModified,
    isLite: $isLite
""".trimIndent()


/**
 * Copies latitude and longitude unchanged in both directions, here and in toLatLng.
 */
fun LatLng.toCoordinate() = Coordinate(latitude, longitude)

/**
 * Goes through toListItem, so the same date parsing and field mapping apply to the stub.
 */
fun GeocacheListItem2.toGeocacheStub() = GeocacheStub(this.toListItem())

fun Coordinate.toLatLng() = LatLng(latitude, longitude)

/**
 * The bounds cover each item's posted coordinates, and corrected coordinates are ignored.
 * LatLngBounds.Builder.build throws IllegalStateException when no point was included, so an empty
 * list fails.
 */
fun List<GeocacheListItem>.boundsOf(): LatLngBounds {
    val builder = LatLngBounds.builder()
    forEach {
        val coord = it.postedCoordinates
        builder.include(LatLng(coord.latitude, coord.longitude))
    }
    return builder.build()
}



/**
 * Rebuilds a LegacyGeocache from the stored entities and marks it as lite with setLite(true).
 */
fun LiteGeocacheData.toLegacyGeocache(): LegacyGeocache {

    val builder = with(liteGeocache) {
        LegacyGeocache.Builder().apply {
            setArchived(status.archived)
            // The type description is left as an empty string, because only the type code and name
            // are stored.
            setCacheType(
                LegacyGeocache.CacheType(
                    "",
                    cacheType.code,
                    cacheType.name
                )
            )
            setCode(referenceCode)
            setContainerType(
                LegacyGeocache.ContainerType(containerType.code, containerType.name)
            )
            // The stored placed date feeds both the creation date here and the UTC placed date
            // below. Null dates leave the builder's own defaults in place.
            placedDate?.let { setDateCreated(Date(it)) }
            dateLastVisited?.let { setDateLastVisited(Date(it)) }
            setDifficulty(difficulty.toDouble())
            setFavoritePoints(favoritePoints)
            setHasBeenFavoritedByUser(geocacheUserDataEntity.isFavorited)
            setLocked(status.locked)
            setPremium(status.premium)
            setPublished(status.published)
            setAvailable(status.available)
            setLatitude(postedCoordinates.latitude)
            setLongitude(postedCoordinates.longitude)
            setName(name)
            setPlacedBy(placedBy)
            setTerrain(terrain.toDouble())
            setTrackableCount(trackableCount)
            placedDate?.let { setUtcPlaceDate(Date(it)) }
            owner.let {
                // Only the owner's username and reference code are carried over, and the two
                // middle owner fields are null.
                setOwner(
                    LegacyGeocache.Owner(
                        it.username,
                        null,
                        null,
                        it.referenceCode
                    )
                )
            }
            setLite(true)
            setDraftGuid(draftGuid)
            geocacheUserDataEntity.foundDate?.let { setFoundDate(Date(it)) }
            geoTourInfo?.let {
                // The stored urlName and name are kept, and the reference code slot is an empty
                // string.
                setGeoTourInfo(
                    GeocacheListItem.GeoTourInfo(
                        it.urlName,
                        "",
                        it.name
                    )
                )
            }
            geocacheUserDataEntity.dnfDate?.let { setDnfDate(Date(it)) }
            geocacheUserDataEntity.correctedCoordinates?.let {
                setCorrectedCoordinate(
                    it.toLatLng()
                )
            }
        }
    }

    return builder.build()
}

/**
 * The type and container lookups use first, which throws NoSuchElementException for an id with no
 * CacheType or CacheSize. isCompleteCache tests exactly these two ids. dateCreated maps to
 * placedDate and utcPlaceDate maps to publishDateUtc.
 */
fun LegacyGeocache.toCacheBundle(): LiteGeocacheData {

    // Inside its own initializer, geoTourInfo still refers to the cache's property. Below this
    // point the name refers to the converted local value that is passed to the entity.
    val geoTourInfo = if (geoTourInfo != null) {
        LiteGeocache.GeoTourInfo(
            geoTourInfo.referenceCode,
            geoTourInfo.name
        )
    } else {
        null
    }

    // A null owner reference code is stored as an empty string, and lastUpdatedTimestamp records
    // the current time of conversion.
    val liteGeocacheEntity = LiteGeocacheEntity(
        referenceCode = code,
        name = name,
        difficulty = difficulty.toFloat(),
        terrain = terrain.toFloat(),
        favoritePoints = favoritePoints,
        trackableCount = trackableCount,
        placedDate = dateCreated?.time,
        publishDateUtc = utcPlaceDate?.time,
        dateLastVisited = dateLastVisited?.time,
        placedBy = placedBy,
        cacheType = CacheType.values().first { it.code == cacheType.geocacheTypeId },
        containerType = CacheSize.values().first { it.code == containerType.containerTypeId },
        status = LiteGeocache.GeocacheStatus(
            isLocked,
            archived,
            isPremium,
            available,
            isPublished
        ),
        postedCoordinates = Coordinate(latitude, longitude),
        owner = LiteGeocache.GeocacheOwnerSummary(owner.refCode ?: "", owner.username),
        geoTourInfo = geoTourInfo,
        lastUpdatedTimestamp = System.currentTimeMillis()
    )
    // The user-specific dates and the corrected coordinates go into a separate entity keyed by the
    // same code. Each date becomes epoch milliseconds, or null when absent.
    val userDataEntity = UserGeocacheDataEntity(
        referenceCode = code,
        foundDate = foundDate?.time,
        dnfDate = dnfDate?.time,
        willAttendDate = willAttendDate?.time,
        correctedCoordinates = correctedCoordinate?.toCoordinate(),
        isFavorited = hasBeenFavoritedByUser
    )
    return LiteGeocacheData(
        liteGeocache = liteGeocacheEntity,
        geocacheUserDataEntity = userDataEntity,
        draftGuid = draftGuid
    )
}


/**
 * Server dates arrive as strings and are parsed with parseUtcDateTime. placedDate is always
 * parsed, while dateLastVisited and the caller dates are parsed only when present. publishDateUtc
 * and draftGuid are left null because the list item carries neither.
 */
fun GeocacheListItem2.fromLiteGeocache(): LiteGeocacheData {

    val geoTourInfo = if (this.geoTourSummary != null) {
        LiteGeocache.GeoTourInfo(
            geoTourSummary!!.urlName,
            geoTourSummary!!.name
        )
    } else {
        null
    }

    // Difficulty and terrain are passed through unchanged, and the type and size are resolved
    // through findCacheType and findCacheSize rather than a first lookup.
    val geocacheEntity = LiteGeocacheEntity(
        referenceCode = code,
        name = name,
        difficulty = difficulty,
        terrain = terrain,
        favoritePoints = favoritePoints,
        trackableCount = trackableCount,
        placedDate = parseUtcDateTime(placedDate).time,
        publishDateUtc = null,
        dateLastVisited = dateLastVisited?.let { parseUtcDateTime(it) }?.time,
        placedBy = placedBy,
        cacheType = findCacheType(cacheTypeId),
        containerType = findCacheSize(containerTypeId),
        status = LiteGeocache.GeocacheStatus(
            status.locked,
            status.archived,
            status.premium,
            status.available,
            status.published
        ),
        postedCoordinates = postedCoordinates,
        owner = LiteGeocache.GeocacheOwnerSummary(
            owner.referenceCode,
            owner.username
        ),
        geoTourInfo = geoTourInfo,
        lastUpdatedTimestamp = System.currentTimeMillis()
    )

    // The corrected coordinates are taken as they arrive from the server, with no conversion.
    val userDataEntity = UserGeocacheDataEntity(
        referenceCode = code,
        correctedCoordinates = callerSpecific.correctedCoordinates,
        foundDate = callerSpecific.foundDate?.let { parseUtcDateTime(it) }?.time,
        dnfDate = callerSpecific.dnfDate?.let { parseUtcDateTime(it) }?.time,
        willAttendDate = callerSpecific.willAttendDate?.let { parseUtcDateTime(it) }?.time,
        isFavorited = callerSpecific.favorited
    )

    return LiteGeocacheData(
        liteGeocache = geocacheEntity,
        geocacheUserDataEntity = userDataEntity,
        draftGuid = null
    )

}

/**
 * The stub carries no last-visited date, publish date or will-attend date, so these are stored as
 * null. A null owner reference code becomes an empty string.
 */
fun GeocacheStub.fromGeocacheStub(): LiteGeocacheData {

    val geoTourInfo = if (this.geoTourInfo != null) {
        LiteGeocache.GeoTourInfo(
            geoTourInfo!!.referenceCode,
            geoTourInfo!!.name
        )
    } else {
        null
    }

    // Difficulty and terrain are narrowed to Float for the entity, and the stub's LatLng is
    // converted to a Coordinate.
    val geocacheEntity = LiteGeocacheEntity(
        referenceCode = code,
        name = name,
        difficulty = difficulty.toFloat(),
        terrain = terrain.toFloat(),
        favoritePoints = favoritePoints,
        trackableCount = trackableCount,
        placedDate = placedDate.time,
        publishDateUtc = null,
        dateLastVisited = null,
        placedBy = placedBy,
        cacheType = type,
        containerType = size,
        status = LiteGeocache.GeocacheStatus(
            isLocked,
            archived,
            premium,
            available,
            published
        ),
        postedCoordinates = latLng.toCoordinate(),
        owner = LiteGeocache.GeocacheOwnerSummary(
            owner.refCode ?: "", owner.username
        ),
        geoTourInfo = geoTourInfo,
        lastUpdatedTimestamp = System.currentTimeMillis()
    )

    val userDataEntity = UserGeocacheDataEntity(
        referenceCode = code,
        correctedCoordinates = correctedCoordinate?.toCoordinate(),
        foundDate = foundDate?.time,
        dnfDate = dnfDate?.time,
        willAttendDate = null,
        isFavorited = isFavorited
    )

    return LiteGeocacheData(geocacheEntity, userDataEntity, draftGuid)
}

/**
 * Widens difficulty and terrain to Double and parses each date string with parseUtcDateTime.
 * Unlike toGeocache, the state here also copies the favorited flag.
 */
fun GeocacheListItem2.toListItem() = GeocacheListItem(
    code = code,
    name = name,
    difficulty = difficulty.toDouble(),
    terrain = terrain.toDouble(),
    favoritePoints = favoritePoints,
    trackableCount = trackableCount,
    placedDate = parseUtcDateTime(placedDate),
    placedBy = placedBy,
    cacheType = GeocacheListItem.Type(cacheTypeId),
    containerType = GeocacheListItem.ContainerType(containerTypeId),
    callerSpecific = GeocacheListItem.CallerSpecific(
        foundDate = callerSpecific.foundDate?.let { parseUtcDateTime(it) },
        favorited = callerSpecific.favorited,
        dnfDate = callerSpecific.dnfDate?.let { parseUtcDateTime(it) },
        willAttendDate = callerSpecific.willAttendDate?.let { parseUtcDateTime(it) },
        note = callerSpecific.note?.let {
            // The note keeps its own reference code and has its created and updated dates parsed.
            GeocacheNote(
                parseUtcDateTime(it.dateCreated),
                parseUtcDateTime(it.dateUpdated),
                GeocacheNote.GeocacheReference(it.referenceCode),
                it.text
            )
        },
        correctedCoordinate = callerSpecific.correctedCoordinates?.let {
            GeocacheListItem.Coordinates(
                it.latitude,
                it.longitude
            )
        }
    ),
    state = GeocacheListItem.State(
        archived = status.archived,
        premium = status.premium,
        published = status.published,
        available = status.available,
        locked = status.locked,
        isFavorited = status.favorited
    ),
    postedCoordinates = GeocacheListItem.Coordinates(
        postedCoordinates.latitude,
        postedCoordinates.longitude
    ),
    owner = GeocacheListItem.Owner(
        userId = owner.userId,
        referenceCode = owner.referenceCode,
        name = owner.username,
        guid = owner.publicGuid
    ),
    geoTourInfo = geoTourSummary?.let {
        // Arguments are passed in the order urlName, referenceCode, name.
        GeocacheListItem.GeoTourInfo(it.urlName, it.referenceCode, it.name)
    }
)

/**
 * Attributes go through removeUnrecognized before they are mapped. When there are no digital
 * treasures, the field stays null, and an empty server list becomes an empty ArrayList.
 */
fun FullGeocacheResponse.toGeocache(): Geocache {
    // the same note instance is shared by the geocache and its caller specific info
    val note = callerSpecific.note?.run {
        // Inside run, this is the server note, so the cache's reference code has to be read
        // through this@toGeocache. The note is therefore tagged with the cache's code rather than
        // one stored in the note.
        GeocacheNote(
            parseUtcDateTime(dateCreated),
            parseUtcDateTime(dateUpdated),
            GeocacheNote.GeocacheReference(this@toGeocache.referenceCode),
            text
        )
    }

    // Difficulty, terrain, favorite points and trackable count come from the stats block, and the
    // placed date comes from dates.placed.
    return Geocache(
        code = code,
        name = name,
        guid = guid,
        callerSpecificNote = note,
        attributes = ArrayList(removeUnrecognized(this.attributes).map {
            Geocache.AttributedState(it.id, it.isApplicable)
        }),
        referenceCode = referenceCode,
        encodedHints = encodedHints,
        difficulty = stats.difficulty,
        terrain = stats.terrain,
        favoritePoints = stats.favoritePoints,
        trackableCount = stats.trackableCount,
        placedDate = parseUtcDateTime(dates.placed),
        placedBy = placedBy,
        cacheType = GeocacheListItem.Type(cacheTypeId),
        containerType = GeocacheListItem.ContainerType(containerTypeId),
        callerSpecificInfo = GeocacheListItem.CallerSpecific(
            foundDate = callerSpecific.foundDate?.let { parseUtcDateTime(it) },
            favorited = callerSpecific.favorited,
            dnfDate = callerSpecific.dnfDate?.let { parseUtcDateTime(it) },
            willAttendDate = callerSpecific.willAttendDate?.let { parseUtcDateTime(it) },
            note = note,
            correctedCoordinate = callerSpecific.correctedCoordinates?.let {
                GeocacheListItem.Coordinates(
                    it.latitude,
                    it.longitude
                )
            }
        ),
        state = GeocacheListItem.State(
            archived = status.archived,
            premium = status.premium,
            published = status.published,
            available = status.available,
            locked = status.locked
        ),
        postedCoordinates = GeocacheListItem.Coordinates(
            postedCoordinates.latitude,
            postedCoordinates.longitude
        ),
        owner = GeocacheListItem.Owner(
            userId = owner.userId,
            referenceCode = owner.referenceCode,
            name = owner.username,
            guid = owner.publicGuid
        ),
        geoTourInfo = geoTourSummary?.let {
            GeocacheListItem.GeoTourInfo(it.urlName, it.referenceCode, it.name)
        },
        digitalTreasures = digitalTreasures?.let { treasures ->
            ArrayList(treasures.map {
                GeocacheListItem.DigitalTreasureSummaryOld(
                    it.campaignId,
                    it.treasureId
                )
            })
        }
    )
}
