/*
 * Defines a fixed catalogue of fourteen treasures. Each one pairs a numeric treasure id and a
 * WowLevel era with R.string constants for its name and description and R.drawable constants for
 * its images. The first seven constants use WowLevel.ANCIENT and the last seven use
 * WowLevel.MODERN. The constructor sets every value once in final fields, and a getter returns it
 * unchanged, so nothing is computed at runtime. The id given to each constant does not follow its
 * declaration order, so code that keys on getId() cannot use ordinal() in its place.
 */
package com.pridetix.geocaching.intro.campaign;

import com.pridetix.geocaching.intro.R;

/**
 * values() returns the constants in declaration order, with the ancient group first. Sorting by
 * getId() instead puts the modern group (ids 11 to 17) ahead of the ancient one (ids 18 to 24).
 */
public enum WowTreasure {
    /**
     * This constant has ordinal 0 but id 18. Its name and description constants end in _0, which
     * tracks the ordinal, not the id.
     */
    WOW_TREASURE_ONE(18,
            WowLevel.ANCIENT,
            R.string.wow_treasure_name_0,
            R.string.wow_treasure_desc_0,
            R.drawable.treasure_hanging_gardens_lg,
            R.drawable.treasure_hanging_gardens_unearned_lg,
            R.drawable.treasure_hanging_gardens_sm,
            R.drawable.treasure_hanging_gardens_unearned_sm,
            R.drawable.wow_digital_treasure_ancient_hanging_gardens_of_babylon_collected),
    WOW_TREASURE_TWO(19,
            WowLevel.ANCIENT,
            R.string.wow_treasure_name_1,
            R.string.wow_treasure_desc_1,
            R.drawable.treasure_zeus_lg,
            R.drawable.treasure_zeus_unearned_lg,
            R.drawable.treasure_zeus_sm,
            R.drawable.treasure_zeus_unearned_sm,
            R.drawable.wow_digital_treasure_ancient_zeus_collected),
    WOW_TREASURE_THREE(20,
            WowLevel.ANCIENT,
            R.string.wow_treasure_name_2,
            R.string.wow_treasure_desc_2,
            R.drawable.treasure_mausoleum_lg,
            R.drawable.treasure_mausoleum_unearned_lg,
            R.drawable.treasure_mausoleum_sm,
            R.drawable.treasure_mausoleum_unearned_sm,
            R.drawable.wow_digital_treasure_ancient_mausoleum_collected),
    WOW_TREASURE_FOUR(21,
            WowLevel.ANCIENT,
            R.string.wow_treasure_name_3,
            R.string.wow_treasure_desc_3,
            R.drawable.treasure_temple_of_artemis_lg,
            R.drawable.treasure_temple_of_artemis_unearned_lg,
            R.drawable.treasure_temple_of_artemis_sm,
            R.drawable.treasure_temple_of_artemis_unearned_sm,
            R.drawable.wow_digital_treasure_ancient_temple_of_artemis_collected),
    WOW_TREASURE_FIVE(22,
            WowLevel.ANCIENT,
            R.string.wow_treasure_name_4,
            R.string.wow_treasure_desc_4,
            R.drawable.treasure_lighthouse_of_alexandria_lg,
            R.drawable.treasure_lighthouse_of_alexandria_unearned_lg,
            R.drawable.treasure_lighthouse_of_alexandria_sm,
            R.drawable.treasure_lighthouse_of_alexandria_unearned_sm,
            R.drawable.wow_digital_treasure_ancient_lighthouse_of_alexandria_collected),
    WOW_TREASURE_SIX(23,
            WowLevel.ANCIENT,
            R.string.wow_treasure_name_5,
            R.string.wow_treasure_desc_5,
            R.drawable.treasure_colossus_lg,
            R.drawable.treasure_colossus_unearned_lg,
            R.drawable.treasure_colossus_sm,
            R.drawable.treasure_colossus_unearned_sm,
            R.drawable.wow_digital_treasure_ancient_colossus_of_rhodes_collected),
    /**
     * Last ancient entry, with id 24, the highest id in the enum.
     */
    WOW_TREASURE_SEVEN(24,
            WowLevel.ANCIENT,
            R.string.wow_treasure_name_6,
            R.string.wow_treasure_desc_6,
            R.drawable.treasure_pyramid_lg,
            R.drawable.treasure_pyramid_unearned_lg,
            R.drawable.treasure_pyramid_sm_svg, // vector!
            R.drawable.treasure_pyramid_unearned_sm,
            R.drawable.wow_digital_treasure_ancient_pyramids_collected),
    /**
     * First modern entry, with ordinal 7 and id 17. Within this group ids fall by one as ordinals
     * rise, ending at WOW_TREASURE_FOURTEEN with ordinal 13 and id 11.
     */
    WOW_TREASURE_EIGHT(17,
            WowLevel.MODERN,
            R.string.wow_treasure_name_7,
            R.string.wow_treasure_desc_7,
            R.drawable.treasure_taj_mahal_lg,
            R.drawable.treasure_taj_mahal_unearned_lg,
            R.drawable.treasure_taj_mahal_sm,
            R.drawable.treasure_taj_mahal_unearned_sm,
            R.drawable.wow_digital_treasure_modern_taj_mahal_collected),
    WOW_TREASURE_NINE(16,
            WowLevel.MODERN,
            R.string.wow_treasure_name_8,
            R.string.wow_treasure_desc_8,
            R.drawable.treasure_colosseum_lg,
            R.drawable.treasure_colosseum_unearned_lg,
            R.drawable.treasure_colosseum_sm,
            R.drawable.treasure_colosseum_unearned_sm,
            R.drawable.wow_digital_treasure_modern_roman_colosseum_collected),
    WOW_TREASURE_TEN(15,
            WowLevel.MODERN,
            R.string.wow_treasure_name_9,
            R.string.wow_treasure_desc_9,
            R.drawable.treasure_chichen_itza_lg,
            R.drawable.treasure_chichen_itza_unearned_lg,
            R.drawable.treasure_chichen_itza_sm,
            R.drawable.treasure_chichen_itza_unearned_sm,
            R.drawable.wow_digital_treasure_modern_chichen_itza_collected),
    WOW_TREASURE_ELEVEN(14,
            WowLevel.MODERN,
            R.string.wow_treasure_name_10,
            R.string.wow_treasure_desc_10,
            R.drawable.treasure_machu_picchu_lg,
            R.drawable.treasure_machu_picchu_unearned_lg,
            R.drawable.treasure_machu_picchu_sm,
            R.drawable.treasure_machu_picchu_unearned_sm,
            R.drawable.wow_digital_treasure_modern_machu_picchu_collected),
    WOW_TREASURE_TWELVE(13,
            WowLevel.MODERN,
            R.string.wow_treasure_name_11,
            R.string.wow_treasure_desc_11,
            R.drawable.treasure_christ_the_redeemer_lg,
            R.drawable.treasure_christ_the_redeemer_unearned_lg,
            R.drawable.treasure_christ_the_redeemer_sm,
            R.drawable.treasure_christ_the_redeemer_unearned_sm,
            R.drawable.wow_digital_treasure_modern_christ_the_redeemer_collected),
    WOW_TREASURE_THIRTEEN(12,
            WowLevel.MODERN,
            R.string.wow_treasure_name_12,
            R.string.wow_treasure_desc_12,
            R.drawable.treasure_petra_lg,
            R.drawable.treasure_petra_unearned_lg,
            R.drawable.treasure_petra_sm,
            R.drawable.treasure_petra_unearned_sm,
            R.drawable.wow_digital_treasure_modern_petra_collected),
    WOW_TREASURE_FOURTEEN(11,
            WowLevel.MODERN,
            R.string.wow_treasure_name_13,
            R.string.wow_treasure_desc_13,
            R.drawable.treasure_great_wall_lg,
            R.drawable.treasure_great_wall_unearned_lg,
            R.drawable.treasure_great_wall_sm,
            R.drawable.treasure_great_wall_unearned_sm,
            R.drawable.wow_digital_treasure_modern_great_wall_of_china_collected),
    /**
     * The semicolon closes the constant list so fields and methods can follow. A new treasure goes
     * above it with all nine arguments in constructor order.
     */
    ;

    /**
     * Returned by getId(). Each constant has a distinct value between 11 and 24.
     */
    private final int treasureId;
    /**
     * Returned by getEra(). The constants use only ANCIENT and MODERN.
     */
    private final WowLevel era;
    private final int nameRes;
    private final int descriptionRes;
    private final int largeImageRes;
    private final int unearnedLargeImageRes;
    private final int collectedImageRes;

    /**
     * After the era, every argument is a plain int, in the order name, description, large,
     * unearned large, small, unearned small, collected. Swapping two R.drawable arguments in a
     * constant therefore still compiles and silently swaps the images that the getters return.
     */
    WowTreasure(int treasureId, WowLevel era, int nameRes, int descriptionRes, int largeImageRes, int unearnedLargeImageRes, int smallImageRes, int unearnedSmallImageRes, int collectedImageRes) {
        this.treasureId = treasureId;
        this.era = era;
        this.nameRes = nameRes;
        this.descriptionRes = descriptionRes;
        this.largeImageRes = largeImageRes;
        this.unearnedLargeImageRes = unearnedLargeImageRes;
        this.collectedImageRes = collectedImageRes;
    }

    /**
     * Returns the description constant, whose _N suffix matches the ordinal, as the name
     * constant's does.
     */
    public final int getDescriptionRes() {
        return descriptionRes;
    }

    /**
     * Returns the fifth constructor argument, the R.drawable constant ending in _lg without
     * "unearned".
     */
    public final int getLargeImageRes() {
        return largeImageRes;
    }

    public final int getUnearnedLargeImageRes() {
        return unearnedLargeImageRes;
    }

    /**
     * Returns the id passed to the constant, not its ordinal: WOW_TREASURE_ONE gives 18 and
     * WOW_TREASURE_FOURTEEN gives 11.
     */
    public final int getId() {
        return treasureId;
    }

    public final WowLevel getEra() {
        return era;
    }

    public final int getNameRes() {
        return nameRes;
    }

    /**
     * Returns the ninth constructor argument, for example
     * R.drawable.wow_digital_treasure_ancient_zeus_collected for WOW_TREASURE_TWO.
     */
    public final int getCollectedImageRes() {
        return collectedImageRes;
    }
}
