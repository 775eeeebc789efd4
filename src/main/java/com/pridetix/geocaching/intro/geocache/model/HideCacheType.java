/*
 * Lists the kinds of cache that can be hidden, each pairing a numeric id with Android string and
 * drawable resource ids for its title, description and icon, which callers read through the
 * getters and iterate through getEntries.
 */
package com.pridetix.geocaching.intro.geocache.model;

import com.pridetix.geocaching.intro.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HideCacheType {
    TRADITIONAL(2, R.string.traditional_cache, R.string.traditional_description, R.drawable.traditional_cache_icon),
    MULTI(3, R.string.multi_cache, R.string.multi_description, R.drawable.multi_cache_icon),
    MYSTERY(8, R.string.mystery_cache, R.string.mystery_description, R.drawable.mystery_icon),
    EARTH(137, R.string.cache_type_earthcache, R.string.earthcache_description, R.drawable.earth_icon),
    LETTERBOX(5, R.string.cache_type_letterbox_hybrid, R.string.letterbox_description, R.drawable.letterbox_icon),
    WHEREIGO(1858, R.string.cache_type_wherigo, R.string.wherigo_description, R.drawable.wherigo_icon);

    /**
     * Built once at class load from values(), so getEntries hands back the same list, in
     * declaration order, on every call.
     */
    private static final EnumEntries<HideCacheType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int id;
    private final int iconRes;
    private final int title;
    private final int description;

    /**
     * Parameters run id, title, description, icon, not the field order, so new constants must pass
     * their resource ids in this order.
     */
    HideCacheType(int id, int title, int description, int iconRes) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
    }

    public static EnumEntries<HideCacheType> getEntries() {
        return $ENTRIES;
    }

    public final int getDescription() {
        return this.description;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getTitle() {
        return this.title;
    }
}
