/*
 * Gives each user property a fixed string key, which getValue returns.
 */
package com.pridetix.geocaching.intro.analytics;

public enum FirebaseUserProperty {
    FINDS("find_count"),
    FINDS_BUCKET("find_bucket"),
    HIDES("hide_count"),
    HIDES_BUCKET("hide_bucket"),
    MEMBER_LEVEL("member_level"),
    IS_VALIDATED("is_validated"),
    SIGNUP_YEAR("signup_year"),
    INSTALLATION_ID("install_id");

    /**
     * Set once per constant by the constructor and never changed afterwards.
     */
    private final String value;

    FirebaseUserProperty(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
