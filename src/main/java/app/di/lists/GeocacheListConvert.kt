/*
 * Converts the waypoints, images, logs, attributes and other nested records of a downloaded list
 * item into app models. GeocacheListDownloadItem goes either to a LegacyGeocache, built through
 * its builder and then filled with those child records, or to the API Geocache type through one
 * constructor call. Nullable date strings are parsed with parseUtcDateTime only when present, so a
 * missing date stays null. The smaller extension functions further down do the per-record work for
 * both paths.
 */
package app.di.lists

import com.welviro.api.type.Geocache
import com.welviro.api.type.GeocacheListItem
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogEntity
import com.pridetix.geocaching.intro.database.geocaches.LogOwnerEntity
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.network.api.geocaches.AttributedState
import com.pridetix.geocaching.intro.network.api.geocaches.logs.GeocacheLog.GeocacheLogImage
import com.pridetix.geocaching.intro.network.api.lists.AdditionalWaypoint
import com.pridetix.geocaching.intro.network.api.lists.ChosenGeocacheAttribute
import com.pridetix.geocaching.intro.network.api.lists.GeoTourSummary
import com.pridetix.geocaching.intro.network.api.lists.GeocacheListDownloadItem
import com.pridetix.geocaching.intro.network.api.lists.GeocacheLog
import com.pridetix.geocaching.intro.network.api.lists.SerializableImage
import com.pridetix.geocaching.intro.network.api.lists.TreasureSummary
import com.pridetix.geocaching.intro.network.api.lists.UserWaypoint
import com.pridetix.geocaching.intro.types.Image
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.util.parseUtcDateTime
import com.pridetix.geocaching.intro.util.toLatLng

/**
 * Database conversion and utility method
 */

fun GeocacheListDownloadItem.toLegacyGeocache(): LegacyGeocache {
    // Inside apply, plain this is the builder, so every source field is reached through the
    // labelled this@toLegacyGeocache receiver.
    val geocache = LegacyGeocache.Builder().apply {
        // Size and type are looked up from the numeric ids; the legacy CacheType gets an empty
        // string as its first argument and takes only the id and name from the lookup.
        val size =
                CacheSize.fromId(this@toLegacyGeocache.containerType.id)
        val type = CacheType.fromId(this@toLegacyGeocache.type.id)
        val attributes = this@toLegacyGeocache.attributes.map { it.toGeocacheAttribute() }
        setAttributes(attributes)
        setCacheType(
            LegacyGeocache.CacheType(
                "",
                type.id,
                type.name
            )
        )
        setCode(this@toLegacyGeocache.referenceCode)
        setContainerType(
            LegacyGeocache.ContainerType(
                size.id,
                size.name
            )
        )
        // The location comes only from the caller's corrected coordinates, so it is null when the
        // user has not corrected them; the posted coordinates are stored separately through
        // setLatitude and setLongitude below.
        setLocation(this@toLegacyGeocache.callerSpecific.userCorrectedCoordinates?.toLatLng())

        // placedDate is parsed here for the creation date and again further down for the UTC place
        // date, so both fields always hold the same value.
        setDateCreated(this@toLegacyGeocache.placedDate.parseUtcDateTime())
        // The last-update date is taken from dateLastVisited, not from any edit timestamp of the
        // listing.
        setDateLastUpdate(this@toLegacyGeocache.dateLastVisited?.let { dateLastVisited ->
            dateLastVisited.parseUtcDateTime()
        })

        setDifficulty(this@toLegacyGeocache.difficulty)

        // Each optional date goes through let, so a null source skips parsing and passes null to
        // the setter.
        setDnfDate(this@toLegacyGeocache.callerSpecific.dnf?.let { dnf ->
            dnf.parseUtcDateTime()
        })
        setEncodedHints(this@toLegacyGeocache.hints)
        setEventEndDateUtc(this@toLegacyGeocache.eventEndDateUtc?.let { eventEndDateUtc ->
            eventEndDateUtc.parseUtcDateTime()
        })
        setEventStartDateUtc(this@toLegacyGeocache.eventStartDateUtc?.let { eventStartDateUtc ->
            eventStartDateUtc.parseUtcDateTime()
        })
        setCacheTimeZone(this@toLegacyGeocache.ianaTimezoneId)
        setFavoritePoints(this@toLegacyGeocache.favoritePoints)
        setFoundDate(this@toLegacyGeocache.callerSpecific.found?.let { found ->
            found.parseUtcDateTime()
        })
        // Geo tour info is set only when a summary exists; otherwise the setter is never called.
        // It builds the same GeoTourInfo that toGeoTourInfo returns.
        val summary = this@toLegacyGeocache.geoTourInfo
        if (summary != null) {
            setGeoTourInfo(
                GeocacheListItem.GeoTourInfo(
                    summary.referenceCode, summary.urlName, summary.name
                )
            )
        }
        setHasBeenFavoritedByUser(this@toLegacyGeocache.callerSpecific.favorited)
        setArchived(this@toLegacyGeocache.state.isArchived)
        // Lite and both description HTML flags are fixed to false whatever the source data holds.
        setLite(false)
        setLatitude(this@toLegacyGeocache.postedCoordinates.latitude)
        setLocked(this@toLegacyGeocache.state.isLocked)
        setLongDescription(this@toLegacyGeocache.longDescription)
        setLongDescriptionIsHtml(false)
        setLongitude(this@toLegacyGeocache.postedCoordinates.longitude)
        setName(this@toLegacyGeocache.name)
        setOwner(
            LegacyGeocache.Owner(
                this@toLegacyGeocache.owner.userName,
                this@toLegacyGeocache.owner.guid, this@toLegacyGeocache.owner.avatarUrl
            )
        )
        setPlacedBy(this@toLegacyGeocache.placedBy)
        setPremium(this@toLegacyGeocache.state.isPremiumOnly)

        setPublishDateUtc(this@toLegacyGeocache.publishDate?.let { publishDate ->
            publishDate.parseUtcDateTime()
        })
        setPublished(this@toLegacyGeocache.state.isPublished)
        setShortDescription(this@toLegacyGeocache.shortDescription)
        setShortDescriptionIsHtml(false)
        setTerrain(this@toLegacyGeocache.terrain)
        setTrackableCount(this@toLegacyGeocache.trackableCount)
        setUtcPlaceDate(this@toLegacyGeocache.placedDate.parseUtcDateTime())
        setWillAttendDate(
            this@toLegacyGeocache.callerSpecific.willAttendDate?.let { willAttendDate ->
                willAttendDate.parseUtcDateTime()
            })
    }
    // The child lists are filled after build() by calling addAll on the lists that the built
    // cache's getters return, not through builder setters.
    val cache: LegacyGeocache = geocache.build()
    val userWaypoints: ArrayList<Waypoint> = cache.userWaypoints
    userWaypoints.addAll(this@toLegacyGeocache.userWaypoints.map { it.toUserWaypoint() })
    val additionalWaypoints: ArrayList<Waypoint> = cache.additionalWaypoints
    // Additional waypoints are stamped with cache.code, which is the referenceCode set on the
    // builder above, so they carry the owning cache's code.
    additionalWaypoints.addAll(this@toLegacyGeocache.additionalWaypoints.map {
        it.toAdditionalWaypoint(
            cache.code
        )
    })
    val images: ArrayList<Image> = cache.images
    images.addAll(this@toLegacyGeocache.images.map { it.toImage() })
    val logs: ArrayList<GeocacheLogEntity> = cache.geocacheLogs
    logs.addAll(this@toLegacyGeocache.geocacheLogs.map { it.toDatabaseGeocacheLog() })
    // mergeWaypoints runs only after both the user and the additional waypoint lists have been
    // filled.
    cache.mergeWaypoints()
    return cache
}

/**
 * Copies a network log into the database entity, building the owner entity first. The entity takes
 * positional arguments, so their order must match the constructor's parameter order.
 */
fun GeocacheLog.toDatabaseGeocacheLog(): GeocacheLogEntity {
    val owner = LogOwnerEntity(
        this.logOwner.avatarUrl,
        this.logOwner.guid,
        this.logOwner.id,
        this.logOwner.findCount,
        this.logOwner.referenceCode,
        this.logOwner.username
    )
    // When updatedCoordinates is null, latitude and longitude are both stored as 0.0. A log
    // without updated coordinates therefore looks the same as one updated to the point 0,0.
    return GeocacheLogEntity(
        this.id,
        this.geocache.referenceCode,
        this.referenceCode,
        this.isTextRot13,
        this.imageCount,
        this.text,
        this.loggedDateUtc,
        this.logTypeId,
        this.updatedCoordinates?.latitude ?: 0.0,
        this.updatedCoordinates?.longitude ?: 0.0,
        this.images.map { image ->
            GeocacheLogImage(
                name = image.name,
                description = image.description,
                guid = image.guid,
                url = image.url,
                parentReferenceCode = image.parentReferenceCode,
                orderId = image.orderId,
                ownerReferenceCode = image.ownerReferenceCode
            )
        },
        owner,
        this.usedFavoritePoint,
    )
}

/**
 * Gives the same id and isApplicable pair as toGeocacheAttribute, but as Geocache.AttributedState,
 * which the toGeocache path uses.
 */
fun ChosenGeocacheAttribute.toAttributedState(): Geocache.AttributedState {
    return this.run { Geocache.AttributedState(this.id, this.isApplicable) }
}

/**
 * Copies only the campaign and treasure ids into the summary type that toGeocache puts in
 * treasureInfo.
 */
fun TreasureSummary.toDigitalTreasureSummary(): GeocacheListItem.DigitalTreasureSummaryOld {
    return this.run { GeocacheListItem.DigitalTreasureSummaryOld(this.campaignId, this.treasureId) }
}

/**
 * This is the network AttributedState variant, used by toLegacyGeocache for setAttributes.
 */
fun ChosenGeocacheAttribute.toGeocacheAttribute(): AttributedState {
    return this.run { AttributedState(this.id, this.isApplicable) }
}

/**
 * Builds the API Geocache in a single constructor call, with the source item as receiver inside
 * with(this).
 */
fun GeocacheListDownloadItem.toGeocache(): Geocache {
    return with(this) {
        // placedDate is forced with !!, so a placed date that parses to null throws
        // NullPointerException. The geocache note is converted twice, once for the top level and
        // once for callerSpecific. Attribute and treasure lists are collected into ArrayList, the
        // state's seventh argument is always false and unpublishedState is always null.
        Geocache(
            shortDescription = shortDescription,
            longDescription = longDescription,
            hints = hints,
            geocacheNote = callerSpecific.geocacheNote?.toApiNote(),
            attributes = attributes.map { it.toAttributedState() }.toCollection(ArrayList()),
            referenceCode = referenceCode,
            name = name,
            difficulty = difficulty,
            terrain = terrain,
            favoritePoints = favoritePoints,
            trackableCount = trackableCount,
            placedDate = placedDate.parseUtcDateTime()!!,
            placedBy = placedBy,
            type = GeocacheListItem.Type(type.id),
            containerType = GeocacheListItem.ContainerType(containerType.id),
            callerSpecific = GeocacheListItem.CallerSpecific(
                found = callerSpecific.found?.let { it.parseUtcDateTime() },
                favorited = callerSpecific.favorited,
                isUnlocked = callerSpecific.isUnlocked,
                dnf = callerSpecific.dnf?.let { it.parseUtcDateTime() },
                willAttendDate = callerSpecific.willAttendDate?.let {
                    // willAttendDate follows the same rule as found and dnf: it is parsed only
                    // when present, otherwise it stays null.
                    it.parseUtcDateTime()
                },
                geocacheNote = callerSpecific.geocacheNote?.toApiNote(),
                userCorrectedCoordinates = callerSpecific.userCorrectedCoordinates?.toGeocacheCoordinates()
            ),
            state = GeocacheListItem.State(
                state.isArchived,
                state.isPremiumOnly,
                state.isPublished,
                state.isAvailable,
                state.isLocked,
                state.isRecommended,
                false
            ),
            geoTourInfo = geoTourInfo?.toGeoTourInfo(),
            postedCoordinates = GeocacheListItem.Coordinates(
                postedCoordinates.latitude,
                postedCoordinates.longitude
            ),
            owner = GeocacheListItem.Owner(owner.guid, owner.code, owner.userName, owner.avatarUrl),
            treasureInfo = treasureInfo.map { it.toDigitalTreasureSummary() }.toCollection(ArrayList()),
            unpublishedState = null
        )
    }
}

/**
 * The full image URL is also used as the mobile (thumbnail) URL.
 */
fun SerializableImage.toImage(): Image =
    Image.Builder().setDescription(description).setImageGuid(guid).setUrl(url)
        .setName(name).setMobileUrl(url).build()

/**
 * Copies the reference code, URL name and name in that order. toLegacyGeocache builds the same
 * three-field value inline.
 */
fun GeoTourSummary.toGeoTourInfo(): GeocacheListItem.GeoTourInfo {
    return GeocacheListItem.GeoTourInfo(this.referenceCode, this.urlName, this.name)
}


/**
 * The caller supplies the geocache code because the source waypoint does not carry one. Latitude
 * and longitude are set only when coordinates exist; otherwise the builder keeps whatever it holds
 * by default.
 */
fun AdditionalWaypoint.toAdditionalWaypoint(geocacheCode: String): Waypoint {
    return Waypoint.Builder().apply {
        coordinates?.let { coordinates ->
            setLatitude(coordinates.latitude)
            setLongitude(coordinates.longitude)
        }
        // The title fills both the description and the name, while the waypoint's note becomes the
        // comment.
        setDescription(title)
        setComment(note)
        setGeocacheCode(geocacheCode)
        setGuid(guid)
        setPartiallyHidden(isPartiallyHidden)
        setName(title)
        setWptTypeId(typeId)
    }.build()
}

/**
 * Unlike additional waypoints, user waypoints read their coordinates without a null check. The
 * geocache code, account id and the associated additional waypoint guid come from the source
 * record itself.
 */
fun UserWaypoint.toUserWaypoint(): Waypoint {
    val waypoint = Waypoint.Builder()
    waypoint.apply {
        setAssociatedWaypointGuid(associatedAdditionalWaypoint)
        setUserId(accountId)
        setDescription(description)
        setGeocacheCode(geocacheCode)
        setId(id)
        setCorrectedCoordinate(isCorrectedCoordinate)
        setUserCompleted(isUserCompleted)
        setLatitude(coordinates.latitude)
        setLongitude(coordinates.longitude)
        // The posted date string is parsed with the same UTC parser used for the cache dates.
        setUtcEnteredDate(datePostedUtc.parseUtcDateTime())
        setName(title)
    }
    return waypoint.build()
}
