/*
 * Translates stored numeric codes into WowLevel and WowTreasure values and string resources,
 * through one stateless singleton. The two lookups by code throw when nothing matches, while the
 * two title lookups fall back to a default string resource.
 */
package com.pridetix.geocaching.intro.campaign;

import com.pridetix.geocaching.intro.R;

import java.util.NoSuchElementException;

public final class WowResolver {

    public static final WowResolver INSTANCE = new WowResolver();

    private WowResolver() {
    }

    /**
     * Scans the enum constants in declaration order and returns the first with a matching code.
     * For example, 5 gives ANCIENT, while 3 matches nothing and throws NoSuchElementException.
     */
    public final WowLevel levelForCode(int code) {
        for (WowLevel level : WowLevel.values()) {
            if (level.getCode() == code) {
                return level;
            }
        }
        throw new NoSuchElementException("Array contains no element matching the predicate.");
    }

    /**
     * Uses the same scan over WowTreasure by id, and throws for an id that no constant carries.
     */
    public final WowTreasure treasureForCode(int id) {
        for (WowTreasure treasure : WowTreasure.values()) {
            if (treasure.getId() == id) {
                return treasure;
            }
        }
        throw new NoSuchElementException("Array contains no element matching the predicate.");
    }

    /**
     * Unlike treasureForCode, an id matching none of the fourteen listed treasures does not throw
     * but returns R.string.ok.
     */
    public final int treasureTitleRes(final int id) {
        if (id == WowTreasure.WOW_TREASURE_ONE.getId()) {
            return WowTreasure.WOW_TREASURE_ONE.getNameRes();
        } else if (id == WowTreasure.WOW_TREASURE_TWO.getId()) {
            return WowTreasure.WOW_TREASURE_TWO.getNameRes();
        } else if (id == WowTreasure.WOW_TREASURE_THREE.getId()) {
            return WowTreasure.WOW_TREASURE_THREE.getNameRes();
        } else if (id == WowTreasure.WOW_TREASURE_FOUR.getId()) {
            return WowTreasure.WOW_TREASURE_FOUR.getNameRes();
        } else if (id == WowTreasure.WOW_TREASURE_FIVE.getId()) {
            return WowTreasure.WOW_TREASURE_FIVE.getNameRes();
        } else if (id == WowTreasure.WOW_TREASURE_SIX.getId()) {
            return WowTreasure.WOW_TREASURE_SIX.getNameRes();
        } else if (id == WowTreasure.WOW_TREASURE_SEVEN.getId()) {
            return WowTreasure.WOW_TREASURE_SEVEN.getNameRes();
        } else if (id == WowTreasure.WOW_TREASURE_EIGHT.getId()) {
            return WowTreasure.WOW_TREASURE_EIGHT.getNameRes();
        } else if (id == WowTreasure.WOW_TREASURE_NINE.getId()) {
            return WowTreasure.WOW_TREASURE_NINE.getNameRes();
        } else if (id == WowTreasure.WOW_TREASURE_TEN.getId()) {
            return WowTreasure.WOW_TREASURE_TEN.getNameRes();
        } else if (id == WowTreasure.WOW_TREASURE_ELEVEN.getId()) {
            return WowTreasure.WOW_TREASURE_ELEVEN.getNameRes();
        } else if (id == WowTreasure.WOW_TREASURE_TWELVE.getId()) {
            return WowTreasure.WOW_TREASURE_TWELVE.getNameRes();
        } else if (id == WowTreasure.WOW_TREASURE_THIRTEEN.getId()) {
            return WowTreasure.WOW_TREASURE_THIRTEEN.getNameRes();
        } else if (id == WowTreasure.WOW_TREASURE_FOURTEEN.getId()) {
            return WowTreasure.WOW_TREASURE_FOURTEEN.getNameRes();
        } else {
            return R.string.ok;
        }
    }

    /**
     * Only code 2 has a named title. Any other code, including 0 or negatives, gets the
     * placeholder campaign title.
     */
    public final int campaignTitleRes(int campaignCode) {
        switch (campaignCode) {
            default:
                return R.string.placeholder_campaign;
            case (2):
                return R.string.wonders_of_the_world_title;
        }
    }
}
