/*
 * Immutable row value for one campaign set: its id, the id of the level it belongs to, and an
 * optional name. DigitalTreasureCampaignSetDaoImpl builds it from cursor rows and binds its
 * getters into insert, update and delete statements keyed by setId. equals and hashCode both use
 * all three fields and handle a null name.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure;

import kotlin.jvm.internal.Intrinsics;

public final class DigitalTreasureCampaignSetEntity {
    private final int setId;
    private final int parentLevelId;
    private final String name;
    public DigitalTreasureCampaignSetEntity(int setId, int parentLevelId,
            String name) {
        this.setId = setId;
        this.parentLevelId = parentLevelId;
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final int getParentLevelId() {
        return this.parentLevelId;
    }

    public final int getSetId() {
        return this.setId;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DigitalTreasureCampaignSetEntity) {
                DigitalTreasureCampaignSetEntity that = (DigitalTreasureCampaignSetEntity) other;
                // Intrinsics.areEqual is null-safe, so two sets with no name can still compare
                // equal.
                if (this.setId == that.setId && this.parentLevelId == that.parentLevelId && Intrinsics.areEqual(this.name, that.name)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Combines setId, parentLevelId and the name's hash with multiplier 31, counting a null name
     * as 0. Example: setId 2, parent 5 and no name give (2*31+5)*31 = 2077.
     */
    public int hashCode() {
        int result = this.setId;
        int parent = this.parentLevelId;
        String name = this.name;
        int nameHash;
        if (name != null) {
            nameHash = name.hashCode();
        } else {
            nameHash = 0;
        }

        result = (result * 31 + parent) * 31;
        return result + nameHash;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DigitalTreasureCampaignSetEntity(setId=");
        builder.append(this.setId);
        builder.append(", parentLevelId=");
        builder.append(this.parentLevelId);
        builder.append(", name=");
        builder.append(this.name);
        builder.append(")");
        return builder.toString();
    }
}
