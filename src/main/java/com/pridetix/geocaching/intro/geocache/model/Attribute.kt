/*
 * Maps numeric attribute ids to named constants, with NOT_RECOGNIZED as the fallback. `fromId`
 * resolves an id by a linear scan over `entries`. `recognizedAttributes` derives the list of real
 * attributes by dropping that fallback.
 */
package com.pridetix.geocaching.intro.geocache.model

// Attribute ids that aren't listed here are treated as `NOT_RECOGNIZED`
enum class Attribute(val id: Int) {
    /**
     * The id -1 lies outside the 1..72 range used by the real attributes, so it never collides
     * with one; `fromId(-1)` also returns this entry by a direct match.
     */
    NOT_RECOGNIZED(-1),
    DOGS(1),
    ACCESS_OR_PARKING_FEE(2),
    CLIMBING_GEAR(3),
    BOAT(4),
    SCUBA_GEAR(5),
    RECOMMENDED_FOR_KIDS(6),
    TAKES_LESS_THAN_AN_HOUR(7),
    SCENIC_VIEW(8),
    SIGNIFICANT_HIKE(9),
    DIFFICULT_CLIMBING(10),
    MAY_REQUIRE_WADING(11),
    MAY_REQUIRE_SWIMMING(12),
    AVAILABLE_AT_ALL_TIMES(13),
    RECOMMENDED_AT_NIGHT(14),
    AVAILABLE_DURING_WINTER(15),
    CACTUS(16),
    POISON_PLANTS(17),
    DANGEROUS_ANIMALS(18),
    TICKS(19),
    ABANDONED_MINES(20),
    CLIFF_FALLING_ROCKS(21),
    HUNTING(22),
    DANGEROUS_AREA(23),
    WHEELCHAIR_ACCESSIBLE(24),
    PARKING_AVAILABLE(25),
    PUBLIC_TRANSPORTATION(26),
    DRINKING_WATER_NEARBY(27),
    PUBLIC_RESTROOMS_NEARBY(28),
    TELEPHONE_NEARBY(29),
    PICNIC_TABLES_NEARBY(30),
    CAMPING_AVAILABLE(31),
    BICYCLES(32),
    MOTORCYCLES(33),
    QUADS(34),
    OFF_ROAD_VEHICLES(35),
    SNOWMOBILES(36),
    HORSES(37),
    CAMPFIRES(38),
    THORNS(39),
    STEALTH_REQUIRED(40),
    STROLLER_ACCESSIBLE(41),
    NEEDS_MAINTENANCE(42),
    WATCH_FOR_LIVESTOCK(43),
    FLASHLIGHT_REQUIRED(44),
    LOST_AND_FOUND_TOUR(45),
    TRUCK_DRIVER_RV(46),
    FIELD_PUZZLE(47),
    UV_LIGHT_REQUIRED(48),
    SNOWSHOES(49),
    CROSS_COUNTRY_SKIS(50),
    SPECIAL_TOOL_REQUIRED(51),
    NIGHT_CACHE(52),
    PARK_AND_GRAB(53),
    ABANDONED_STRUCTURE(54),
    SHORT_HIKE_LESS_THAN_1KM(55),
    MEDIUM_HIKE_BETWEEN_1KM_10KM(56),
    LONG_HIKE_GREATER_THAN_10KM(57),
    FUEL_NEARBY(58),
    FOOD_NEARBY(59),
    WIRELESS_BEACON(60),
    PARTNERSHIP_CACHE(61),
    SEASONAL_ACCESS(62),
    TOURIST_FRIENDLY(63),
    TREE_CLIMBING(64),
    FRONT_YARD_PRIVATE_RESIDENCE(65),
    TEAMWORK_REQUIRED(66),
    GEOTOUR(67),
    AR(68),
    BONUS_CACHE(69),
    POWER_TRAIL(70),
    CHALLENGE_CACHE(71),
    SOLUTION_CHECKER(72);

    companion object {

        private val attributesMap by lazy { buildAttributesMap() }

        val recognizedAttributes: List<Attribute>
            get() {
                // The getter builds a new list on every read. It keeps declaration order, so it
                // holds the 72 real attributes with ids 1 through 72 ascending.
                return entries.filter { it != NOT_RECOGNIZED }
            }

        private fun buildAttributesMap(): Map<Int, Attribute> {
            // `associateBy` keeps the last entry per key; every id here is distinct, so each id
            // maps to exactly one constant.
            return entries.asSequence().associateBy { it.id }
        }

        fun fromId(id: Int): Attribute {
            // Ids are distinct, so the first match is the only match. For example, `fromId(8)`
            // gives SCENIC_VIEW, while `fromId(100)` finds nothing and gives NOT_RECOGNIZED.
            return entries.firstOrNull { it.id == id } ?: NOT_RECOGNIZED
        }
    }
}
