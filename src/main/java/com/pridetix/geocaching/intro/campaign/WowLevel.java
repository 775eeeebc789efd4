/*
 * Defines two levels, each with a numeric code and the string and drawable resource ids used to
 * show its title, title with count, descriptive title, help text, souvenir description, icon and
 * header background.
 */
package com.pridetix.geocaching.intro.campaign;

import com.pridetix.geocaching.intro.R;

public enum WowLevel {
    /**
     * Looked up by code 4 through WowResolver.levelForCode. It has no help text, so its helpRes is
     * null.
     */
    MODERN(4,
            R.string.wow_level_title_1,
            R.string.wow_modern_title_with_count,
            R.string.wow_level_title_1_descriptive,
            null,
            R.string.modern_wonders_souvenir_description,
            R.drawable.wow_modern_souvenir_icon,
            R.drawable.wow_modern_souvenir_header_background
    ),
    /**
     * Code 5. Codes must stay unique, because levelForCode returns the first level that matches.
     */
    ANCIENT(5,
            R.string.wow_level_title_0,
            R.string.wow_ancient_title_with_count,
            R.string.wow_level_title_0_descriptive,
            R.string.treasure_filter_help,
            R.string.ancient_wonders_souvenir_description,
            R.drawable.wow_ancient_souvenir_icon,
            R.drawable.wow_ancient_souvenir_header_background
    );

    /**
     * Boxed so that it can be null. Callers must check it before using it as a resource id, since
     * MODERN returns null.
     */
    public final Integer getHelpRes() {
        return helpRes;
    }

    public final int getCode() {
        return code;
    }

    public final int getTitleRes() {
        return titleRes;
    }

    public final int getDescriptiveRes() {
        return descriptiveRes;
    }

    public final int getTitleWithCountRes() {
        return titleWithCountRes;
    }

    public final int getHeaderBackgroundRes() {
        return headerBackgroundRes;
    }

    public final int getSouvenirDescriptionRes() {
        return souvenirDescriptionRes;
    }

    public final int getIconRes() {
        return iconRes;
    }

    private final int code;
    private final int titleRes;
    private final int titleWithCountRes;
    private final int descriptiveRes;
    private final Integer helpRes;
    private final int souvenirDescriptionRes;
    private final int iconRes;
    private final int headerBackgroundRes;

    /**
     * Arguments follow the constructor's order, with the count title before the descriptive title.
     * Swapping the two would still compile, since both are ints.
     */
    WowLevel(int code,
             int titleRes,
             int titleWithCountRes,
             int descriptiveRes,
             Integer helpRes,
             int souvenirDescriptionRes,
             int iconRes,
             int headerBackgroundRes
            ) {
        this.code = code;
        this.titleRes = titleRes;
        this.titleWithCountRes = titleWithCountRes;
        this.descriptiveRes = descriptiveRes;
        this.helpRes = helpRes;
        this.souvenirDescriptionRes = souvenirDescriptionRes;
        this.iconRes = iconRes;
        this.headerBackgroundRes = headerBackgroundRes;
    }
}
