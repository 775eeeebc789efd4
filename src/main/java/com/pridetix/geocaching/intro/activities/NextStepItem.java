package com.pridetix.geocaching.intro.activities;

import com.pridetix.geocaching.intro.R;

/**
 * A list item in the Next Steps flow.
 *
 * @param titleRef String resource Id for the item's title
 * @param bodyRef String resource Id for the item's body
 * @param iconRes Drawable resource Id for the item's icon
 */
public enum NextStepItem {
    /**
     * values() returns the steps in this order, so moving a constant reorders anything built from
     * values().
     */
    SIGN_LOGBOOK(R.string.guide_whats_next_item_title_sign,
            R.string.guide_whats_next_item_sign_desc,
            R.drawable.when_you_find_a_geocache_sign),
    TRADE_ITEMS(R.string.guide_whats_next_item_title_trade,
            R.string.guide_whats_next_item_trade_desc,
            R.drawable.when_you_find_a_geocache_trade),
    REPLACE_CACHE(R.string.guide_whats_next_item_title_replace,
            R.string.guide_whats_next_item_replace_desc,
            R.drawable.when_you_find_a_geocache_replace),
    LOG_FIND(R.string.guide_whats_next_item_title_log,
            R.string.guide_whats_next_item_log_desc,
            R.drawable.when_you_find_a_geocache_log);

    private final int titleRef;
    private final int bodyRef;
    private final int iconRes;

    /**
     * Takes the title string, body string and icon drawable ids in that order. Swapping arguments
     * still compiles but shows the wrong resources.
     */
    NextStepItem(int titleRef, int bodyRef, int iconRes) {
        this.titleRef = titleRef;
        this.bodyRef = bodyRef;
        this.iconRes = iconRes;
    }

    public final int getBodyRef() {
        return bodyRef;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final int getTitleRef() {
        return titleRef;
    }
}
