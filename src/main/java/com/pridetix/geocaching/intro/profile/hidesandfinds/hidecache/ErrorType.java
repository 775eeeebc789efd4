/*
 * Names four error cases for the hide-cache flow, each tied to one string resource id that
 * getMessageRes returns unchanged.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds.hidecache;

import com.pridetix.geocaching.intro.R;

public enum ErrorType {
    ENTER_VALID_COORDS(R.string.enter_valid_coords),
    LOCATION_NOT_AVAILABLE(R.string.location_unavailable_desc),
    LOCATION_TOO_FAR(R.string.location_too_far_desc),
    HOME_LOCATION_NOT_SET(R.string.set_home_location_description);

    /**
     * Built once from values(), so it holds the four constants in declaration order.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
private final int messageRes;

ErrorType(int messageRes) {
        this.messageRes = messageRes;
    }

public final int getMessageRes() {
        return this.messageRes;
    }
}
