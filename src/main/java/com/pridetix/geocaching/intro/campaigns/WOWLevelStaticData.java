/*
 * Enumerates fixed display data for campaign levels. Each constant pairs an int level number with
 * string resource ids for a title, a title with count and a description, plus two drawable ids,
 * all exposed through read-only getters. WOWStaticData points at these constants to tie each
 * treasure to its level. All five constants use the same placeholder drawable for both images.
 */
package com.pridetix.geocaching.intro.campaigns;

import com.pridetix.geocaching.intro.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WOWLevelStaticData {
    /**
     * Declaration order matches ascending level numbers 4, 5, 8, 9, 100. The title resource
     * suffixes run 1, 0, 2, 3, so MODERN uses title_1 while ANCIENT uses title_0.
     */
    MODERN(4, R.string.wow_level_title_1, R.string.wow_modern_title_with_count, R.string.wow_level_title_1_descriptive, R.drawable.campaign_placeholder, R.drawable.campaign_placeholder),
    ANCIENT(5, R.string.wow_level_title_0, R.string.wow_ancient_title_with_count, R.string.wow_level_title_0_descriptive, R.drawable.campaign_placeholder, R.drawable.campaign_placeholder),
    NATURAL(8, R.string.wow_level_title_2, R.string.wow_natural_title_with_count, R.string.wow_level_title_2_descriptive, R.drawable.campaign_placeholder, R.drawable.campaign_placeholder),
    SOLAR_SYSTEM(9, R.string.wow_level_title_3, R.string.wow_solar_title_with_count, R.string.wow_level_title_3_descriptive, R.drawable.campaign_placeholder, R.drawable.campaign_placeholder),
    DEFAULT_LEVEL(100, R.string.campaign_level_title_default, R.string.campaign_level_title_default_with_count, R.string.campaign_level_title_default_descriptive, R.drawable.campaign_placeholder, R.drawable.campaign_placeholder);

    private static final EnumEntries<WOWLevelStaticData> entries = EnumEntriesKt.enumEntries(values());
    private final int backgroundImageRes;
    private final int descriptionRes;
    private final int imageRes;
    private final int level;
    private final int titleRes;
    private final int titleWithCountRes;

    /**
     * All five resource arguments are plain ints, so swapping two of them still compiles but shows
     * the wrong text or image. Their order must stay title, title with count, description, image,
     * background.
     */
    WOWLevelStaticData(int level, int titleRes, int titleWithCountRes, int descriptionRes, int imageRes, int backgroundImageRes) {
        this.level = level;
        this.titleRes = titleRes;
        this.titleWithCountRes = titleWithCountRes;
        this.descriptionRes = descriptionRes;
        this.imageRes = imageRes;
        this.backgroundImageRes = backgroundImageRes;
    }

    public final int getBackgroundImage() {
        return this.backgroundImageRes;
    }

    public final int getDescription() {
        return this.descriptionRes;
    }

    public final int getImage() {
        return this.imageRes;
    }

    public final int getLevel() {
        return this.level;
    }

    public final int getTitle() {
        return this.titleRes;
    }

    public final int getTitleWithCount() {
        return this.titleWithCountRes;
    }
}
