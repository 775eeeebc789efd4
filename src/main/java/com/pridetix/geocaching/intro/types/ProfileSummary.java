/*
 * Holds a profile's code, public GUID, avatar URL, user name and numeric membership type id as
 * immutable values, all set once in the constructor.
 */
package com.pridetix.geocaching.intro.types;

public class ProfileSummary {
    public ProfileSummary(String code, String publicGuid, String avatarUrl, String userName,
                          int membershipTypeId) {
        this.code = code;
        this.publicGuid = publicGuid;
        this.avatarUrl = avatarUrl;
        this.userName = userName;
        this.membershipTypeId = membershipTypeId;
    }

    public final String code;
    public final String publicGuid;
    public final String avatarUrl;
    public final String userName;
    public final int membershipTypeId;
}
