package com.pridetix.geocaching.intro.network.api.lists

import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import kotlinx.serialization.Serializable

/**
 * A geocache of a downloaded list, with its waypoints, logs, images and details.
 */
@Serializable
data class GeocacheListDownloadItem(
    /**
     * Indicates additional waypoints associated with the geocache.
     */
    val additionalWaypoints: List<AdditionalWaypoint>,

    /**
     * Logs of the geocache.
     */
    val geocacheLogs: List<GeocacheLog>,
    /**
     * Indicates the images associated with the geocache.
     */
    val images: List<SerializableImage>,
    /**
     * User waypoint associated with the geocache.
     */
    val userWaypoints: List<UserWaypoint>,

    /**
     * The geocache code.
     */
    val referenceCode: String,
    /**
     * The name of the geocache.
     */
    val name: String,
    /** Difficulty rating */
    val difficulty: Double = 0.0,
    /** Terrain rating */
    val terrain: Double = 0.0,
    /** TimeZone ID for geocache location. */
    val ianaTimezoneId: String? = null,
    /** Description for geocache listing.  */
    val shortDescription: String? = null,
    /** Instructions for finding cache.  */
    val hints: String? = null,
    val favoritePoints: Int = 0,
    val trackableCount: Int = 0,
    val eventStartDateUtc: String? = null,
    val eventEndDateUtc: String? = null,
    /**
     * The date the geocache was placed.
     */
    val placedDate: String,
    /**
     * The user who placed the geocache.
     */
    val placedBy: String? = null,
    /**
     * The date the geocache was visited.
     */
    val dateLastVisited: String? = null,
    /**
     * The date the geocache was published.
     */
    val publishDate: String? = null,
    /** full description */
    val longDescription: String? = null,
    val attributes: List<ChosenGeocacheAttribute> = emptyList(),
    /**
     * Geocache type of the geocache.
     */
    val type: GeocacheTypeData,
    /**
     * Type of the size container for the geocache.
     */
    val containerType: ContainerTypeData,
    /**
     * Contains information specific to the caller.
     */
    val callerSpecific: CallerSpecificData,
    /**
     * Contains the details about the geocache owner.
     */
    val owner: GeocacheOwner,
    /**
     * Contains details about the geocache's current state.
     */
    val state: GeocacheState,
    /**
     * Contains the posted coordinates of a geocache.
     */
    val postedCoordinates: Coordinate,
    val geoTourInfo: GeoTourSummary? = null,
    val treasureInfo: List<TreasureSummary> = emptyList(),
    val arExperience: ArExperienceData? = null,
    val hasSolutionChecker: Boolean = false,
)
