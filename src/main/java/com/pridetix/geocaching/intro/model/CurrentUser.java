package com.pridetix.geocaching.intro.model;

import android.net.Uri;

/**
 * The signed-in account as the screens and workers inject it: a {@link UserProfile} under the name
 * its callers use.
 */
public class CurrentUser extends User {

    public static boolean isDefaultAvatar(Uri avatarUri) {
        return UserProfile.isDefaultAvatar(avatarUri);
    }

    public static boolean isDefaultAvatarPath(String avatarPath) {
        return UserProfile.isDefaultAvatarPath(avatarPath);
    }

    public static boolean referenceCodeMatches(final UserProfile first, final String second) {
        return UserProfile.referenceCodeMatches(first, second);
    }
}
