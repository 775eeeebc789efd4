/*
 * Two tab entries, each pairing a numeric id with a string resource title that getTitle exposes
 * through TitleHolder.
 */
package com.pridetix.geocaching.intro.loggeocache;

import androidx.annotation.StringRes;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ui.componentlibrary.TitleHolder;

public enum TrackableTabInfo implements TitleHolder {
    IN_CACHE(0, R.string.in_cache),
    INVENTORY(1, R.string.inventory)
    ;

    private final int id;
    private final int title;

    TrackableTabInfo(int id, @StringRes int title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public int getTitle() {
        // Returns the resource id, not the text, so callers must resolve it to a string.
        return title;
    }
}
