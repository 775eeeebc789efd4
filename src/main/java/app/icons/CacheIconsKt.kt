/*
 * Turns geocache, lab, adventure, waypoint and hide-list data into drawable, theme style and color
 * resource ids for icons, status badges and size labels. The geocache-like sources (hide and lab
 * list items, lite cache data, stubs, legacy caches) each turn their own fields into flags and
 * hand them to the private buildIcon. buildIcon picks one badge by a fixed priority, then chooses
 * an active, disabled or past-event theme and color. Waypoints and adventures use their own
 * when-chains instead. buildIcon reads a feature flag and CacheDownloader's map setting on every
 * call, so the same inputs can give different icons when those change.
 */
package app.icons

import android.content.res.Resources
import app.map.pins.MapPin
import app.state.CacheDownloader
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.analytics.launchdarkly.isFlagEnabled
import com.pridetix.geocaching.intro.database.adventures.AdventureEntity
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheData
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheEntity
import com.pridetix.geocaching.intro.database.geocaches.hasCorrectedCoordinates
import com.pridetix.geocaching.intro.database.geocaches.hasDnfLog
import com.pridetix.geocaching.intro.database.geocaches.hasDraftGuid
import com.pridetix.geocaching.intro.database.geocaches.hasFoundLog
import com.pridetix.geocaching.intro.database.geocaches.isAvailableAndPublished
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.geocache.model.WaypointType
import com.pridetix.geocaching.intro.profile.hidesandfinds.HidesListItem
import com.pridetix.geocaching.intro.types.GeocacheStub
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.types.Waypoint
import com.pridetix.geocaching.intro.util.ImageUtils
import com.pridetix.geocaching.intro.util.parseTimestamp
import androidx.core.content.res.ResourcesCompat as ResourceColors

/**
 * Nine entries in ascending order of the label suffix, each pairing a rating label with a terrain
 * description, so a list index stands for one rating step.
 */
val terrainLevels = listOf(
    TerrainLevel(R.string.dt_10, R.string.hides_terrain_10_desc),
    TerrainLevel(R.string.dt_15, R.string.hides_terrain_15_desc),
    TerrainLevel(R.string.dt_20, R.string.hides_terrain_20_desc),
    TerrainLevel(R.string.dt_25, R.string.hides_terrain_25_desc),
    TerrainLevel(R.string.dt_30, R.string.hides_terrain_30_desc),
    TerrainLevel(R.string.dt_35, R.string.hides_terrain_35_desc),
    TerrainLevel(R.string.dt_40, R.string.hides_terrain_40_desc),
    TerrainLevel(R.string.dt_45, R.string.hides_terrain_45_desc),
    TerrainLevel(R.string.dt_50, R.string.hides_terrain_50_desc)
)

/**
 * Uses the same label strings as terrainLevels and differs only in the description set, so both
 * lists share length and index order.
 */
val difficultyLevels = listOf(
    DifficultyLevel(R.string.dt_10, R.string.hides_difficulty_10_desc),
    DifficultyLevel(R.string.dt_15, R.string.hides_difficulty_15_desc),
    DifficultyLevel(R.string.dt_20, R.string.hides_difficulty_20_desc),
    DifficultyLevel(R.string.dt_25, R.string.hides_difficulty_25_desc),
    DifficultyLevel(R.string.dt_30, R.string.hides_difficulty_30_desc),
    DifficultyLevel(R.string.dt_35, R.string.hides_difficulty_35_desc),
    DifficultyLevel(R.string.dt_40, R.string.hides_difficulty_40_desc),
    DifficultyLevel(R.string.dt_45, R.string.hides_difficulty_45_desc),
    DifficultyLevel(R.string.dt_50, R.string.hides_difficulty_50_desc)
)

/**
 * With no else branch, the compiler requires every CacheSize value to be covered here.
 */
fun CacheSize.sizeDescription(): SizeLabel = when (this) {
    CacheSize.MICRO -> SizeLabel(
        R.string.cache_size_micro,
        R.string.hides_micro_desc,
        R.drawable.cache_size_micro
    )

    CacheSize.SMALL -> SizeLabel(
        R.string.cache_size_small,
        R.string.hides_small_desc,
        R.drawable.cache_size_small
    )

    // REGULAR is paired with the medium size drawable.
    CacheSize.REGULAR -> SizeLabel(
        R.string.cache_size_regular,
        R.string.hides_regular_desc,
        R.drawable.cache_size_medium
    )

    CacheSize.LARGE -> SizeLabel(
        R.string.cache_size_large,
        R.string.hides_large_desc,
        R.drawable.cache_size_large
    )

    // VIRTUAL and NOT_CHOSEN carry a null drawable, so callers must handle a size label with no
    // image.
    CacheSize.VIRTUAL -> SizeLabel(
        R.string.cache_size_virtual,
        R.string.new_spec_container_v2_virtual,
        null
    )

    CacheSize.OTHER -> SizeLabel(
        R.string.cache_size_other,
        R.string.hides_other_desc,
        R.drawable.cache_size_mystery
    )

    CacheSize.NOT_CHOSEN -> SizeLabel(
        R.string.cache_size_not_chosen,
        R.string.new_spec_container_v2_not_chosen,
        null
    )
}

/**
 * Active only when the item is neither disabled nor archived; ownership comes from the caller
 * rather than from the item.
 */
fun HidesListItem.CacheItem.profileIcon(
    isOwner: Boolean
): IconData {
    return buildIcon(
        type = cacheType,
        isOwner = isOwner,
        hasSolvedCoords = hasSolvedCoords,
        hasActiveState = !isDisabled && !isArchived,
        ignoreActive = false,
        isFound = isFound,
        isDnf = dnf,
        hasDraft = hasDraft,
        eventEndDateUtc = eventEndDateUtc
    )
}

/**
 * isComplete feeds both the solved and found flags, and buildIcon checks found before solved, so a
 * lab never gets the solved badge: complete non-owned labs show the smiley, and incomplete ones
 * fall through to the plain type icon. No end date is passed, so the past-event theme never
 * applies.
 */
fun HidesListItem.LabItem.summaryIcon(): IconData {
    return buildIcon(
        type = cacheType,
        isOwner = isOwner,
        hasSolvedCoords = isComplete,
        hasActiveState = true,
        ignoreActive = false,
        isFound = isComplete,
        isDnf = false,
        hasDraft = false
    )
}

/**
 * Ownership is checked before completion, so an owned, completed adventure shows the owned badge;
 * every branch uses the same color.
 */
fun AdventureEntity.adventureIcon(): IconData = when {
    isOwned -> IconData(
        R.drawable.cache_icon_badge_owned,
        R.style.CacheIconTheme_UserOwned,
        R.color.adventures_breezy
    )

    isCompleted -> IconData(
        R.drawable.cache_icon_badge_smiley,
        R.style.CacheIconTheme_Smiley,
        R.color.adventures_breezy
    )

    else -> IconData(
        R.drawable.cache_icon_type_adventure,
        R.style.CacheIconTheme_AdventureLab,
        R.color.adventures_breezy
    )
}

/**
 * Precedence is user-created (complete or not), then any completed waypoint, then a
 * case-insensitive "parking area" name, then final location. For example, a completed owner
 * waypoint named "Parking Area" gets the owner-complete icon, not parking. A null name compares
 * unequal and is skipped.
 */
fun Waypoint.waypointIcon(): IconData {
    val wptType = wptTypeId
    return if (isUserCreated) {
        IconData(
            if (isUserCompleted) R.drawable.waypint_user_complete else R.drawable.waypoint_user,
            R.style.WaypointIconTheme_User,
            R.color.green_800
        )
    } else if (isUserCompleted) {
        IconData(
            R.drawable.waypoint_owner_complete,
            R.style.WaypointIconTheme_Owner,
            R.color.bark
        )
    } else if (name?.lowercase() == "parking area") {
        IconData(
            R.drawable.waypoint_parking,
            R.style.WaypointIconTheme_Owner,
            R.color.bark
        )
    } else if (wptType == WaypointType.FINAL_LOCATION.typeId) {
        IconData(
            R.drawable.resource_final,
            R.style.WaypointIconTheme_Owner,
            R.color.forest
        )
    } else {
        IconData(
            R.drawable.waypoint_owner,
            R.style.WaypointIconTheme_Owner,
            R.color.bark
        )
    }
}

/**
 * Checks the final-location type before user creation, unlike waypointIcon, so a user-created
 * final waypoint is forest here but green_800 there. All branches after green_800 give bark.
 */
fun Waypoint.waypointColor(): Int {
    return if (wptTypeId == WaypointType.FINAL_LOCATION.typeId) {
        R.color.forest
    } else if (isUserCreated) {
        R.color.green_800
    } else if (wptTypeId == WaypointType.TRAILHEAD.typeId) {
        R.color.bark
    } else if (name?.lowercase() == "parking area") {
        R.color.bark
    } else if (isUserCompleted) {
        R.color.bark
    } else {
        R.color.bark
    }
}

/**
 * Trailhead and final-location types win over the name and creation checks. User-created waypoints
 * of other types get reference_point, and any waypoint not matched earlier gets the complete
 * drawable.
 */
fun Waypoint.waypointDrawable(): Int {
    return if (wptTypeId == WaypointType.TRAILHEAD.typeId) {
        R.drawable.trailhead
    } else if (wptTypeId == WaypointType.FINAL_LOCATION.typeId) {
        R.drawable.resource_final
    } else if (name?.lowercase() == "parking area") {
        R.drawable.parking
    } else if (isUserCreated) {
        R.drawable.reference_point
    } else if (isUserCompleted) {
        R.drawable.complete
    } else {
        R.drawable.complete
    }
}

/**
 * The first matching condition wins, so an unpublished cache that is also archived shows only
 * "unpublished", and an archived premium cache shows only "archived". Returns null when none
 * apply.
 */
fun LiteGeocacheEntity.statusBadge(): StatusBadge? {
    return when {
        !state.isPublished -> StatusBadge(R.color.red_400, R.string.unpublished)
        state.isArchived -> StatusBadge(R.color.red_400, R.string.archived)
        !state.isAvailable -> StatusBadge(R.color.red_400, R.string.disabled)
        geotourInfo != null -> StatusBadge(R.color.grass, R.string.geotour)
        state.isPremiumOnly -> StatusBadge(R.color.sky, R.string.premium)
        else -> null
    }
}

/**
 * The flags come from helper extensions on LiteGeocacheData, and the end date is passed in its
 * string form, which buildIcon parses.
 */
fun LiteGeocacheData.geocacheIcon(isOwner: Boolean, ignoreActive: Boolean): IconData =
    buildIcon(
        type = liteGeocache.cacheType,
        isOwner = isOwner,
        hasSolvedCoords = hasCorrectedCoordinates(),
        hasActiveState = isAvailableAndPublished(),
        ignoreActive = ignoreActive,
        isFound = hasFoundLog(),
        isDnf = hasDnfLog(),
        hasDraft = hasDraftGuid,
        eventEndDateUtc = liteGeocache.eventEndDate?.toString()
    )

/**
 * No end date is passed, so stub icons never take the past-event theme. Active depends only on
 * availability.
 */
fun GeocacheStub.icon(isOwner: Boolean, ignoreActive: Boolean): IconData =
    buildIcon(
        type = type,
        isOwner = isOwner,
        hasSolvedCoords = correctedCoordinate != null,
        hasActiveState = available,
        ignoreActive = ignoreActive,
        isFound = foundDate != null,
        isDnf = dnfDate != null,
        hasDraft = draftGuid != null
    )

/**
 * Active requires both available and published. The end date's time value is passed as a string
 * for buildIcon to parse.
 */
fun LegacyGeocache.icon(isOwner: Boolean, ignoreActive: Boolean): IconData =
    buildIcon(
        type = getCacheType(),
        isOwner = isOwner,
        isFound = foundDate != null,
        isDnf = dnfDate != null,
        hasDraft = draftGuid != null,
        hasSolvedCoords = location != null,
        hasActiveState = available && isPublished,
        ignoreActive = ignoreActive,
        eventEndDateUtc = eventEndDateUtc?.time?.toString()
    )

/**
 * Found, DNF and draft are forced false, so only ownership, location, availability and the
 * past-event check shape the icon. Unlike icon(), publication is not part of the active state.
 */
fun LegacyGeocache.legacyEventIcon(isOwner: Boolean, ignoreActive: Boolean): IconData =
    buildIcon(
        type = getCacheType(),
        isOwner = isOwner,
        hasSolvedCoords = location != null,
        hasActiveState = available,
        ignoreActive = ignoreActive,
        isFound = false,
        isDnf = false,
        hasDraft = false,
        eventEndDateUtc = eventEndDateUtc?.time?.toString()
    )

/**
 * Builds a new four-element list on every access and tests membership in it.
 */
val CacheType.isNonPhysical get() = this in listOf(
    CacheType.WEB_CAM,
    CacheType.VIRTUAL,
    CacheType.EARTH_CACHE,
    CacheType.LOCATIONLESS
)

/**
 * The shared fallback color for inactive icons and for past events whose type has no past color.
 */
val borderlessColor: Int
    get() = R.color.background_go_primary_disabled

/**
 * Badge priority is draft, owner, found, DNF, solved, then the plain type icon. Only the plain
 * branch looks at isEventOver, so a found or owned past event keeps its badge styling. Each badge
 * branch uses its themed style and the type color when active, otherwise a disabled style and
 * borderlessColor.
 */
private fun buildIcon(
    type: CacheType,
    isOwner: Boolean,
    hasSolvedCoords: Boolean,
    hasActiveState: Boolean,
    ignoreActive: Boolean,
    isFound: Boolean,
    isDnf: Boolean,
    hasDraft: Boolean,
    eventEndDateUtc: String? = null
): IconData {
    // ignoreActive forces the inactive look whatever the real state. The end time below must parse
    // to more than 1 and be earlier than now to count as over.
    val active = if (ignoreActive) false else hasActiveState
    // Events whose end date has passed get their past theme and color
    val isEventOver = isFlagEnabled(LaunchDarklyFlag.BETTER_EVENTS_MAP) &&
            type.isEvent && CacheDownloader.isMapEnabled() &&
            eventEndDateUtc != null && eventEndDateUtc.parseTimestamp() > 1 && eventEndDateUtc.parseTimestamp() < System.currentTimeMillis()
    return if (hasDraft) {
        IconData(
            R.drawable.cache_icon_badge_draft,
            if (active) {
                R.style.CacheIconTheme_Draft
            } else {
                R.style.CacheIconTheme_Disabled
            },
            if (active) {
                type.style().colorRes
            } else {
                borderlessColor
            }
        )
    } else if (isOwner) {
        IconData(
            R.drawable.cache_icon_badge_owned,
            if (active) {
                R.style.CacheIconTheme_UserOwned
            } else {
                R.style.CacheIconTheme_Disabled
            },
            if (active) {
                type.style().colorRes
            } else {
                borderlessColor
            }
        )
    } else if (isFound) {
        IconData(
            R.drawable.cache_icon_badge_smiley,
            if (active) {
                R.style.CacheIconTheme_Smiley
            } else {
                R.style.CacheIconTheme_Smiley_Disabled
            },
            if (active) {
                type.style().colorRes
            } else {
                borderlessColor
            }
        )
    } else if (isDnf) {
        IconData(
            R.drawable.cache_icon_badge_dnf,
            if (active) {
                R.style.CacheIconTheme_DNF
            } else {
                // An inactive DNF uses the same disabled style as an inactive found cache.
                R.style.CacheIconTheme_Smiley_Disabled
            },
            if (active) {
                type.style().colorRes
            } else {
                borderlessColor
            }
        )
    } else if (hasSolvedCoords) {
        IconData(
            R.drawable.cache_icon_badge_solved,
            if (active) {
                // When active, the solved badge reuses the draft theme.
                R.style.CacheIconTheme_Draft
            } else {
                R.style.CacheIconTheme_Disabled
            },
            if (active) {
                type.style().colorRes
            } else {
                borderlessColor
            }
        )
    } else {
        // A past event's style takes precedence over both the active and hidden themes.
        type.style().run {
            IconData(
                backgroundRes,
                if (isEventOver) {
                    // Types with no past theme of their own fall back to the social past theme.
                    pastThemeRes ?: R.style.CacheIconTheme_Social_Past
                } else if (active) {
                    themeRes
                } else {
                    hiddenThemeRes
                },
                if (isEventOver) {
                    // Types with no past color fall back to borderlessColor.
                    pastColorRes ?: borderlessColor
                } else if (active) {
                    colorRes
                } else {
                    borderlessColor
                }
            )
        }
    }
}

/**
 * True when any flag that makes buildIcon choose a badge other than the owner badge is set.
 */
val HidesListItem.CacheItem.hasSpecialState
    get() = hasSolvedCoords || dnf || isFound || hasDraft

/**
 * A lab counts as active when it is complete or owned.
 */
val HidesListItem.LabItem.hasActiveState
    get() = isComplete || isOwner

/**
 * Both the drawable and the tint color are resolved with a null theme, so only resource values are
 * used.
 */
fun waypointsIcon(resources: Resources) =
    ImageUtils.getVectorDrawableWithTint(
        resources,
        R.drawable.cache_details_waypoints,
        null,
        ResourceColors.getColor(resources, R.color.foreground_neutral_secondary, null)
    )

/**
 * Built the same way as waypointsIcon, with the same secondary neutral tint.
 */
fun adventureRatingIcon(resources: Resources) =
    ImageUtils.getVectorDrawableWithTint(
        resources,
        R.drawable.adventure_rating,
        null,
        ResourceColors.getColor(resources, R.color.foreground_neutral_secondary, null)
    )

/**
 * Joins the icon ids, selection and favorite settings into a comma-separated string, so pins with
 * equal values give equal strings. Favorite points appear only when showFavorites is true,
 * otherwise 0. When the pin is not a favorite the tail is the text "null", for example "12, 34,
 * 56, true, false, 0, null".
 */
fun MapPin.describeState(
    isSelected: Boolean,
    showFavorites: Boolean = false
): String {
    return "${iconData.iconRes}, ${iconData.themeRes}, ${iconData.colorRes}, " +
            "$isSelected, $showFavorites, ${if (showFavorites) favoriteItems.favoritePoints else 0}, " +
            if (isFavorite) label else null
}
