/*
 * Immutable snapshot of a user's profile, as built by UserProfileMapper from an API response. Its
 * constructor copies ten values without checks, and getters expose them. equals, hashCode and
 * toString each cover all ten fields, so two profiles with the same data are interchangeable as
 * map keys or in comparisons.
 */
package com.pridetix.geocaching.intro.profile;

import android.net.Uri;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class UserProfile {

    private final String publicGuid;
    private final String username;
    private final Uri avatarUri;
    /**
     * Null when the response had no banner URL.
     */
    private final Uri bannerUri;
    private final int findCount;
    private final int hideCount;
    private final int favoriteCountOnHides;
    private final int tbLogsCount;
    /**
     * Holds the value from MembershipTypes.getMemberTypeResource, not a count.
     */
    private final int memberTypeStringRes;
    /**
     * Null when the response had no joined date.
     */
    private final Date joinedDateUtc;

    public UserProfile(String publicGuid,
                       String username,
                       Uri avatarUri,
                       Uri bannerUri,
                       int findCount,
                       int hideCount,
                       int favoriteCountOnHides, int tbLogsCount, int memberTypeStringRes, Date joinedDateUtc
    ) {

        this.publicGuid = publicGuid;
        this.username = username;
        this.avatarUri = avatarUri;
        this.bannerUri = bannerUri;
        this.findCount = findCount;
        this.hideCount = hideCount;
        this.favoriteCountOnHides = favoriteCountOnHides;
        this.tbLogsCount = tbLogsCount;
        this.memberTypeStringRes = memberTypeStringRes;
        this.joinedDateUtc = joinedDateUtc;
    }

    public final Uri getAvatarUri() {
        return this.avatarUri;
    }

    public final Uri getBannerUri() {
        return this.bannerUri;
    }

    public final int getFavoriteCountOnHides() {
        return this.favoriteCountOnHides;
    }

    public final int getFindCount() {
        return this.findCount;
    }

    public final int getHideCount() {
        return this.hideCount;
    }

    /**
     * Returns the same mutable Date instance this profile holds, so changing it changes the
     * profile.
     */
    public final Date getJoinedDateUtc() {
        return this.joinedDateUtc;
    }

    public final int getMemberTypeStringRes() {
        return this.memberTypeStringRes;
    }

    public final String getPublicGuid() {
        return this.publicGuid;
    }

    public final int getTbLogsCount() {
        return this.tbLogsCount;
    }

    public final String getUsername() {
        return this.username;
    }

    /**
     * Nullable fields are compared with Intrinsics.areEqual, which treats two nulls as equal.
     * Numeric fields must match exactly.
     */
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof UserProfile) {
                UserProfile other = (UserProfile) o;
                if (Intrinsics.areEqual(this.publicGuid, other.publicGuid) && Intrinsics.areEqual(this.username, other.username) && Intrinsics.areEqual(this.avatarUri, other.avatarUri) && Intrinsics.areEqual(this.bannerUri, other.bannerUri) && this.findCount == other.findCount && this.hideCount == other.hideCount && this.favoriteCountOnHides == other.favoriteCountOnHides && this.tbLogsCount == other.tbLogsCount && this.memberTypeStringRes == other.memberTypeStringRes && Intrinsics.areEqual(this.joinedDateUtc, other.joinedDateUtc)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Each field is folded in declaration order as result*31 + field, with null counting as 0,
        // and int overflow simply wraps. Example: with every field null or zero except
        // findCount=1, the result is 1*31^5 = 28629151.
        int fieldHash = this.publicGuid != null ? this.publicGuid.hashCode() : 0;
        int result = fieldHash * 31;
        fieldHash = this.username != null ? this.username.hashCode() : 0;
        result = (result + fieldHash) * 31;
        fieldHash = this.avatarUri != null ? this.avatarUri.hashCode() : 0;
        result = (result + fieldHash) * 31;
        fieldHash = this.bannerUri != null ? this.bannerUri.hashCode() : 0;
        result = ((((((result + fieldHash) * 31 + this.findCount) * 31 + this.hideCount) * 31 + this.favoriteCountOnHides) * 31 + this.tbLogsCount) * 31 + this.memberTypeStringRes) * 31 + (this.joinedDateUtc != null ? this.joinedDateUtc.hashCode() : 0);
        return result;
    }

    public String toString() {
        // Prints every field, including the guid and username.
        return "UserProfile(publicGuid=" + this.publicGuid + ", username=" + this.username + ", avatarUri=" + this.avatarUri + ", bannerUri=" + this.bannerUri + ", findCount=" + this.findCount + ", hideCount=" + this.hideCount + ", favoriteCountOnHides=" + this.favoriteCountOnHides + ", tbLogsCount=" + this.tbLogsCount + ", memberTypeStringRes=" + this.memberTypeStringRes + ", joinedDateUtc=" + this.joinedDateUtc + ")";
    }
}
