/*
 * Sets a UserProfileNavHost's user field to the given profile, replacing any earlier value, null
 * included.
 */
package com.pridetix.geocaching.intro.profile;

import com.pridetix.geocaching.intro.model.UserProfile;

public final class UserProfileNavHostInjector {
    public static void injectUser(UserProfileNavHost userProfileNavHost, UserProfile userProfile) {
        userProfileNavHost.user = userProfile;
    }
}
