/*
 * Favorite dialog cases, each bound to a string resource id that getMessage returns.
 * GeocacheDetailsView.showFavoriteDialog takes one of these, so a new constant needs a matching
 * string resource.
 */
package com.pridetix.geocaching.intro.geocachedetails;

import com.pridetix.geocaching.intro.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum UpdateFavoriteOption {
    OWNED_CACHE(R.string.favorite_alert_owned_cache),
    BASIC_USER(R.string.favorite_alert_basic),
    NOT_FOUND(R.string.favorite_alert_cache_not_found),
    NO_POINTS(R.string.favorite_alert_no_favorite_points),
    OFFLINE(R.string.offline_message),
    GENERAL_ERROR(R.string.error_general);

    private static final EnumEntries<UpdateFavoriteOption> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int message;

    UpdateFavoriteOption(int message) {
        this.message = message;
    }

    public final int getMessage() {
        return this.message;
    }
}
