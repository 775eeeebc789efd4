/*
 * Immutable row value for one level of a campaign: its ids, its position number, an optional
 * souvenir id, a lock flag and optional UTC start and end dates. DigitalTreasureLevelDaoImpl
 * builds it from cursor rows and reads it back through the getters to bind statement parameters,
 * with levelId as the key that its update and delete statements match on. equals, hashCode and
 * toString cover all seven fields, so two instances mapped from the same stored row compare equal.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class DigitalTreasureCampaignLevelEntity {
    private final int parentCampaignId;
    private final int levelId;
    private final int levelNumber;
    /**
     * Nullable: the DAO stores null as SQL NULL and maps a NULL column back to null, which keeps
     * "no souvenir" distinct from a souvenir id of 0.
     */
    private final Integer completionSouvenirId;
    /**
     * Stored by the DAO as the integer 1 or 0.
     */
    private final boolean isLocked;
    /**
     * Either date may be null; the DAO passes both through its date converter instead of storing
     * Date values directly.
     */
    private final Date startDateUtc;
    private final Date endDateUtc;
    public DigitalTreasureCampaignLevelEntity(int parentCampaignId, int levelId, int levelNumber,
            Integer completionSouvenirId, boolean isLocked, Date startDateUtc,
            Date endDateUtc) {
        this.parentCampaignId = parentCampaignId;
        this.levelId = levelId;
        this.levelNumber = levelNumber;
        this.completionSouvenirId = completionSouvenirId;
        this.isLocked = isLocked;
        this.startDateUtc = startDateUtc;
        this.endDateUtc = endDateUtc;
    }

    public final Integer getCompletionSouvenirId() {
        return completionSouvenirId;
    }

    public final Date getEndDateUtc() {
        return endDateUtc;
    }

    public final int getLevelId() {
        return levelId;
    }

    public final int getLevelNumber() {
        return levelNumber;
    }

    public final int getParentCampaignId() {
        return parentCampaignId;
    }

    public final Date getStartDateUtc() {
        return startDateUtc;
    }

    public final boolean isLocked() {
        return isLocked;
    }

    /**
     * Identity is checked first, then each field in turn. Intrinsics.areEqual is null-safe and
     * counts two nulls as equal, so levels that both lack a souvenir or dates can still match.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof DigitalTreasureCampaignLevelEntity) {
                DigitalTreasureCampaignLevelEntity that = (DigitalTreasureCampaignLevelEntity) other;
                if (this.parentCampaignId == that.parentCampaignId && this.levelId == that.levelId && this.levelNumber == that.levelNumber && Intrinsics.areEqual(this.completionSouvenirId, that.completionSouvenirId) && this.isLocked == that.isLocked && Intrinsics.areEqual(this.startDateUtc, that.startDateUtc) && Intrinsics.areEqual(this.endDateUtc, that.endDateUtc)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Folds the fields in declaration order with multiplier 31, using 0 for null and 1 or 0 for
     * the lock flag, so it agrees with equals. Example: parent 1, level 2, number 3, locked, all
     * else null gives 1, 33, 1026, then 985987 after the flag, then 947533507. Large ids simply
     * wrap in int arithmetic.
     */
    public int hashCode() {
        int result = this.parentCampaignId;
        result = result * 31 + this.levelId;
        result = result * 31 + this.levelNumber;
        Integer souvenirId = this.completionSouvenirId;
        int souvenirHash;
        if (souvenirId != null) {
            souvenirHash = souvenirId.hashCode();
        } else {
            souvenirHash = 0;
        }

        // The souvenir hash is added and the total multiplied ahead of the lock flag's term.
        int partial = (result * 31 + souvenirHash) * 31;
        int lockedHash = this.isLocked ? 1 : 0;

        result = partial + lockedHash;
        Date date = this.startDateUtc;
        int startHash;
        if (date != null) {
            startHash = date.hashCode();
        } else {
            startHash = 0;
        }

        date = this.endDateUtc;
        int endHash = 0;
        if (date != null) {
            endHash = date.hashCode();
        }

        return (result * 31 + startHash) * 31 + endHash;
    }

    /**
     * Prints every field in declaration order; a null souvenir or date prints as "null".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DigitalTreasureCampaignLevelEntity(parentCampaignId=");
        builder.append(this.parentCampaignId);
        builder.append(", levelId=");
        builder.append(this.levelId);
        builder.append(", levelNumber=");
        builder.append(this.levelNumber);
        builder.append(", completionSouvenirId=");
        builder.append(this.completionSouvenirId);
        builder.append(", isLocked=");
        builder.append(this.isLocked);
        builder.append(", startDateUtc=");
        builder.append(this.startDateUtc);
        builder.append(", endDateUtc=");
        builder.append(this.endDateUtc);
        builder.append(")");
        return builder.toString();
    }
}
