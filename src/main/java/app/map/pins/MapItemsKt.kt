/*
 * Extension functions over MapItem derive a position, a string code and ownership for each
 * variant, then turn items into MapPin values for the map or GeocacheListItem values for the list.
 * toPins sends each item to its own variant's toPin, and only the Cache path reads the current
 * user and CacheDownloader.mapMode. refreshStates updates each Cache's downloadedOffline flag in
 * place from the database and returns the same items.
 */
package app.map.pins

import app.database.GeocacheDatabaseHelper
import app.icons.FavoriteItems
import app.icons.adventureIcon
import app.icons.geocacheIcon
import app.icons.waypointIcon
import app.state.CacheDownloader
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.database.geocaches.hasUserCoordinates
import com.pridetix.geocaching.intro.database.geocaches.hasUserPostedCoordinates
import com.pridetix.geocaching.intro.database.geocaches.resolvePostedCoordinate
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.mainmap.listview.ListItem.GeocacheListItem
import com.pridetix.geocaching.intro.mainmap.map.MapMode
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.util.formatIsoUtc
import com.pridetix.geocaching.intro.util.isVisibleToUser
import com.pridetix.geocaching.intro.util.toLatLng
import java.util.Date

// region Queries

val MapItem.Cache.cacheType: CacheType get() = data.liteGeocache.cacheType

val MapItem.latLng: LatLng
    get() = when (this) {
        is MapItem.Cache -> data.resolvePostedCoordinate.toLatLng()
        is MapItem.Adventure -> data.location.toLatLng()
        is MapItem.WaypointItem -> waypoint.toLatLng()
    }

/**
 * The code becomes the pin's refCode, which PinRenderer2 matches against marker titles; adventures
 * get an "AV" prefix on their id, so adventure id 12 yields "AV12".
 */
val MapItem.code: String get() = when (this) {
    is MapItem.Cache -> data.liteGeocache.refCode
    is MapItem.Adventure -> "AV" + data.id
    is MapItem.WaypointItem -> waypoint.code
}

/**
 * User-created waypoints are keyed by localId and all others by guid, both under the "WP" prefix,
 * so localId 5 gives "WP5".
 */
val Waypoint.code: String get() = if (isUserCreated) "WP$localId" else "WP$guid"

/**
 * Only caches compare against username, using the owner's referenceCode; adventures and waypoints
 * ignore the argument and use their own flags, so a null username can match only a null owner
 * referenceCode.
 */
fun MapItem.isOwnedBy(username: String?): Boolean = when (this) {
    is MapItem.Cache -> data.liteGeocache.owner.referenceCode == username
    is MapItem.Adventure -> data.isOwned
    is MapItem.WaypointItem -> waypoint.isUserCreated
}

// endregion

// region Pin conversion

fun MapItem.Cache.toPin(user: CurrentUser): MapPin {
    // Ownership is computed once and feeds both the icon choice and the visibility check.
    val isOwned = isOwnedBy(user.referenceCode)
    // In Prefab map mode the highly-favorited badge is always off; in any other mode it follows
    // whether the user posted coordinates.
    val badgeState = FavoriteItems(
        favoritePoints = data.liteGeocache.favoritePoints,
        isHighlyFavorited = if (CacheDownloader.mapMode is MapMode.Prefab) {
            false
        } else data.hasUserPostedCoordinates,
        isVisible = data.hasUserCoordinates
    )

    // label and description are set only when placedDate or dateLastVisited is non-null, each
    // formatted with formatIsoUtc.
    return MapPin(
        refCode = code,
        location = latLng,
        favoriteItems = badgeState,
        iconData = data.geocacheIcon(isOwned, data.isVisibleToUser(user, isOwned)),
        isFavorite = cacheType.isEvent,
        label = data.liteGeocache.placedDate?.let { Date(it).formatIsoUtc() },
        description = data.liteGeocache.dateLastVisited?.let { Date(it).formatIsoUtc() }
    )
}

/**
 * Adventures and waypoints need no user, get empty badges and are never marked favorite.
 */
fun MapItem.Adventure.toPin(): MapPin =
    MapPin(
        refCode = code,
        location = latLng,
        favoriteItems = FavoriteItems(),
        iconData = data.adventureIcon(),
        isFavorite = false
    )

fun MapItem.WaypointItem.toPin(): MapPin =
    MapPin(
        refCode = code,
        location = latLng,
        favoriteItems = FavoriteItems(),
        iconData = waypoint.waypointIcon(),
        isFavorite = false
    )

/**
 * Output keeps the input's order and size, one pin per item.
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

fun Pinnable.toListItem(): GeocacheListItem = when (this) {
    is MapItem.Adventure -> GeocacheListItem.AdventureListItem(
        data
    )
    is MapItem.Cache -> GeocacheListItem.CacheListItem(
        this
    )
}

// endregion

// region State application

/** Refresh volatile state (downloadedOffline) from the DB. */
fun List<Pinnable>.refreshStates(databaseHelper: GeocacheDatabaseHelper): List<Pinnable> =
    map { item ->
        if (item is MapItem.Cache) {
            // downloadedOffline is a var, so this mutates the existing Cache; any other holder of
            // the same instances sees the new flag as well.
            item.downloadedOffline = databaseHelper.isInList(item.code)
        }
        item
    }

// endregion
