/*
 * Holds helpers for geocache attributes and codes. One drops attributed states whose id equals
 * NOT_RECOGNIZED's id. One builds the ordered list of attribute filters, with some entries
 * switched on or off by LaunchDarkly boolean flags. The other two map a numeric code to its
 * CacheSize or CacheType constant.
 */
package com.pridetix.geocaching.intro.geocache.model

import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag
import com.pridetix.geocaching.intro.network.api.geocaches.AttributedState

/**
 * Returns a new list that keeps the input order, so an empty input gives an empty list.
 */
fun List<AttributedState>.removeUnrecognized() = filterNot {
    it.id == Attribute.NOT_RECOGNIZED.id
}

/**
 * Retrieves the attribute filters that should be shown to the user.
 */
fun getFilterAttributes(): List<Attribute> {
    // The flag is read once, so CHALLENGE_CACHE, BONUS_CACHE and POWER_TRAIL are added all
    // together or not at all in one call.
    var showThreeNewAttributes =
            LaunchDarkly.getBooleanFlag(LaunchDarklyFlag.SHOW_THREE_NEW_ATTRIBUTES_IN_FILTER)
    // The list comes back in the order of the add calls: 26 entries with both flags off, 27 with
    // only the AR flag on, 29 with only the three-attribute flag on, and 30 with both on.
    return buildList {
        add(Attribute.WHEELCHAIR_ACCESSIBLE)
        add(Attribute.RECOMMENDED_FOR_KIDS)
        add(Attribute.STROLLER_ACCESSIBLE)
        add(Attribute.DOGS)
        add(Attribute.SCENIC_VIEW)
        add(Attribute.GEOTOUR)
        // This flag is read on every call and does not depend on the three-attribute flag.
        if (LaunchDarkly.getBooleanFlag(LaunchDarklyFlag.SHOW_AR_ATTRIBUTE_IN_FILTER)) {
            add(Attribute.AR)
        }

        if (showThreeNewAttributes) {
            add(Attribute.CHALLENGE_CACHE)
        }

        // Access and Effort
        add(Attribute.AVAILABLE_AT_ALL_TIMES)
        add(Attribute.TAKES_LESS_THAN_AN_HOUR)
        add(Attribute.PARK_AND_GRAB)
        add(Attribute.PARKING_AVAILABLE)
        add(Attribute.BICYCLES)

        add(Attribute.SHORT_HIKE_LESS_THAN_1KM)
        add(Attribute.MEDIUM_HIKE_BETWEEN_1KM_10KM)
        add(Attribute.LONG_HIKE_GREATER_THAN_10KM)
        if (showThreeNewAttributes) {
            add(Attribute.BONUS_CACHE)
        }


        // Fieldwork and Specialty
        add(Attribute.FIELD_PUZZLE)
        if (showThreeNewAttributes) {
            add(Attribute.POWER_TRAIL)
        }
        add(Attribute.NIGHT_CACHE)
        add(Attribute.RECOMMENDED_AT_NIGHT)
        add(Attribute.FLASHLIGHT_REQUIRED)
        add(Attribute.UV_LIGHT_REQUIRED)
        add(Attribute.SPECIAL_TOOL_REQUIRED)

        add(Attribute.AVAILABLE_DURING_WINTER)
        add(Attribute.MAY_REQUIRE_WADING)
        add(Attribute.BOAT)
        add(Attribute.SCUBA_GEAR)

        add(Attribute.TREE_CLIMBING)
        add(Attribute.ABANDONED_STRUCTURE)
    }
}

fun findCacheSize(code: Int): CacheSize {
    // first throws NoSuchElementException when no constant has this id, and if several constants
    // share the id, the first one declared wins.
    return CacheSize.values().first { it.id == code }
}

fun findCacheType(code: Int): CacheType {
    // Works the same as findCacheSize, including the exception when no constant matches.
    return CacheType.values().first { it.id == code }
}
