/*
 * Friend-list sort keys, each holding its API string.
 */
package com.pridetix.geocaching.intro.network.api.friends;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FriendsSort {
    USERNAME("Username"),
    FRIENDEDDATE("FriendedDate");

    private static final EnumEntries<FriendsSort> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String apiString;

    FriendsSort(String apiString) {
        this.apiString = apiString;
    }

    /**
     * Returns apiString rather than the constant name, so FRIENDEDDATE prints as FriendedDate
     * wherever it is concatenated.
     */
    @Override
    public String toString() {
        return apiString;
    }
}
