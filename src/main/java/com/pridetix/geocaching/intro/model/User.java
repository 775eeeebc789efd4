package com.pridetix.geocaching.intro.model;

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
}
