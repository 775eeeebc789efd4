package com.pridetix.geocaching.intro.model;

import java.util.Date;

/**
 * The signed-in account under the name most screens and repositories use: a {@link UserProfile}
 * with the short premium accessor its callers read.
 */
public class User extends UserProfile {

    public User() {
        super();
    }

    public User(String name, String token, int memberTypeID) {
        super(name, token, memberTypeID);
    }

    /** True for the premium member types (see {@link UserProfile#isPremiumMember()}). */
    public boolean isPremium() {
        return isPremiumMember();
    }

    /** The date a trackable sync of this account records as its last: the time of the call. */
    public Date trackableSyncDate() {
        return new Date();
    }
}
