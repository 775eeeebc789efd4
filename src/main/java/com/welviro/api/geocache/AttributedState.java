/*
 * Pairs an integer id with an applicability flag and maps that id onto one constant of the nested
 * Attribute enum, whose 67 constants carry the ids 1 through 67 in declaration order. The mapping
 * is deferred: the constructor only stores the two values, and the first getAttribute call scans
 * the enum for a matching id and keeps the result for later calls. An id with no matching constant
 * is accepted at construction and fails only when getAttribute is called.
 */
package com.welviro.api.geocache;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.util.EnumSet;
import java.util.NoSuchElementException;

/**
 * A general type for an id and a boolean value in a model
 * that can also relate to an {@link Attribute}.
 */

public final class AttributedState {

    private final int id;
    private final boolean isApplicable;
    // Resolved on first access; throws if no attribute has this id.
    private final Lazy<Attribute> attributeLazy = LazyKt.lazy(new Function0<Attribute>() {
        @Override
        public Attribute invoke() {

            // Linear scan over every constant; the ids are unique, so the first match is the only
            // one, for example id 9 yields SIGNIFICANT_HIKE.
            for (Attribute attribute : EnumSet.allOf(Attribute.class)) {
                if (attribute.getId() == id) {
                    return attribute;
                }
            }

            // Reached for any id outside 1 to 67, such as 0 or a negative value; the exception
            // propagates out of getAttribute instead of a constant being returned.
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
    });

    /**
     * No validation of id happens here, so construction never fails on an unknown id.
     */
    public AttributedState(int id, boolean isApplicable) {
        this.id = id;
        this.isApplicable = isApplicable;
    }

    public int getId() {
        return id;
    }

    public boolean isApplicable() {
        return isApplicable;
    }

    /**
     * Delegates to the lazy field, so the enum scan runs on the first call and later calls return
     * the stored constant.
     */
    public Attribute getAttribute() {
        return attributeLazy.getValue();
    }

    public enum Attribute {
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
        GEOTOUR(67);

        /**
         * Numeric code that AttributedState ids are compared against; it is independent of
         * ordinal(), which starts at 0, so DOGS has ordinal 0 but id 1.
         */
        private final int id;

        Attribute(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

}
