/*
 * Maps each geocache Attribute to its string and drawable resource ids, an optional extra-info
 * string and three boolean flags whose names refer to hides. Each entry pairs with one Attribute
 * value. Lookup in the other direction goes through the extension toMetaData, which scans entries
 * in declaration order and returns the first entry whose attribute matches. The companion also
 * exposes a short list of entries in a fixed order. Any new Attribute value needs an entry here,
 * or toMetaData throws NoSuchElementException for it.
 */
package com.pridetix.geocaching.intro.types

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.model.Attribute

/**
 * label and negatedLabel are string resource ids and icon is a drawable id; attribute is the model
 * value that this entry stands for. moreInfoString defaults to null, so readers must handle its
 * absence. The three flags default to false and are on only where an entry names them. Because
 * moreInfoString is the fifth parameter and has a default, an entry that skips it must pass any
 * flag by name.
 */
enum class AttributeMetadata(
    @StringRes val label: Int,
    @StringRes val negatedLabel: Int,
    @DrawableRes val icon: Int,
    val attribute: Attribute,
    @StringRes val moreInfoString: Int? = null,
    val disableForHides: Boolean = false,
    val hideForHides: Boolean = false,
    val positiveOnlyForHides: Boolean = false,
) {
   /**
    * This is the minimal form: only the four required arguments are given, so moreInfoString is
    * null and every flag is false.
    */
   DOGS(
       R.string.attr_dogs,
       R.string.attr_dogs_negated,
       R.drawable.attr_dogs,
       Attribute.DOGS
   ),
    /**
     * Sets positiveOnlyForHides alone, so hideForHides and disableForHides stay false; many
     * entries below repeat this single-flag pattern.
     */
    ACCESS_OR_PARKING_FEE(
        R.string.attr_fees,
        R.string.attr_fees_negated,
        R.drawable.attr_fee,
        Attribute.ACCESS_OR_PARKING_FEE,
        positiveOnlyForHides = true
    ),
    CLIMBING_GEAR(
        R.string.attr_climbgear,
        R.string.attr_climbgear_negated,
        R.drawable.attr_climbgear,
        Attribute.CLIMBING_GEAR,
        positiveOnlyForHides = true
    ),
    BOAT(
        R.string.attr_boat,
        R.string.attr_boat_negated,
        R.drawable.attr_boat,
        Attribute.BOAT,
        positiveOnlyForHides = true
    ),
    SCUBA_GEAR(
        R.string.attr_scuba,
        R.string.attr_scuba_negated,
        R.drawable.attr_scuba,
        Attribute.SCUBA_GEAR,
        positiveOnlyForHides = true
    ),
    RECOMMENDED_FOR_KIDS(
        R.string.attr_kids,
        R.string.attr_kids_negated,
        R.drawable.attr_kids,
        Attribute.RECOMMENDED_FOR_KIDS
    ),
    TAKES_LESS_THAN_AN_HOUR(
        R.string.attr_less_than_1_hour,
        R.string.attr_less_than_1_hour_negated,
        R.drawable.attr_time,
        Attribute.TAKES_LESS_THAN_AN_HOUR
    ),
    SCENIC_VIEW(
        R.string.attr_scenic,
        R.string.attr_scenic_negated,
        R.drawable.attr_scenic,
        Attribute.SCENIC_VIEW
    ),
    SIGNIFICANT_HIKE(
        R.string.attr_significant_hike,
        R.string.attr_significant_hike_negated,
        R.drawable.attr_hike,
        Attribute.SIGNIFICANT_HIKE
    ),
    DIFFICULT_CLIMBING(
        R.string.attr_climbing,
        R.string.attr_climbing_negated,
        R.drawable.attr_climb,
        Attribute.DIFFICULT_CLIMBING
    ),
    MAY_REQUIRE_WADING(
        R.string.attr_wading,
        R.string.attr_wading_negated,
        R.drawable.attr_wade,
        Attribute.MAY_REQUIRE_WADING,
        positiveOnlyForHides = true
    ),
    MAY_REQUIRE_SWIMMING(
        R.string.attr_swimming,
        R.string.attr_swimming_negated,
        R.drawable.attr_swim,
        Attribute.MAY_REQUIRE_SWIMMING,
        positiveOnlyForHides = true
    ),
    AVAILABLE_AT_ALL_TIMES(
        R.string.attr_247,
        R.string.attr_247_negated,
        R.drawable.attr_247,
        Attribute.AVAILABLE_AT_ALL_TIMES
    ),
    RECOMMENDED_AT_NIGHT(
        R.string.attr_night,
        R.string.attr_night_negated,
        R.drawable.attr_night,
        Attribute.RECOMMENDED_AT_NIGHT
    ),
    AVAILABLE_DURING_WINTER(
        R.string.attr_winter,
        R.string.attr_winter_negated,
        R.drawable.attr_winter,
        Attribute.AVAILABLE_DURING_WINTER
    ),
    /**
     * Reuses R.drawable.attr_thorns, the same icon as THORNS, so the two differ only in labels and
     * flags: this entry sets hideForHides, while THORNS sets positiveOnlyForHides.
     */
    CACTUS(
        R.string.attr_cacti,
        R.string.attr_cacti_negated,
        R.drawable.attr_thorns,
        Attribute.CACTUS,
        hideForHides = true
    ),
    POISON_PLANTS(
        R.string.attr_plants,
        R.string.attr_plants_negated,
        R.drawable.attr_poisonous,
        Attribute.POISON_PLANTS
    ),
    DANGEROUS_ANIMALS(
        R.string.attr_animals,
        R.string.attr_animals_negated,
        R.drawable.attr_animals,
        Attribute.DANGEROUS_ANIMALS,
        positiveOnlyForHides = true
    ),
    TICKS(
        R.string.attr_ticks,
        R.string.attr_ticks_negated,
        R.drawable.attr_tick,
        Attribute.TICKS,
        positiveOnlyForHides = true
    ),
    ABANDONED_MINES(
        R.string.attr_mine,
        R.string.attr_mine_negated,
        R.drawable.attr_mine,
        Attribute.ABANDONED_MINES,
        positiveOnlyForHides = true
    ),
    CLIFF_FALLING_ROCKS(
        R.string.attr_cliffs,
        R.string.attr_cliffs_negated,
        R.drawable.attr_cliff,
        Attribute.CLIFF_FALLING_ROCKS,
        positiveOnlyForHides = true
    ),
    HUNTING(
        R.string.attr_hunting,
        R.string.attr_hunting_negated,
        R.drawable.attr_hunt,
        Attribute.HUNTING,
        positiveOnlyForHides = true
    ),
    DANGEROUS_AREA(
        R.string.attr_dangerous_area,
        R.string.attr_dangerous_area_negated,
        R.drawable.attr_danger,
        Attribute.DANGEROUS_AREA,
        positiveOnlyForHides = true
    ),
    /**
     * Passes moreInfoString positionally as the fifth argument, and still names
     * positiveOnlyForHides.
     */
    WHEELCHAIR_ACCESSIBLE(
        R.string.attr_wheelchair_accessible,
        R.string.attr_wheelchair_accessible_negated,
        R.drawable.attr_wheelchair,
        Attribute.WHEELCHAIR_ACCESSIBLE,
        R.string.wheelchair_accessible_attr_description,
        positiveOnlyForHides = true
    ),
    PARKING_AVAILABLE(
        R.string.attr_parking,
        R.string.attr_parking_negated,
        R.drawable.attr_park,
        Attribute.PARKING_AVAILABLE
    ),
    PUBLIC_TRANSPORTATION(
        R.string.attr_transit,
        R.string.attr_transit_negated,
        R.drawable.attr_transport,
        Attribute.PUBLIC_TRANSPORTATION,
        positiveOnlyForHides = true
    ),
    DRINKING_WATER_NEARBY(
        R.string.attr_water,
        R.string.attr_water_negated,
        R.drawable.attr_water,
        Attribute.DRINKING_WATER_NEARBY
    ),
    PUBLIC_RESTROOMS_NEARBY(
        R.string.attr_restrooms,
        R.string.attr_restrooms_negated,
        R.drawable.attr_restroom,
        Attribute.PUBLIC_RESTROOMS_NEARBY
    ),
    TELEPHONE_NEARBY(
        R.string.attr_phone,
        R.string.attr_phone_negated,
        R.drawable.attr_phone,
        Attribute.TELEPHONE_NEARBY
    ),
    PICNIC_TABLES_NEARBY(
        R.string.attr_picnic,
        R.string.attr_picnic_negated,
        R.drawable.attr_picnic,
        Attribute.PICNIC_TABLES_NEARBY
    ),
    CAMPING_AVAILABLE(
        R.string.attr_camping,
        R.string.attr_camping_negated,
        R.drawable.attr_camp,
        Attribute.CAMPING_AVAILABLE
    ),
    /**
     * BICYCLES through HORSES, plus CAMPFIRES, are plain four-argument entries with no extra-info
     * string and no flags.
     */
    BICYCLES(
        R.string.attr_bikes,
        R.string.attr_bikes_negated,
        R.drawable.attr_bike,
        Attribute.BICYCLES
    ),
    MOTORCYCLES(
        R.string.attr_motorcycles,
        R.string.attr_motorcycles_negated,
        R.drawable.attr_moto,
        Attribute.MOTORCYCLES
    ),
    QUADS(
        R.string.attr_quads,
        R.string.attr_quads_negated,
        R.drawable.attr_quad,
        Attribute.QUADS
    ),
    OFF_ROAD_VEHICLES(
        R.string.attr_off_road_vehicles,
        R.string.attr_off_road_vehicles_negated,
        R.drawable.attr_car,
        Attribute.OFF_ROAD_VEHICLES
    ),
    SNOWMOBILES(
        R.string.attr_snowmobiles,
        R.string.attr_snowmobiles_negated,
        R.drawable.attr_snowmobile,
        Attribute.SNOWMOBILES
    ),
    HORSES(
        R.string.attr_horses,
        R.string.attr_horses_negated,
        R.drawable.attr_horses,
        Attribute.HORSES
    ),
    CAMPFIRES(
        R.string.attr_campfires,
        R.string.attr_campfires_negated,
        R.drawable.attr_campfire,
        Attribute.CAMPFIRES
    ),
    /**
     * Shares its icon with CACTUS, and is also one of the twelve entries in mostHelpfulAttributes,
     * along with TICKS, which sets the same flag.
     */
    THORNS(
        R.string.attr_thorns,
        R.string.attr_thorns_negated,
        R.drawable.attr_thorns,
        Attribute.THORNS,
        positiveOnlyForHides = true
    ),
    STEALTH_REQUIRED(
        R.string.attr_stealth,
        R.string.attr_stealth_negated,
        R.drawable.attr_stealth,
        Attribute.STEALTH_REQUIRED
    ),
    STROLLER_ACCESSIBLE(
        R.string.attr_stroller,
        R.string.attr_stroller_negated,
        R.drawable.attr_stroller,
        Attribute.STROLLER_ACCESSIBLE
    ),
    /**
     * The only entry that sets both hideForHides and positiveOnlyForHides; no entry combines
     * hideForHides with disableForHides.
     */
    NEEDS_MAINTENANCE(
        R.string.attr_needs_maintenance,
        R.string.attr_needs_maintenance_negated,
        R.drawable.attr_nm,
        Attribute.NEEDS_MAINTENANCE,
        hideForHides = true,
        positiveOnlyForHides = true
    ),
    WATCH_FOR_LIVESTOCK(
        R.string.attr_livestock,
        R.string.attr_livestock_negated,
        R.drawable.attr_livestock,
        Attribute.WATCH_FOR_LIVESTOCK,
        positiveOnlyForHides = true
    ),
   FLASHLIGHT_REQUIRED(
        R.string.attr_flashlight,
        R.string.attr_flashlight_negated,
        R.drawable.attr_flashlight,
        Attribute.FLASHLIGHT_REQUIRED,
        positiveOnlyForHides = true
    ),
   /**
    * Sets hideForHides only, as do CACTUS, PARTNERSHIP_CACHE and GEOTOUR.
    */
   LOST_AND_FOUND_TOUR(
        R.string.attr_laf,
        R.string.attr_laf_negated,
        R.drawable.attr_laf,
        Attribute.LOST_AND_FOUND_TOUR,
       hideForHides = true
    ),
    TRUCK_DRIVER_RV(
        R.string.attr_rv,
        R.string.attr_rv_negated,
        R.drawable.attr_rv,
        Attribute.TRUCK_DRIVER_RV
    ),
    /**
     * Carries a moreInfoString but leaves all three flags false, as do NIGHT_CACHE and
     * PARK_AND_GRAB.
     */
    FIELD_PUZZLE(
        R.string.attr_puzzle,
        R.string.attr_puzzle_negated,
        R.drawable.attr_puzzle,
        Attribute.FIELD_PUZZLE,
        R.string.field_puzzle_attr_description
    ),
    UV_LIGHT_REQUIRED(
        R.string.attr_uv,
        R.string.attr_uv_negated,
        R.drawable.attr_uv,
        Attribute.UV_LIGHT_REQUIRED,
        positiveOnlyForHides = true
    ),
    SNOWSHOES(
        R.string.attr_snowshoes,
        R.string.attr_snowshoes_negated,
        R.drawable.attr_snowshoe,
        Attribute.SNOWSHOES,
        positiveOnlyForHides = true
    ),
    CROSS_COUNTRY_SKIS(
        R.string.attr_skis,
        R.string.attr_skis_negated,
        R.drawable.attr_ski,
        Attribute.CROSS_COUNTRY_SKIS,
        positiveOnlyForHides = true
    ),
    SPECIAL_TOOL_REQUIRED(
        R.string.attr_tool,
        R.string.attr_tool_negated,
        R.drawable.attr_tool,
        Attribute.SPECIAL_TOOL_REQUIRED,
        positiveOnlyForHides = true
    ),
    /**
     * This entry is separate from RECOMMENDED_AT_NIGHT because each wraps its own Attribute value,
     * and toMetaData matches on that value, not on the label.
     */
    NIGHT_CACHE(
        R.string.attr_night_cache,
        R.string.attr_night_cache_negated,
        R.drawable.attr_nightcache,
        Attribute.NIGHT_CACHE,
        R.string.night_cache_attr_description,
    ),
    PARK_AND_GRAB(
        R.string.attr_park_and_grab,
        R.string.attr_park_and_grab_negated,
        R.drawable.attr_parkgrab,
        Attribute.PARK_AND_GRAB,
        R.string.park_grab_attr_description
    ),
   ABANDONED_STRUCTURE(
        R.string.attr_abandoned,
        R.string.attr_abandoned_negated,
        R.drawable.attr_abandoned,
        Attribute.ABANDONED_STRUCTURE
    ),
   /**
    * The short, medium and long hike entries each map to a distinct Attribute and icon; this enum
    * stores no numeric distance for them.
    */
   SHORT_HIKE_LESS_THAN_1KM(
        R.string.attr_short_hike,
        R.string.attr_short_hike_negated,
        R.drawable.attr_short,
        Attribute.SHORT_HIKE_LESS_THAN_1KM
    ),
   MEDIUM_HIKE_BETWEEN_1KM_10KM(
        R.string.attr_medium_hike,
        R.string.attr_medium_hike_negated,
        R.drawable.attr_medium,
       Attribute.MEDIUM_HIKE_BETWEEN_1KM_10KM
    ),
   LONG_HIKE_GREATER_THAN_10KM(
        R.string.attr_long_hike,
        R.string.attr_long_hike_negated,
        R.drawable.attr_long,
        Attribute.LONG_HIKE_GREATER_THAN_10KM
    ),
    FUEL_NEARBY(
        R.string.attr_fuel,
        R.string.attr_fuel_negated,
        R.drawable.attr_fuel,
        Attribute.FUEL_NEARBY
    ),
   FOOD_NEARBY(
        R.string.attr_food,
        R.string.attr_food_negated,
        R.drawable.attr_food,
        Attribute.FOOD_NEARBY
    ),
    WIRELESS_BEACON(
        R.string.attr_beacon,
        R.string.attr_beacon_negated,
        R.drawable.attr_beacon,
        Attribute.WIRELESS_BEACON,
        positiveOnlyForHides = true
    ),
    PARTNERSHIP_CACHE(
        R.string.attr_partnership,
        R.string.attr_partnership_negated,
        R.drawable.attr_partnership,
        Attribute.PARTNERSHIP_CACHE,
        hideForHides = true
    ),
    SEASONAL_ACCESS(
        R.string.attr_seasonal,
        R.string.attr_seasonal_negated,
        R.drawable.attr_seasonal,
        Attribute.SEASONAL_ACCESS
    ),
    TOURIST_FRIENDLY(
        R.string.attr_tourists,
        R.string.attr_tourists_negated,
        R.drawable.attr_tourist,
        Attribute.TOURIST_FRIENDLY
    ),
    TREE_CLIMBING(
        R.string.attr_tree,
        R.string.attr_tree_negated,
        R.drawable.attr_treeclimb,
        Attribute.TREE_CLIMBING
    ),
    FRONT_YARD_PRIVATE_RESIDENCE(
        R.string.attr_front_yard,
        R.string.attr_front_yard_negated,
        R.drawable.attr_frontyard,
        Attribute.FRONT_YARD_PRIVATE_RESIDENCE
    ),
    TEAMWORK_REQUIRED(
        R.string.attr_teamwork,
        R.string.attr_teamwork_negated,
        R.drawable.attr_team,
        Attribute.TEAMWORK_REQUIRED
    ),
   GEOTOUR(
        R.string.attr_geotour,
        R.string.attr_geotour_negated,
        R.drawable.attr_geotour,
        Attribute.GEOTOUR,
       hideForHides = true
    ),
    /**
     * The first of three entries that set disableForHides, with CHALLENGE_CACHE and
     * SOLUTION_CHECKER. All three also set positiveOnlyForHides and carry a moreInfoString, so
     * keep them in step when changing one.
     */
    BONUS_CACHE(
        R.string.attr_bonus_cache,
        R.string.attr_bonus_cache_negated,
        R.drawable.attr_bonus_cache,
        Attribute.BONUS_CACHE,
        R.string.bonus_attr_description,
        disableForHides = true,
        positiveOnlyForHides = true
    ),
    POWER_TRAIL(
        R.string.attr_power_trail,
        R.string.attr_power_trail_negated,
        R.drawable.attr_power_trail,
        Attribute.POWER_TRAIL,
        positiveOnlyForHides = true,
    ),
    CHALLENGE_CACHE(
        R.string.attr_challenge_cache,
        R.string.attr_challenge_cache_negated,
        R.drawable.attr_challenge_cache,
        Attribute.CHALLENGE_CACHE,
        R.string.challenge_attr_description,
        disableForHides = true,
        positiveOnlyForHides = true,
    ),
    /**
     * The semicolon after this last entry ends the entry list before the companion object, so new
     * entries go above it. An entry's position sets its place in entries, which decides which one
     * toMetaData returns first if two ever share an Attribute.
     */
    SOLUTION_CHECKER(
        R.string.attr_solution_checker,
        R.string.attr_solution_checker_negated,
        R.drawable.attr_solution_checker,
        Attribute.SOLUTION_CHECKER,
        R.string.solution_checker_attr_desc,
        disableForHides = true,
        positiveOnlyForHides = true
    );

    /**
     * fromAttribute only delegates to toMetaData, so it throws the same NoSuchElementException for
     * an Attribute without an entry and does a linear scan on each call.
     */
    companion object {
        /** The entry of this attribute; see [toMetaData]. */
        fun fromAttribute(attribute: Attribute): AttributeMetadata = attribute.toMetaData()

        /**
         * Twelve entries in a fixed order that does not follow declaration order. listOf gives a
         * read-only List, built once when the companion is initialised.
         */
        val mostHelpfulAttributes = listOf(
            AVAILABLE_AT_ALL_TIMES,
            DOGS,
            STROLLER_ACCESSIBLE,
            BICYCLES,
            TAKES_LESS_THAN_AN_HOUR,
            PARKING_AVAILABLE,
            PARK_AND_GRAB,
            AVAILABLE_DURING_WINTER,
            TICKS,
            THORNS,
            SHORT_HIKE_LESS_THAN_1KM,
            SEASONAL_ACCESS
        )
    }
}
