/*
 * Holds one filter preference row as an immutable value: a treasure id, its parent campaign id, a
 * level id and whether the filter is applied. Equality, hashing and toString cover all four
 * fields, so two prefs are equal only when every field matches. The mask-taking constructor and
 * copy$default follow the Kotlin default-argument convention, where a set bit in mask means the
 * default is used in place of the passed value. The DAO implementation builds these from table
 * rows and reads them back through the getters when binding statements.
 */
package com.pridetix.geocaching.intro.database.campaign.treasureids;

import kotlin.jvm.internal.DefaultConstructorMarker;

final public class UserDigitalTreasureFilterPref {

    private final int campaignId;
    private final int levelId;
    private final int treasureId;
    private final boolean applied;

    /**
     * The parameter order is treasureId, campaignId, levelId, isApplied, which differs from the
     * field order, so callers must pass the treasure id first.
     */
    public UserDigitalTreasureFilterPref(int treasureId, int campaignId, int levelId, boolean isApplied) {
        this.campaignId = campaignId;
        this.levelId = levelId;
        this.treasureId = treasureId;
        this.applied = isApplied;
    }

    // isApplied falls back to true when bit 8 of mask is set.
    public UserDigitalTreasureFilterPref(int treasureId, int campaignId, int levelId, boolean isApplied, int mask,
                                         DefaultConstructorMarker marker) {
        // Example: isApplied false with mask 8 gives applied true, while mask 0 keeps false; no
        // other bit is looked at here.
        this(treasureId, campaignId, levelId, (mask & 8) != 0 ? true : isApplied);
    }

    public int getTreasureId() {
        return treasureId;
    }

    public int getCampaignId() {
        return campaignId;
    }

    public int getLevelId() {
        return levelId;
    }

    public boolean isApplied() {
        return applied;
    }

    // Each set bit in mask keeps the value of pref instead of the given argument.
    public static UserDigitalTreasureFilterPref copy$default(UserDigitalTreasureFilterPref pref, int treasureId,
                                                             int campaignId, int levelId, boolean isApplied, int mask,
                                                             Object unused) {
        // Example: mask 3 keeps the treasure and campaign ids of pref but takes the passed levelId
        // and isApplied.
        return pref.copy((mask & 1) != 0 ? pref.treasureId : treasureId, (mask & 2) != 0 ? pref.campaignId : campaignId,
                (mask & 4) != 0 ? pref.levelId : levelId, (mask & 8) != 0 ? pref.applied : isApplied);
    }

    public final UserDigitalTreasureFilterPref copy(int treasureId, int campaignId, int levelId, boolean isApplied) {
        return new UserDigitalTreasureFilterPref(treasureId, campaignId, levelId, isApplied);
    }

    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once without comparing fields.
        if (this != other) {
            if (other instanceof UserDigitalTreasureFilterPref) {
                UserDigitalTreasureFilterPref pref = (UserDigitalTreasureFilterPref) other;
                if (treasureId == pref.treasureId && campaignId == pref.campaignId && levelId == pref.levelId
                        && applied == pref.applied) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: treasureId 1, campaignId 2, levelId 3 and applied true give ((1*31+2)*31+3)*31
        // = 31806, then 31807; large ids wrap around in int arithmetic.
        int result = ((treasureId * 31 + campaignId) * 31 + levelId) * 31;
        return result + (applied ? 1 : 0);
    }

    @Override
    public String toString() {
        // The applied field is printed under the label isApplied.
        return "UserDigitalTreasureFilterPref(treasureId=" + treasureId + ", campaignId=" + campaignId + ", levelId="
                + levelId + ", isApplied=" + applied + ")";
    }
}
