/*
 * Converts geocache list items from the newer model into the older GeocacheListItem shape and then
 * into GeocacheStub. It also maps between API coordinates and map LatLng, and builds plain text
 * from a legacy geocache's descriptions. Both stub builders go through toOldGeocacheListItem,
 * which copies each field and converts dates with toUTCDate.
 */
package com.pridetix.geocaching.intro.util

import com.welviro.api.geocache.GeocacheNote
import com.welviro.api.type.GeocacheListItem
import com.welviro.ktor.geocache.GeocacheCoordinates
import app.geocache.GeocacheListItem2
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.types.LegacyGeocache

fun GeocacheListItem2.toGeocacheStub() = GeocacheStub(toOldGeocacheListItem())

/**
 * The arguments are positional, so their order must match GeocacheListItem's constructor. The
 * note, the caller coordinates and the tour info become null when their source is null.
 */
fun GeocacheListItem2.toOldGeocacheListItem(): GeocacheListItem = GeocacheListItem(
    referenceCode,
    name,
    difficulty,
    terrain,
    favoritePoints,
    trackableCount,
    placedDate.toUTCDate(),
    placedBy,
    GeocacheListItem.Type(type.id),
    GeocacheListItem.ContainerType(cacheSize.id),
    GeocacheListItem.CallerSpecific(
        callerSpecificData.foundDate?.toUTCDate(),
        callerSpecificData.favorited,
        callerSpecificData.dnfDate?.toUTCDate(),
        callerSpecificData.lastModifiedDate?.toUTCDate(),
        callerSpecificData.note?.let { note ->
            GeocacheNote(
                note.dateTimeCreatedUtc.toUTCDate(),
                note.dateTimeUpdatedUtc.toUTCDate(),
                GeocacheNote.GeocacheReference(note.geocacheRefCode),
                note.noteText
            )
        },
        callerSpecificData.coordinates?.let {
            // These are the caller's own coordinates, kept apart from the cache's coordinates
            // passed further down.
            GeocacheListItem.Coordinates(it.latitude, it.longitude)
        }
    ),
    GeocacheListItem.State(
        state.archived,
        state.disabled,
        state.published,
        state.available,
        state.found,
        state.locked
    ),
    GeocacheListItem.Coordinates(coordinates.latitude, coordinates.longitude),
    GeocacheListItem.Owner(
        owner.accountId,
        owner.guid,
        owner.username,
        owner.publicGuid
    ),
    geoTourInfo?.let {
        GeocacheListItem.GeoTourInfo(
            it.title,
            it.description,
            it.id
        )
    }
)

fun GeocacheCoordinates.toLatLng() = LatLng(latitude, longitude)
fun LatLng.toCoordinate() = GeocacheCoordinates(latitude, longitude)

/**
 * The short text comes first. The long text follows after a blank line unless it is blank or equal
 * to the short text. With an empty short text, the long text is used without a separator.
 */
fun LegacyGeocache.formatDescription() : String {
    var description = StringBuilder()
    val shortDescriptionNoHtml = shortDescription?.stripHtml()?.trim()?.toString().orEmpty()
    description.append(shortDescriptionNoHtml)

    val longDescriptionNoHtml = longDescription?.stripHtml()?.trim()?.toString().orEmpty()
    // Both sides are compared after stripHtml and trim, so markup-only differences do not repeat
    // text.
    val isLongDescriptionDifferent = !longDescriptionNoHtml.isBlank() && description.toString() != longDescriptionNoHtml
    if (isLongDescriptionDifferent) {
        if (description.isNotBlank()) description.append("\n\n")
        description.append(longDescriptionNoHtml)
    }

    return description.toString()
}

fun List<GeocacheListItem2>.toGeocacheStubList(): List<GeocacheStub> = map { it.toGeocacheStub() }
