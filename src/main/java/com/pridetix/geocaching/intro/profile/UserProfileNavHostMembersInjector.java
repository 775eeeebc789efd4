/*
 * Writes a UserProfile straight into the user field of a UserProfileNavHost, so that field must be
 * reachable from this package.
 */
package com.pridetix.geocaching.intro.profile;

import com.pridetix.geocaching.intro.model.UserProfile;

public final class UserProfileNavHostMembersInjector {
    public static void injectUser(UserProfileNavHost userProfileNavHost, UserProfile user) {
        userProfileNavHost.user = user;
    }
}
