package app.map.pins

import app.database.GeocacheDatabaseHelper
import app.icons.FavoriteItems
import app.icons.adventureIcon
import app.icons.geocacheIcon
import app.icons.waypointIcon
import app.state.CacheDownloader
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.database.geocaches.resolvePostedCoordinate
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.mainmap.map.MapMode
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.util.formatIsoUtc
import com.pridetix.geocaching.intro.util.isVisibleToUser
import com.pridetix.geocaching.intro.util.toLatLng
import java.util.Date

// region Queries

val MapItem.Cache.cacheType: CacheType get() = data.liteGeocache.cacheType

/**
 * Caches take their position from resolvePostedCoordinate. Adventures and waypoints use their
 * stored location directly.
 */
val MapItem.latLng: LatLng
    get() = when (this) {
        is MapItem.Cache -> resolvePostedCoordinate(data).toLatLng()
        is MapItem.Adventure -> data.location.toLatLng()
        is MapItem.WaypointItem -> waypoint.latLng
    }

/**
 * Codes double as marker titles that PinRenderer2 matches against pins, so they must not clash
 * across kinds. For example, adventure id 42 gives "AV42".
 */
val MapItem.code: String get() = when (this) {
    is MapItem.Cache -> data.liteGeocache.code
    is MapItem.Adventure -> "AV" + data.id
    is MapItem.WaypointItem -> waypoint.code
}

/**
 * User-created waypoints are keyed by localId and all others by guid. For example, localId 7 gives
 * "WP7".
 */
val Waypoint.code: String get() = if (isUserCreated) "WP$localId" else "WP$guid"

/**
 * username is only consulted for caches. Adventures and waypoints decide ownership from their own
 * flags.
 */
fun MapItem.isOwnedBy(username: String?): Boolean = when (this) {
    is MapItem.Cache -> data.liteGeocache.owner.code == username
    is MapItem.Adventure -> data.isOwned
    is MapItem.WaypointItem -> waypoint.isUserCreated
}

// endregion

// region Pin conversion

fun MapItem.Cache.toPin(user: CurrentUser): MapPin {
    val isOwned = isOwnedBy(user.referenceCode)
    val badgeState = FavoriteItems(
        favorites = data.liteGeocache.favoritePoints,
        foundByUser = if (CacheDownloader.mapMode is MapMode.Prefab) {
            false
        } else data.liteGeocache.userCoordinates.posted,
        requiresCoordinateInput = data.liteGeocache.userCoordinates.hasCoordinates
    )

    return MapPin(
        refCode = code,
        coordinate = latLng,
        favoriteItems = badgeState,
        mapResource = data.geocacheIcon(isOwned, data.isVisibleToUser(user, isOwned)),
        isEvent = cacheType.isEvent,
        foundDate = data.liteGeocache.placedDate?.let { Date(it).formatIsoUtc() },
        placedDate = data.liteGeocache.lastVisitedDate?.let { Date(it).formatIsoUtc() }
    )
}

/**
 * Adventures and waypoints never carry favorite badges and are never events.
 */
fun MapItem.Adventure.toPin(): MapPin =
    MapPin(
        refCode = code,
        coordinate = latLng,
        favoriteItems = FavoriteItems(),
        mapResource = data.adventureIcon,
        isEvent = false
    )

fun MapItem.WaypointItem.toPin(): MapPin =
    MapPin(
        refCode = code,
        coordinate = latLng,
        favoriteItems = FavoriteItems(),
        mapResource = waypoint.waypointIcon,
        isEvent = false
    )

/**
 * One pin per item, in input order.
 */
fun List<MapItem>.toPins(user: CurrentUser): List<MapPin> = map { item ->
    when (item) {
        is MapItem.Cache -> item.toPin(user)
        is MapItem.Adventure -> item.toPin()
        is MapItem.WaypointItem -> item.toPin()
    }
}

// endregion

// region ListItem conversion

fun Pinnable.toListItem(): CacheDownloader.ListItem = when (this) {
    is MapItem.Adventure -> CacheDownloader.ListItem.AdventureItem(
        code = code, coordinate = latLng, title = data.title
    )
    is MapItem.Cache -> CacheDownloader.ListItem.CacheItem(
        code = code, coordinate = latLng, name = data.liteGeocache.name
    )
}

// endregion

// region State application

/** Refresh volatile state (downloadedOffline) from the DB. */
fun List<Pinnable>.refreshStates(databaseHelper: GeocacheDatabaseHelper): List<Pinnable> =
    map { item ->
        if (item is MapItem.Cache) {
            // Mutates the cache in place, so the returned list holds the same instances. Non-cache
            // items pass through unchanged.
            item.downloadedOffline = databaseHelper.isInList(item.code)
        }
        item
    }

// endregion
