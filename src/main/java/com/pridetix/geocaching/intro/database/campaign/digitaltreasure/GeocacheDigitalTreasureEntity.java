/*
 * Immutable value holding one geocache_digital_treasures row, with equality, hashing and text
 * output over all five fields.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure;

import kotlin.jvm.internal.Intrinsics;

public final class GeocacheDigitalTreasureEntity {
  /**
   * May be null; equals, hashCode and the DAO binding all handle that case.
   */
  private final String geocacheRefCode;

  private final int campaignId;

  private final int treasureId;

  private final boolean purgeable;

  private final long lastModified;

  public GeocacheDigitalTreasureEntity(String geocacheRefCode, int campaignId,
      int treasureId, boolean purgeable, long lastModified) {
    super();
    this.geocacheRefCode = geocacheRefCode;
    this.campaignId = campaignId;
    this.treasureId = treasureId;
    this.purgeable = purgeable;
    this.lastModified = lastModified;
  }

  public final int getCampaignId() {
    return campaignId;
  }

  public final String getGeocacheRefCode() {
    return geocacheRefCode;
  }

  public final long getLastModified() {
    return lastModified;
  }

  public final boolean getPurgeable() {
    return purgeable;
  }

  public final int getTreasureId() {
    return treasureId;
  }

  /**
   * Equal only when all five fields match; Intrinsics.areEqual compares the reference codes
   * null-safely, so two null codes count as equal.
   */
  @Override
  public boolean equals(Object other) {
    if (this == other)  {
      return true;
    }
    if ((other instanceof GeocacheDigitalTreasureEntity)) {
      GeocacheDigitalTreasureEntity otherEntity = (GeocacheDigitalTreasureEntity) other;
      if (Intrinsics.areEqual(this.geocacheRefCode, otherEntity.geocacheRefCode) && this.campaignId == otherEntity.campaignId && this.treasureId == otherEntity.treasureId && this.purgeable == otherEntity.purgeable && this.lastModified == otherEntity.lastModified)  {
        return true;
      }
    }
    return false;
  }

  /**
   * Folds the fields in declaration order with multiplier 31, a null code contributing 0; null
   * code, campaignId 1, treasureId 2, purgeable true, lastModified 5 gives ((1*31+2)*31+1)*31+5 =
   * 31749.
   */
  @Override
  public int hashCode() {
    int result = ((((geocacheRefCode != null ? geocacheRefCode.hashCode() : 0) * 31 + Integer.hashCode(campaignId)) * 31 + Integer.hashCode(treasureId)) * 31 + (purgeable ? 1 : 0)) * 31;
    return result + Long.hashCode(lastModified);
  }

  @Override
  public String toString() {
    return "GeocacheDigitalTreasureEntity(geocacheRefCode=" + geocacheRefCode + ", campaignId=" + campaignId
        + ", treasureId=" + treasureId + ", purgeable=" + purgeable + ", lastModified=" + lastModified + ")";
  }
}
