/*
 * Geocache attributes, each bound to a fixed integer code that getCode returns.
 */
package com.welviro.ktor.geocaches;

public enum Attribute {
    /**
     * -1 lies outside the 1 to 71 range the other constants use, so it never collides with a
     * listed attribute code.
     */
    NOT_RECOGNIZED(-1),
    /**
     * From here the codes run 1 to 71 with no gaps, so each equals the constant's ordinal; for
     * example DOGS has ordinal 1 and code 1, and CHALLENGE_CACHE has ordinal 71 and code 71.
     */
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
    CHALLENGE_CACHE(71);

    /**
     * Set once per constant in the constructor and never reassigned.
     */
    private final int code;

    Attribute(int code) {
        this.code = code;
    }

    /**
     * Returns the stored code, for example 53 for PARK_AND_GRAB; reordering the constants would
     * change ordinal() but not this value.
     */
    public final int getCode() {
        return this.code;
    }
}
