/*
 * Builds a full LegacyGeocache for a cache code from several server calls, stores it in the local
 * database and returns the stored record. The load methods try local sources first and go to the
 * server only when those give nothing, except loadGeocache, which always ends with a server fetch.
 * fetchLegacyCacheFromServer runs five requests at once. Only the geocache and log results can
 * fail the load; waypoints and images degrade to empty lists. The private converters turn network
 * types into the Image, Waypoint and LegacyGeocache builders' output.
 */
package com.pridetix.geocaching.intro.model

import android.content.Context
import android.util.Log
import app.database.GeocacheDatabaseHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import com.welviro.api.type.GeocacheListItem
import com.pridetix.geocaching.intro.database.geocaches.GeocacheLogEntity
import com.pridetix.geocaching.intro.geocache.GeocacheRepo
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocacheactivity.GeocacheLogRepo
import com.pridetix.geocaching.intro.network.api.geocaches.CacheImage
import com.pridetix.geocaching.intro.network.api.geocaches.CacheImagesResponse
import com.pridetix.geocaching.intro.network.api.geocaches.FullGeocache
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi
import com.pridetix.geocaching.intro.network.api.waypoints.AdditionalWaypoint
import com.pridetix.geocaching.intro.network.api.waypoints.AdditionalWaypointsForCache
import com.pridetix.geocaching.intro.network.api.waypoints.CacheUserWaypointsResponse
import com.pridetix.geocaching.intro.network.api.waypoints.UserCacheWaypoint
import com.pridetix.geocaching.intro.network.api.waypoints.WaypointsApi
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.types.Image
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.util.ApiResult
import com.pridetix.geocaching.intro.util.fromLegacy
import com.pridetix.geocaching.intro.util.fromLegacyCoordinates
import com.pridetix.geocaching.intro.util.getWaypointTypeLabel
import com.pridetix.geocaching.intro.util.networkToGeocache
import com.pridetix.geocaching.intro.util.parseUtcDateTime
import com.pridetix.geocaching.intro.util.toLatLng
import com.pridetix.geocaching.intro.util.toLegacyGeocache
import java.util.Locale

/**
 * Combines the database helper, the geocache and waypoint APIs, the log repo and the lite-data
 * repo; the context is used only to resolve waypoint type label strings.
 */
class LegacyGeocacheRepo(
    private val dbHelper: GeocacheDatabaseHelper,
    private val context: Context,
    private val geocacheLogRepo: GeocacheLogRepo,
    private val geocacheApi: GeocacheApi,
    private val waypointsApi: WaypointsApi,
    private val geocacheRepo: GeocacheRepo
) {
    private fun toImage(image: CacheImage): Image {
        // The mobile URL reuses the regular image URL.
        return Image.Builder()
            .setDescription(image.description)
            .setImageGuid(image.guid)
            .setUrl(image.url)
            .setName(image.name)
            .setMobileUrl(image.url)
            .build()
    }

    /**
     * Copies the server record into a LegacyGeocache. Waypoints, images and logs are then appended
     * to the built object's lists, and mergeWaypoints runs last so it sees both user and
     * additional waypoints.
     */
    private fun createLegacyGeocache(
        fullGeocache: FullGeocache,
        logs: List<GeocacheLogEntity>,
        userWaypointsList: List<UserCacheWaypoint>,
        additionalWaypointsList: List<AdditionalWaypoint>,
        imagesList: List<CacheImage>
    ): LegacyGeocache {
        val builder = LegacyGeocache.Builder()
        val size = CacheSize.fromId(fullGeocache.size)
        val type = CacheType.fromId(fullGeocache.type)

        builder.setAttributes(fullGeocache.attributes)
        builder.setCacheType(LegacyGeocache.CacheType("", type.id, type.name))
        builder.setCode(fullGeocache.referenceCode)
        builder.setContainerType(
            LegacyGeocache.ContainerType(
                size.id,
                size.name
            )
        )
        // location holds only the user-corrected coordinates and stays null when there is no
        // correction; posted coordinates go to latitude and longitude below.
        // loadFullGeocacheWithCorrectedCoords relies on this null check.
        builder.setLocation(fullGeocache.cacheUserData.userCorrectedCoordinates?.toLatLng())
        builder.setDateCreated(fullGeocache.dates.placed.parseUtcDateTime())
        builder.setDateLastUpdate(fullGeocache.dates.lastVisited?.parseUtcDateTime())
        builder.setDifficulty(fullGeocache.stats.difficulty.toDouble())
        builder.setDnfDate(fullGeocache.cacheUserData.dnf?.parseUtcDateTime())
        builder.setEncodedHints(fullGeocache.hints)
        builder.setEventEndDateUtc(fullGeocache.dates.eventEnd?.parseUtcDateTime())
        builder.setEventStartDateUtc(fullGeocache.dates.eventStart?.parseUtcDateTime())
        builder.setCacheTimeZone(fullGeocache.timezone)
        builder.setFavoritePoints(fullGeocache.stats.favoritePoints)
        builder.setFoundDate(fullGeocache.cacheUserData.found?.parseUtcDateTime())
        fullGeocache.geoTourInfo?.let {
            builder.setGeoTourInfo(
                GeocacheListItem.GeoTourInfo(
                    it.referenceCode,
                    it.urlName,
                    it.name
                )
            )
        }
        builder.setHasBeenFavoritedByUser(fullGeocache.cacheUserData.favorited)
        builder.setArchived(fullGeocache.state.isArchived)
        // Marked as not lite because it comes from the full server record rather than lite data.
        builder.setLite(false)
        builder.setLatitude(fullGeocache.postedCoordinates.latitude)
        builder.setLocked(fullGeocache.state.isLocked)
        builder.setLongDescription(fullGeocache.longDescription)
        builder.setLongDescriptionIsHtml(false)
        builder.setLongitude(fullGeocache.postedCoordinates.longitude)
        builder.setName(fullGeocache.name)
        builder.setOwner(
            LegacyGeocache.Owner(
                fullGeocache.owner.userName,
                fullGeocache.owner.guid,
                fullGeocache.owner.avatarUrl,
                fullGeocache.owner.code
            )
        )
        builder.setPlacedBy(fullGeocache.placedBy)
        builder.setPremium(fullGeocache.state.isPremiumOnly)
        builder.setPublishDateUtc(fullGeocache.dates.published?.parseUtcDateTime())
        builder.setEventStartDateUtc(fullGeocache.dates.eventStart?.parseUtcDateTime())
        builder.setEventEndDateUtc(fullGeocache.dates.eventEnd?.parseUtcDateTime())
        builder.setPublished(fullGeocache.state.isPublished)
        builder.loadHighlyFavorited()
        builder.setShortDescription(fullGeocache.shortDescription)
        builder.setShortDescriptionIsHtml(false)
        builder.setTerrain(fullGeocache.stats.terrain.toDouble())
        builder.setTrackableCount(fullGeocache.stats.trackableCount)
        builder.setUnpublishedState(fullGeocache.unpublishedState)
        builder.setUtcPlaceDate(fullGeocache.dates.placed.parseUtcDateTime())
        builder.setWillAttendDate(fullGeocache.cacheUserData.willAttendDate?.parseUtcDateTime())

        val geocache = builder.build()
        geocache.userWaypoints.addAll(userWaypointsList.map { toUserWaypoint(it) })
        geocache.additionalWaypoints.addAll(
            additionalWaypointsList.map {
                // Each additional waypoint is tagged with the built geocache's code, which comes
                // from referenceCode.
                toAdditionalWaypoint(
                    it,
                    geocache.code
                )
            }
        )
        geocache.images.addAll(imagesList.map { toImage(it) })
        geocache.geocacheLogs.addAll(logs)
        // Runs after all three waypoint and image lists are filled, so the merge works on the
        // complete set.
        geocache.mergeWaypoints()
        return geocache
    }

    /**
     * Coordinates are optional here; when they are null the builder's latitude and longitude are
     * never set. The title becomes the description, and the visible name is the localized label
     * string for the waypoint type.
     */
    private fun toAdditionalWaypoint(
        waypoint: AdditionalWaypoint,
        code: String
    ): Waypoint {
        val builder = Waypoint.Builder()
        waypoint.coordinates?.let {
            builder.setLatitude(it.latitude)
            builder.setLongitude(it.longitude)
        }
        builder.setDescription(waypoint.title)
        builder.setComment(waypoint.note)
        builder.setGeocacheCode(code)
        builder.setGuid(waypoint.guid)
        builder.setPartiallyHidden(waypoint.isPartiallyHidden)
        builder.setName(context.getString(waypoint.getWaypointTypeLabel()))
        builder.setWptTypeId(waypoint.typeId)
        return builder.build()
    }

    /**
     * Unlike additional waypoints, user waypoints always carry coordinates.
     * associatedAdditionalWaypoint links the entry to an additional waypoint by guid.
     */
    private fun toUserWaypoint(waypoint: UserCacheWaypoint): Waypoint {
        val builder = Waypoint.Builder()
        builder.setAssociatedWaypointGuid(waypoint.associatedAdditionalWaypoint)
        builder.setUserId(waypoint.accountId)
        builder.setDescription(waypoint.description)
        builder.setGeocacheCode(waypoint.geocacheCode)
        builder.setId(waypoint.id)
        builder.setCorrectedCoordinate(waypoint.isCorrectedCoordinate)
        builder.setUserCompleted(waypoint.isUserCompleted)
        builder.setLatitude(waypoint.coordinates.latitude)
        builder.setLongitude(waypoint.coordinates.longitude)
        builder.setUtcEnteredDate(waypoint.datePostedUtc.parseUtcDateTime())
        builder.setName(waypoint.title)

        return builder.build()
    }

    suspend fun fetchLegacyCacheFromServer(code: String): ApiResult<LegacyGeocache, NetworkFailure> =
        withContext(Dispatchers.IO) {
            // Uppercasing with a fixed locale keeps the code independent of the device locale; for
            // example "gc12ab" becomes "GC12AB" in every locale.
            val upperCaseCode = code.uppercase(Locale.ENGLISH)
            // All five calls start before any await, so they run concurrently inside the IO
            // context and the total wait is about that of the slowest call.
            val geocacheCall = async { geocacheApi.getGeocache(upperCaseCode) }
            val logsCall = async { geocacheLogRepo.getFirstPageWhenNotStaleWithFallback(upperCaseCode) }
            val userWaypointsCall = async { waypointsApi.getWaypointsForCache(upperCaseCode) }
            val additionalWaypointsCall = async { waypointsApi.getAdditionalWayPoints(upperCaseCode) }
            val imagesCall = async { geocacheApi.getGeocacheImages(upperCaseCode) }

            val geocacheResult = geocacheCall.await()
            val logResult = logsCall.await()
            val userWaypointResult = userWaypointsCall.await()
            val additionalWptsResult = additionalWaypointsCall.await()
            val imagesResult = imagesCall.await()

            // Only the geocache and its logs are required; missing waypoints or images fall back to empty lists
            val failure = listOf(
                logResult,
                geocacheResult
            ).filterIsInstance<ApiResult.Failure<NetworkFailure>>().firstOrNull()

            // logResult is listed before geocacheResult, so when both fail, the log failure is the
            // one returned.
            return@withContext when {
                failure != null -> {
                    Log.e(
                        "GeocacheRepo",
                        "fetchLegacyCacheFromServer: error encountered while loading cache"
                    )
                    // The failure is passed back unchanged and nothing is written to the database.
                    failure
                }
                else -> {
                    // This branch is reached only when neither required result is a Failure, so
                    // the hard casts assume the Success variant.
                    val fullGeocache = (geocacheResult as ApiResult.Success<FullGeocache>).value
                    // The plain geocache form is saved before the legacy record is built and
                    // saved.
                    dbHelper.saveGeocaches(listOf(fullGeocache.networkToGeocache()))

                    val logs = (logResult as ApiResult.Success<List<GeocacheLogEntity>>).value
                    // Soft casts make a failed waypoint or image call yield an empty list instead
                    // of failing the whole load.
                    val waypoints =
                        (userWaypointResult as? ApiResult.Success<CacheUserWaypointsResponse>)?.value?.waypoints
                            ?: emptyList()
                    val addlWpts =
                        (additionalWptsResult as? ApiResult.Success<AdditionalWaypointsForCache>)?.value?.additionalWaypoints
                            ?: emptyList()
                    val images =
                        (imagesResult as? ApiResult.Success<CacheImagesResponse>)?.value?.data ?: emptyList()

                    val legacyGeocache =
                        createLegacyGeocache(fullGeocache, logs, waypoints, addlWpts, images)
                    dbHelper.saveLegacyGeocaches(listOf(legacyGeocache))

                    // The result is read back from the database after saving, so callers get the
                    // stored record as the helper assembles it, not the in-memory object.
                    ApiResult.Success(dbHelper.getGeocacheWithDetails(upperCaseCode))
                }
            }
        }

    /**
     * Reads on the IO dispatcher and returns null when nothing is stored for the code. The code is
     * not uppercased here, unlike in the server fetch.
     */
    suspend fun loadFullGeocache(code: String): LegacyGeocache? =
        withContext(Dispatchers.IO) {
            dbHelper.getGeocacheWithDetails(code)
        }


    /**
     * Rewrites cache-type additional waypoints on the loaded object. location is checked first, so
     * a cache with corrected coordinates uses fromLegacy even if it is unpublished. An unpublished
     * cache without a correction uses fromLegacyCoordinates, and every other waypoint is kept as
     * is.
     */
    suspend fun loadFullGeocacheWithCorrectedCoords(code: String): LegacyGeocache? =
        loadFullGeocache(code)?.apply {
            // Cache-type waypoints are rebuilt from the geocache itself
            val correctedWaypoints =
                additionalWaypoints.map { wpt: Waypoint ->
                    if (wpt.isCacheType && location != null) {
                        fromLegacy(this)
                    } else if (wpt.isCacheType && isUnpublished) {
                        fromLegacyCoordinates(this)
                    } else {
                        wpt
                    }
                }
            // The mapped list replaces the contents in place, so the returned object itself
            // carries the corrected waypoints.
            additionalWaypoints.clear()
            additionalWaypoints.addAll(correctedWaypoints)
        }

    suspend fun loadGeocache(
        code: String,
        callback: (ApiResult<LegacyGeocache, NetworkFailure>) -> Unit
    ) {
        // Local data, if any, is delivered first; the server result always follows
        loadFullGeocache(code)?.let {
            // invoke returns Unit, which is non-null, so the run block below executes only when
            // loadFullGeocache returned null.
            callback.invoke(ApiResult.Success(it))
        } ?: run {
            // Lite data is looked up only when no full geocache is stored locally.
            geocacheRepo.getLiteGeocache(code)?.toLegacyGeocache()?.let {
                // The Log.d call runs only when no lite geocache can be built either.
                callback.invoke(ApiResult.Success(it))
            } ?: Log.d(
                "GeocacheRepo",
                "loadGeocache: no lite geocache found. moving on to fetch geocache from server."
            )
        }
        // The callback can therefore run twice: once with local data, then with the server result,
        // which may be a failure.
        callback.invoke(fetchLegacyCacheFromServer(code))
    }

    /**
     * preferLiteData picks one local source with no fallback to the other. When it is true and no
     * lite data exists, the stored full record is skipped and the server is queried directly.
     */
    suspend fun loadGeocacheLocallyWithServerFallback(
        code: String,
        preferLiteData: Boolean
    ): ApiResult<LegacyGeocache, NetworkFailure> {
        val legacyGeocache =
            if (preferLiteData) geocacheRepo.legacyCacheFromLiteData(code) else loadFullGeocache(code)
        return legacyGeocache?.let {
            // The server is contacted only when the chosen local source returns null.
            ApiResult.Success(it)
        } ?: fetchLegacyCacheFromServer(code)
    }
}
