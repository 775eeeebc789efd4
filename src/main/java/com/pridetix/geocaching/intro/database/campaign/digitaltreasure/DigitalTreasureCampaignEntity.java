/*
 * Immutable value for one digital_treasure_campaigns row: ten fields are set once through the
 * constructor and read through getters, and equals, hashCode and toString are each built from all
 * ten fields. The DAO builds instances from cursor rows and binds their getters back into
 * statements, so those calls depend on the constructor's argument order: ordinal, campaignId,
 * campaignLevelUnlocked, preStartDateUtc, completionSouvenirId, the four remaining dates, then the
 * opt-in flag.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class DigitalTreasureCampaignEntity {
    private final int campaignId;
    private final int campaignLevelUnlocked;
    /**
     * A boxed Integer so a row without a souvenir can hold null; the DAO writes null as SQL NULL
     * and reads NULL back as null.
     */
    private final Integer completionSouvenirId;
    /**
     * The Date fields may also be null, since the constructor takes whatever it is given without
     * checking; equals and hashCode both handle null.
     */
    private final Date endDateUtc;
    private final Date graceEndDateUtc;
    private final int ordinal;
    private final Date postEndDateUtc;
    private final Date preStartDateUtc;
    private final Date startDateUtc;
    private final boolean userHasOptedIn;

    public DigitalTreasureCampaignEntity(int ordinal, int campaignId, int campaignLevelUnlocked, Date preStartDateUtc, Integer completionSouvenirId, Date startDateUtc, Date endDateUtc, Date graceEndDateUtc, Date postEndDateUtc, boolean userHasOptedIn) {
        this.ordinal = ordinal;
        this.campaignId = campaignId;
        this.campaignLevelUnlocked = campaignLevelUnlocked;
        this.preStartDateUtc = preStartDateUtc;
        this.completionSouvenirId = completionSouvenirId;
        this.startDateUtc = startDateUtc;
        this.endDateUtc = endDateUtc;
        this.graceEndDateUtc = graceEndDateUtc;
        this.postEndDateUtc = postEndDateUtc;
        this.userHasOptedIn = userHasOptedIn;
    }

    public final int getCampaignId() {
        return this.campaignId;
    }

    public final int getCampaignLevelUnlocked() {
        return this.campaignLevelUnlocked;
    }

    public final Integer getCompletionSouvenirId() {
        return this.completionSouvenirId;
    }

    public final Date getEndDateUtc() {
        return this.endDateUtc;
    }

    public final Date getGraceEndDateUtc() {
        return this.graceEndDateUtc;
    }

    public final int getOrdinal() {
        return this.ordinal;
    }

    public final Date getPostEndDateUtc() {
        return this.postEndDateUtc;
    }

    public final Date getPreStartDateUtc() {
        return this.preStartDateUtc;
    }

    public final Date getStartDateUtc() {
        return this.startDateUtc;
    }

    public final boolean isUserHasOptedIn() {
        return this.userHasOptedIn;
    }

    @Override
    public boolean equals(Object other) {
        // The identity shortcut comes first; otherwise every field must match, with
        // Intrinsics.areEqual comparing nullable fields so that two nulls count as equal.
        if (this != other) {
            if (other instanceof DigitalTreasureCampaignEntity) {
                DigitalTreasureCampaignEntity digitalTreasureCampaignEntity = (DigitalTreasureCampaignEntity) other;
                if (this.ordinal != digitalTreasureCampaignEntity.ordinal || this.campaignId != digitalTreasureCampaignEntity.campaignId || this.campaignLevelUnlocked != digitalTreasureCampaignEntity.campaignLevelUnlocked || !Intrinsics.areEqual(this.preStartDateUtc, digitalTreasureCampaignEntity.preStartDateUtc) || !Intrinsics.areEqual(this.completionSouvenirId, digitalTreasureCampaignEntity.completionSouvenirId) || !Intrinsics.areEqual(this.startDateUtc, digitalTreasureCampaignEntity.startDateUtc) || !Intrinsics.areEqual(this.endDateUtc, digitalTreasureCampaignEntity.endDateUtc) || !Intrinsics.areEqual(this.graceEndDateUtc, digitalTreasureCampaignEntity.graceEndDateUtc) || !Intrinsics.areEqual(this.postEndDateUtc, digitalTreasureCampaignEntity.postEndDateUtc) || this.userHasOptedIn != digitalTreasureCampaignEntity.userHasOptedIn) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same fields that equals compares, in a fixed order, so equal objects get equal
        // hashes; e.g. ordinal 1, campaignId 2 and level 3 give ((1*31+2)*31+3)*31 = 31806 before
        // the nullable fields are folded in.
        int result = ((((this.ordinal * 31) + this.campaignId) * 31) + this.campaignLevelUnlocked) * 31;
        Date preStartDate = this.preStartDateUtc;
        int optedInHash = 0;
        // A null field adds 0 before the next multiply by 31; int overflow wraps around, which
        // does not matter for a hash.
        int hashCode = (result + (preStartDate != null ? preStartDate.hashCode() : 0)) * 31;
        Integer souvenirId = this.completionSouvenirId;
        int hashCode2 = (hashCode + (souvenirId != null ? souvenirId.hashCode() : 0)) * 31;
        Date startDate = this.startDateUtc;
        int hashCode3 = (hashCode2 + (startDate != null ? startDate.hashCode() : 0)) * 31;
        Date endDate = this.endDateUtc;
        int hashCode4 = (hashCode3 + (endDate != null ? endDate.hashCode() : 0)) * 31;
        Date graceEndDate = this.graceEndDateUtc;
        int hashCode5 = (hashCode4 + (graceEndDate != null ? graceEndDate.hashCode() : 0)) * 31;
        Date postEndDate = this.postEndDateUtc;
        int hashCode6 = (hashCode5 + (postEndDate != null ? postEndDate.hashCode() : 0)) * 31;
        // The flag is the last term, adding 1 when true and 0 when false.
        if (this.userHasOptedIn) {
            optedInHash = 1;
        }
        return hashCode6 + optedInHash;
    }

    @Override
    public String toString() {
        return "DigitalTreasureCampaignEntity(ordinal=" + this.ordinal + ", campaignId=" + this.campaignId + ", campaignLevelUnlocked=" + this.campaignLevelUnlocked + ", preStartDateUtc=" + this.preStartDateUtc + ", completionSouvenirId=" + this.completionSouvenirId + ", startDateUtc=" + this.startDateUtc + ", endDateUtc=" + this.endDateUtc + ", graceEndDateUtc=" + this.graceEndDateUtc + ", postEndDateUtc=" + this.postEndDateUtc + ", userHasOptedIn=" + this.userHasOptedIn + ")";
    }
}
