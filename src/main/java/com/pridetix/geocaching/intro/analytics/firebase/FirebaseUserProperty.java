/*
 * Lists user properties, each bound to a fixed string key that getKey returns, for example FINDS
 * to find_count; $ENTRIES holds the constants in declaration order.
 */
package com.pridetix.geocaching.intro.analytics.firebase;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FirebaseUserProperty {

    FINDS("find_count"),
    FINDS_BUCKET("find_bucket"),
    HIDES("hide_count"),
    HIDES_BUCKET("hide_bucket"),
    MEMBER_LEVEL("member_level"),
    IS_VALIDATED("is_validated"),
    SIGNUP_YEAR("signup_year"),
    INSTALLATION_ID("install_id"),
    ACCOUNT_LAST_DIGIT("account_last_digit"),
    PUSH_NOTIFICATIONS("push_notifications_on"),
    SIGNUP_DATE("signup_date");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Set once per constant in the constructor and final, so a constant's key cannot change at
     * runtime.
     */
    private final String key;

    private FirebaseUserProperty(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }
}
