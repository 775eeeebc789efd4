/*
 * Converts a network ProfileResponse into a UserProfile. It parses URL strings into Uris, maps the
 * membership type id through MembershipTypes and converts the joined date string to a UTC Date.
 * Counts are copied unchanged.
 */
package com.pridetix.geocaching.intro.profile;

import android.net.Uri;

import com.pridetix.geocaching.intro.membership.MembershipTypes;
import com.pridetix.geocaching.intro.util.DateUtilsKt;

import geocaching.ktor.api.profile.ProfileResponse;

public final class UserProfileMapper {
    public static final UserProfile mapToUserProfile(ProfileResponse profile) {
        String publicGuid = profile.getPublicGuid();
        String username = profile.getUsername();
        Uri avatarUri = Uri.parse(profile.getAvatarUrl());
        Uri bannerUri;
        // A missing banner URL gives a null bannerUri rather than a parsed empty Uri.
        if (profile.getBannerUrl() != null) {
            String bannerUrl = profile.getBannerUrl();
            bannerUri = Uri.parse(bannerUrl);
        } else {
            bannerUri = null;
        }

        String joinedDate = profile.getJoinedDate();
        // A null joined date stays null and is not parsed.
        return new UserProfile(publicGuid, username, avatarUri, bannerUri, profile.getFindCount(), profile.getHideCount(), profile.getFavoriteCountOnHides(), profile.getTrackableLogsCount(), MembershipTypes.getMemberTypeResource(profile.getMembershipTypeId()), joinedDate != null ? DateUtilsKt.toUTCDate(joinedDate) : null);
    }
}
