/*
 * Converts geocache records between network responses, the legacy UI model, the list-item model
 * and the database rows, and adds small helpers for visibility, ownership, descriptions and debug
 * output. Network objects flow either into database rows through networkToDatabaseGeocache or into
 * UI types through networkToListItem and networkToGeocache, with their UTC date strings parsed
 * along the way. LegacyGeocache and LiteGeocacheData convert both ways through
 * legacyToDatabaseGeocache and toLegacyGeocache, and toCachePairs builds map pins from the former
 * direction. Several converters apply !! to parsed placed and note dates, so a null parse result
 * throws instead of yielding a null field. The database converters stamp timeAdded with the
 * current clock time, so two calls on the same input give different rows.
 */
package com.pridetix.geocaching.intro.util

import com.pridetix.geocaching.intro.geocache.model.removeUnrecognized
import com.welviro.api.geocache.GeocacheNote
import com.welviro.api.type.Geocache
import com.welviro.api.type.GeocacheListItem
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheData
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheEntity
import com.pridetix.geocaching.intro.database.geocaches.UserGeocacheDataEntity
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.model.GeocacheFetcher
import com.pridetix.geocaching.intro.model.UserProfile
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.geocaches.FullGeocache
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheListItem2
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache
import com.pridetix.geocaching.intro.network.api.geocaches.ServerUnlockedCache
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.types.LegacyGeocache
import hu.akarnokd.rxjava.interop.RxJavaInterop
import java.util.Date
import kotlinx.coroutines.rx2.awaitFirst
import app.map.pins.MapItem

/**
 * Each legacy cache becomes a database-shaped LiteGeocacheData paired with its flagged state.
 * Because legacyToDatabaseGeocache looks up the cache and container types with first, one entry
 * with a type id absent from the enums makes the whole call throw NoSuchElementException.
 */
fun List<LegacyGeocache>.toCachePairs(): List<MapItem.Cache> = map {
    MapItem.Cache(it.legacyToDatabaseGeocache(), it.isFlagged)
}

/**
 * Bridges the RxJava 1 stream returned by fetch into RxJava 2 and suspends until its first item
 * arrives. If the stream completes without emitting, awaitFirst throws NoSuchElementException, and
 * a stream error is rethrown to the caller.
 */
suspend fun GeocacheFetcher.fetchCacheFromServerAsync(code: String): LegacyGeocache =
    RxJavaInterop.toV2Observable(fetch(code)).awaitFirst()

/**
 * Builds plain text from both descriptions: each is converted from HTML and trimmed, and a null
 * description counts as empty. With short "Hi" and long "Hi" the result is "Hi"; with a null short
 * and long "Walk" the result is "Walk" with no leading blank lines.
 */
fun LegacyGeocache.combinedDescription(): String {
    val builder = StringBuilder()
    val unstyledShort = if (shortDescription == null) "" else Util.fromHtmlToText(shortDescription).toString().trim()
    builder.append(unstyledShort)
    val unstyledLong = if (longDescription == null) "" else Util.fromHtmlToText(longDescription).toString().trim()
    // The long part is skipped when blank or when it equals the short part exactly, so identical
    // descriptions are not shown twice; the comparison runs after both texts are trimmed.
    if (unstyledLong.isNotBlank() && builder.toString() != unstyledLong) {
        // The blank-line separator is added only when a short part is present, so text made from
        // the long description alone starts without padding.
        if (builder.isNotBlank()) {
            builder.append("\n\n")
        }
        builder.append(unstyledLong)
    }
    return builder.toString()
}

/**
 * Takes the first entry whose type matches the traditional id and returns the max of its
 * difficulty range. If no such entry exists or the safe-call chain yields null, the fallback is
 * 2.0.
 */
fun List<ServerUnlockedCache>.getTraditionalMinRange(): Float {
    val min = this.find { it.type == CacheType.TRADITIONAL.id }?.difficulty?.max
    if (null != min) {
        return min
    }
    return 2.0f
}

/**
 * Same lookup as the difficulty variant, but it reads the max of the terrain range of the first
 * traditional entry, again falling back to 2.0 when nothing is found.
 */
fun List<ServerUnlockedCache>.getTraditionalMaxRange(): Float {
    val max = this.find { it.type == CacheType.TRADITIONAL.id }?.terrain?.max
    if (null != max) {
        return max
    }
    return 2.0f
}

/**
 * Prefers the owner's reference code and falls back to the public GUID, so the result is null only
 * when both are null.
 */
fun LegacyGeocache.getOwnerCode(): String? {
    return with(owner) {
        refCode ?: publicGuid
    }
}

/**
 * used to determine if geocache should be shown to the user
 * @param user supplies the user's premium membership state
 * @param restricted hides geocache
 */
fun LiteGeocacheData.isVisibleToUser(user: UserProfile, restricted: Boolean = false) =
    isVisible(user.isPremiumMember, restricted)

/**
 * used to determine if geocache should be shown to the user
 * @param isPremium is the users premium membership status during hiding check
 * @param isAccountRestricted hides any geocache
 */
fun LiteGeocacheData.isVisible(isPremium: Boolean, isAccountRestricted: Boolean): Boolean {
    // The checks run in order and each returns false at once, so the result is true only for a
    // non-premium user on an unrestricted account whose stored user row is not marked unlocked.
    // For example, isPremium false, isAccountRestricted false and isUnlocked false gives true.
    if (isPremium) {
        return false
    }

    if (isAccountRestricted) {
        return false
    }

    // The unlock flag is read from the per-user row kept next to the cache row, not from the cache
    // data itself.
    if (geocacheUserDataEntity.isUnlocked) {
        return false
    }

    return true
}

/**
 * A cache counts as complete only if its type id and container id both match an entry of CacheType
 * and CacheSize and its name, code and owner username are non-null. Any id absent from the enums
 * makes the result false.
 */
fun LegacyGeocache.isCompleteAndKnown(): Boolean {
    val knownCacheType = CacheType.entries.any { it.id == getCacheType().id }
    val knownContainerType = CacheSize.entries.any { it.id == containerType.containerTypeId }
    val hasData = null != name && null != code && null != owner.username
    return knownCacheType && knownContainerType && hasData
}

/**
 * A null username never matches; otherwise it matches when it equals either the profile's
 * reference code or its public GUID.
 */
fun UserProfile.matchesUsername(username: String?): Boolean {
    return username != null && (username == referenceCode || username == publicGuid)
}

/**
 * Builds a multi-line, JSON-like dump for logging. Descriptions are reported only by length and
 * logs, waypoints and attributes only by count, not by content, and trimIndent removes the shared
 * leading indentation of the template.
 */
fun LegacyGeocache.toDebugString() =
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
        isAvailable: $available,
        isHighlyFavorited: $isHighlyFavorited
    },
    UserInfo: {
        favorited: $hasBeenFavoritedByUser,
        isUnlocked: $isUnlockedForUser,
        foundDate: $foundDate,
        dnfDate: $dnfDate,
        willAttendDate: $willAttendDate,
        correctedCoords: {
            latitude: ${location?.latitude},
            longitude: ${location?.longitude}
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
 * convenience method for converting LatLng to Coordinate type
 */
fun LatLng.toCoordinate(): Coordinate {
    return Coordinate(latitude, longitude)
}

/**
 * wraps the network item converted by [networkToListItem] in a [GeocacheStub]
 */
fun GeocacheListItem2.toGeocacheStub(): GeocacheStub {
    // The list item is built by networkToListItem first, so the same requirement holds here: a
    // placed date that parses to null throws.
    return GeocacheStub(networkToListItem())
}

/**
 * convenience method for converting Coordinate to LatLng
 */
fun Coordinate.toLatLng(): LatLng {
    return LatLng(latitude, longitude)
}

/**
 * computes the bounds containing the posted coordinates of all caches
 */
fun List<GeocacheListItem>.computeBounds(): LatLngBounds {
    // Only posted coordinates are included, so user-corrected coordinates never widen the bounds.
    // LatLngBounds.Builder.build throws IllegalStateException when no point was included, which
    // happens for an empty list.
    val builder = LatLngBounds.builder()
    forEach { geocache ->
        builder.include(
            geocache.postedCoordinates.run {
                LatLng(latitude, longitude)
            })
    }
    return builder.build()
}

/**
 * converts the stored geocache data into a [LegacyGeocache] for UI use
 * !IMPORTANT! does not provide a list for hints [LegacyGeocache.encodedHints]
 */
fun LiteGeocacheData.toLegacyGeocache(): LegacyGeocache {
    // The stored record has two halves: the cache row supplies the shared cache fields, and the
    // user row supplies the found, DNF, favorite, unlock and corrected-coordinate state.
    val geocacheData = this.liteGeocache
    val userData = this.geocacheUserDataEntity

    val new_geocache = LegacyGeocache.Builder().run {
        setArchived(geocacheData.state.isArchived)
        // The stored type keeps only id and name, so the rebuilt cache type gets an empty
        // description.
        setCacheType(
        LegacyGeocache.CacheType(
            "",
            geocacheData.cacheType.id,
            geocacheData.cacheType.name
        ))
        setCode(geocacheData.refCode)
        setContainerType(
            LegacyGeocache.ContainerType(
                geocacheData.containerType.id,
                geocacheData.containerType.name
            ))

        // One stored timestamp feeds both the created date and the UTC placed date; when it is
        // null, neither field is set.
        val placedDate = geocacheData.placedDate

        if (placedDate != null) {
            setDateCreated(Date(placedDate))
        }

        // Stored dates are epoch milliseconds wrapped back into Date, and a null value leaves the
        // builder's field untouched.
        geocacheData.dateLastVisited?.let { setDateLastVisited((Date(it))) }
        setDifficulty(geocacheData.difficulty.toDouble())
        setFavoritePoints(geocacheData.favoritePoints)
        setHasBeenFavoritedByUser(userData.favorited)
        userData.isUnlocked.let { setUnlockedForUser(it) }
        setLocked(geocacheData.state.isLocked)
        setPremium(geocacheData.state.isPremiumOnly)
        setPublished(geocacheData.state.isPublished)
        setAvailable(geocacheData.state.isAvailable)
        setLatitude(geocacheData.postedCoordinates.latitude)
        setLongitude(geocacheData.postedCoordinates.longitude)
        setName(geocacheData.name)
        setPlacedBy(geocacheData.placedBy)
        setTerrain(geocacheData.terrain.toDouble())
        setTrackableCount(geocacheData.trackableCount)
        geocacheData.eventStartDate?.let { setEventStartDateUtc(Date(it)) }
        geocacheData.eventEndDate?.let { setEventEndDateUtc(Date(it)) }

        if (placedDate != null) {
            setUtcPlaceDate(Date(placedDate))
        }

        // The stored owner summary holds only a username and a reference code, so the other two
        // constructor arguments are passed as null.
        val owner_obj = LegacyGeocache.Owner(
            geocacheData.owner.username,
            null,
            null,
            geocacheData.owner.referenceCode
        )

        setOwner(owner_obj)

        setLite(true) // this is a lite cache
        // The draft GUID lives on the LiteGeocacheData wrapper rather than on either row; the
        // labeled this reaches it from inside the builder's run block.
        setDraftGuid(this@toLegacyGeocache.draftGuid)

        userData.foundDate?.let { setFoundDate(Date(it)) }

        // Only the reference code and name are stored for a tour, so the rebuilt tour info gets an
        // empty URL name.
        geocacheData.geotourInfo?.let { tour ->
            setGeoTourInfo(trail@ let {
                return@let GeocacheListItem.GeoTourInfo(tour.referenceCode,
                    "",
                    tour.name)
            })
        }

        userData.dnfDate?.let { setDnfDate(Date(it)) }
        // The corrected coordinates become the legacy location, while the posted coordinates set
        // above stay in latitude and longitude.
        userData.correctedCoordinates?.let { setLocation(it.toLatLng()) }

        build()
    }

    return new_geocache
}

/**
 * converts Legacy cache to database storable values
 */
fun LegacyGeocache.legacyToDatabaseGeocache(): LiteGeocacheData {

    // The code is the key shared by the user row and the cache row, which ties the two halves of
    // the stored record together.
    val refCode = this.code
    val userData = UserGeocacheDataEntity(
        refCode,
        foundDate = foundDate?.time,
        dnfDate = dnfDate?.time,
        willAttendDate = willAttendDate?.time,
        correctedCoordinates = location?.toCoordinate(),
        favorited = hasBeenFavoritedByUser,
        isUnlocked = isUnlockedForUser
    )

    // Difficulty and terrain narrow from Double to Float, a null owner reference code is stored as
    // an empty string, and the type lookups use first, so an unknown cache type or container id
    // throws NoSuchElementException.
    val geocache = LiteGeocacheEntity(
        refCode,
        name = name,
        difficulty = difficulty.toFloat(),
        terrain = terrain.toFloat(),
        favoritePoints = favoritePoints,
        trackableCount = trackableCount,
        placedDate = utcPlaceDate?.time,
        eventStartDate = eventStartDateUtc?.time,
        eventEndDate = eventEndDateUtc?.time,
        dateLastVisited = dateLastVisited?.time,
        placedBy = placedBy,
        cacheType = CacheType.entries.first { it.id == cacheType.geocacheTypeId },
        containerType = CacheSize.entries.first { it.id == containerType.containerTypeId },
        state = LiteGeocache.GeocacheStatus(
            isLocked,
            archived,
            isPremium,
            available,
            isPublished,
            isHighlyFavorited
        ),
        postedCoordinates = Coordinate(latitude, longitude),
        owner = LiteGeocache.GeocacheOwnerSummary(owner.refCode ?: "", owner.username),
        geotourInfo = this.geoTourInfo
            ?.let { LiteGeocache.GeoTourInfo(it.referenceCode, it.name) },
        timeAdded = System.currentTimeMillis()
    )

    // The legacy cache's draft GUID is carried into the wrapper next to the two rows.
    return LiteGeocacheData(geocache, userData, draftGuid)
}

/**
 * converts network data type to database storable values
 */
fun GeocacheListItem2.networkToDatabaseGeocache(): LiteGeocacheData {
    // The placed date is forced with !!, so a null parse result throws, while a last-visited date
    // that parses to null is stored as null. This converter always stores the event start and end
    // as null.
    val geocache = LiteGeocacheEntity(
        geotourInfo = this.geoTourInfo?.run { LiteGeocache.GeoTourInfo(this.referenceCode, name) },
        refCode = this.referenceCode,
        name = this.name,
        difficulty = this.difficulty,
        terrain = this.terrain,
        favoritePoints = this.favoritePoints,
        trackableCount = this.trackableCount,
        placedDate = placedDate.parseUtcDateTime()!!.time,
        eventStartDate = null,
        eventEndDate = null,
        dateLastVisited = dateLastVisited?.let { it.parseUtcDateTime()?.time },
        placedBy = this.placedBy,
        cacheType = CacheType.fromId(type),
        containerType = CacheSize.fromId(cacheSize),
        state = LiteGeocache.GeocacheStatus(
            isLocked = state.isLocked,
            isArchived = state.isArchived,
            isPremiumOnly = state.isPremiumOnly,
            isAvailable = state.isAvailable,
            isPublished = state.isPublished,
            isHighlyFavorited = state.isHighlyFavorited
        ),
        postedCoordinates = coordinates,
        owner = LiteGeocache.GeocacheOwnerSummary(owner.code, owner.userName),
        timeAdded = System.currentTimeMillis()
    )

    // The user row is keyed by the outer reference code; the labeled this is needed because run
    // rebinds this to callerSpecificData. Dates that parse to null are stored as null.
    val data = callerSpecificData.run {
        UserGeocacheDataEntity(
            this@networkToDatabaseGeocache.referenceCode,
            found?.let { it.parseUtcDateTime()?.time },
            dnf?.let { it.parseUtcDateTime()?.time },
            willAttendDate?.let { it.parseUtcDateTime()?.time },
            userCorrectedCoordinates,
            favorited,
            isUnlocked
        )
    }

    // Network list items carry no draft GUID, so the wrapper gets null.
    return LiteGeocacheData(geocache, data, null)
}

/**
 * Stub values are already typed, so type, size and the placed date are copied directly. The
 * last-visited, event and will-attend dates are always stored as null, and the posted LatLng is
 * turned into a Coordinate.
 */
fun GeocacheStub.toDatabaseGeocache(): LiteGeocacheData {
    val geocache = LiteGeocacheEntity(
        geotourInfo = geoTourInfo?.run { LiteGeocache.GeoTourInfo(this.referenceCode, name) },
        refCode = code,
        name = name,
        difficulty = difficulty.toFloat(),
        terrain = terrain.toFloat(),
        favoritePoints = favoritePoints,
        trackableCount = trackableCount,
        placedDate = placedDate.time,
        eventStartDate = null,
        eventEndDate = null,
        dateLastVisited = null,
        placedBy = placedBy,
        cacheType = type,
        containerType = size,
        state = LiteGeocache.GeocacheStatus(
            isLocked = isLocked,
            isArchived = archived,
            isPremiumOnly = premium,
            isAvailable = available,
            isPublished = published,
            isHighlyFavorited = highlyFavorited
        ),
        postedCoordinates = latLng.toCoordinate(),
        owner = LiteGeocache.GeocacheOwnerSummary(owner.refCode ?: "", owner.username),
        timeAdded = System.currentTimeMillis()
    )

    val data = UserGeocacheDataEntity(
        geocacheRefCode = code,
        foundDate = foundDate?.time,
        dnfDate = dnfDate?.time,
        willAttendDate = null,
        correctedCoordinates = correctedCoordinate?.toCoordinate(),
        favorited = isFavorited,
        isUnlocked = isUnlocked
    )
    // The stub's draft GUID is carried into the wrapper, as in the legacy converter.
    return LiteGeocacheData(geocache, data, draftGuid)
}


/**
 * converts network data type to domain used by the UI
 */
fun GeocacheListItem2.networkToListItem(): GeocacheListItem {
    // The event dates pass through as the network item's UTC strings.
    return GeocacheListItem(
        referenceCode = referenceCode,
        name = name,
        difficulty = difficulty.toDouble(),
        terrain = terrain.toDouble(),
        favoritePoints = favoritePoints,
        trackableCount = trackableCount,
        placedDate = placedDate.parseUtcDateTime()!!,
        eventStartDate = eventStartDateUtc,
        eventEndDate = eventEndDateUtc,
        placedBy = placedBy,
        type = GeocacheListItem.Type(id = type),
        containerType = GeocacheListItem.ContainerType(cacheSize),
        callerSpecific = GeocacheListItem.CallerSpecific(
            found = callerSpecificData.found?.let { it.parseUtcDateTime() },
            favorited = callerSpecificData.favorited,
            isUnlocked = callerSpecificData.isUnlocked,
            dnf = callerSpecificData.dnf?.let { it.parseUtcDateTime() },
            willAttendDate = callerSpecificData.willAttendDate?.let { it.parseUtcDateTime() },
            geocacheNote = callerSpecificData.geocacheNote?.run {
                // Both note timestamps are forced with !!, so a note whose created or updated
                // string parses to null throws NullPointerException and stops the whole
                // conversion.
                GeocacheNote(
                    dateTimeCreatedUtc.parseUtcDateTime()!!,
                    dateTimeUpdatedUtc.parseUtcDateTime()!!,
                    GeocacheNote.GeocacheReference(geocacheRefCode),
                    this.noteText
                )
            },
            userCorrectedCoordinates = callerSpecificData.userCorrectedCoordinates?.let {
                GeocacheListItem.Coordinates(
                    it.latitude,
                    it.longitude
                )
            }
        ),
        state = GeocacheListItem.State(
            isArchived = state.isArchived,
            isPremiumOnly = state.isPremiumOnly,
            isPublished = state.isPublished,
            isAvailable = state.isAvailable,
            isLocked = state.isLocked,
            isHighlyFavorited = state.isHighlyFavorited
        ),
        postedCoordinates = GeocacheListItem.Coordinates(
            latitude = coordinates.latitude,
            longitude = coordinates.longitude
        ),
        owner = GeocacheListItem.Owner(
            owner.guid,
            owner.code,
            owner.userName,
            owner.avatarUrl
        ),
        geoTourInfo = geoTourInfo?.run {
            GeocacheListItem.GeoTourInfo(
                referenceCode = this.referenceCode,
                urlName = this.urlName, name = this.name
            )
        }
    )
}


/**
 * Unrecognized attributes are dropped and the rest copied into an ArrayList, the list type the
 * Geocache constructor takes. The note is built once and used both standalone and inside
 * CallerSpecific.
 */
fun FullGeocache.networkToGeocache(): Geocache {
    // The note is parsed once, with both timestamps forced non-null as in networkToListItem,
    // before the large constructor call is assembled.
    val callerSpecific = cacheUserData
    val geocacheNote = callerSpecific.geocacheNote?.run {
        GeocacheNote(
            dateTimeCreatedUtc.parseUtcDateTime()!!,
            dateTimeUpdatedUtc.parseUtcDateTime()!!,
            GeocacheNote.GeocacheReference(referenceCode),
            this.noteText
        )
    }
    // Arguments are positional, so their order must follow the Geocache constructor. The event
    // dates pass through as the response's values, while the placed date is parsed and forced with
    // !!.
    return Geocache(
        shortDescription,
        longDescription,
        hints,
        geocacheNote,
        ArrayList(attributes.removeUnrecognized().map { item ->
            Geocache.AttributedState(item.id, item.isApplicable)
        }),
        dates.eventStart,
        dates.eventEnd,
        timezone,
        referenceCode,
        name,
        stats.difficulty.toDouble(),
        stats.terrain.toDouble(),
        stats.favoritePoints,
        stats.trackableCount,
        dates.placed.parseUtcDateTime()!!,
        placedBy,
        GeocacheListItem.Type(type),
        GeocacheListItem.ContainerType(size),
        GeocacheListItem.CallerSpecific(
            found = callerSpecific.found?.let { it.parseUtcDateTime() },
            favorited = callerSpecific.favorited,
            isUnlocked = callerSpecific.isUnlocked,
            dnf = callerSpecific.dnf?.let { it.parseUtcDateTime() },
            willAttendDate = callerSpecific.willAttendDate?.let { it.parseUtcDateTime() },
            geocacheNote = geocacheNote,
            userCorrectedCoordinates = callerSpecific.userCorrectedCoordinates?.let {
                GeocacheListItem.Coordinates(
                    it.latitude,
                    it.longitude
                )
            }
        ),
        GeocacheListItem.State(
            isArchived = state.isArchived,
            isPremiumOnly = state.isPremiumOnly,
            isPublished = state.isPublished,
            isAvailable = state.isAvailable,
            isLocked = state.isLocked,
            isHighlyFavorited = state.isHighlyFavorited
        ),
        GeocacheListItem.Coordinates(
            latitude = postedCoordinates.latitude,
            longitude = postedCoordinates.longitude
        ),
        GeocacheListItem.Owner(
            owner.guid,
            owner.code,
            owner.userName,
            owner.avatarUrl
        ),
        geoTourInfo?.run {
            GeocacheListItem.GeoTourInfo(
                referenceCode = this.referenceCode,
                urlName = this.urlName, name = this.name
            )
        },
        treasureInfo?.let { treasures ->
            ArrayList(treasures.map {
                GeocacheListItem.DigitalTreasureSummaryOld(
                    campaignId = it.campaignId,
                    treasureId = it.treasureId,
                )
            })
        },
        unpublishedState
    )
}
