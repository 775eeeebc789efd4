/*
 * Holds the marketing and digital treasure campaign lists together as one value, with equality,
 * hashing and printing all based on both lists.
 */
package com.pridetix.geocaching.intro.campaign;

import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureCampaignEntity;
import com.pridetix.geocaching.intro.database.marketingcampaign.MarketingCampaignEntity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CampaignEntities {
   public final List<MarketingCampaignEntity> getMarketingCampaigns() {
      return this.marketingCampaigns;
   }

   public final List<DigitalTreasureCampaignEntity> getDigitalTreasureCampaigns() {
      return this.digitalTreasureCampaigns;
   }

   /**
    * Stores the given list references without copying. Either may be null, which hashCode and
    * equals both allow for.
    */
   public CampaignEntities(List<MarketingCampaignEntity> marketingCampaigns, List<DigitalTreasureCampaignEntity> digitalTreasureCampaigns) {
      this.marketingCampaigns = marketingCampaigns;
      this.digitalTreasureCampaigns = digitalTreasureCampaigns;
   }

   @Override
   public String toString() {
      return "CampaignEntities(marketingCampaigns=" + this.marketingCampaigns + ", digitalTreasureCampaigns=" + this.digitalTreasureCampaigns + ")";
   }

   @Override
   public int hashCode() {
      List<MarketingCampaignEntity> marketing = this.marketingCampaigns;
      // A null list hashes to 0. The first hash is multiplied by 31 before the second is added, so
      // two null lists give 0 and swapping the lists generally changes the result.
      int result = (marketing != null?marketing.hashCode():0) * 31;
      List<DigitalTreasureCampaignEntity> digitalTreasure = this.digitalTreasureCampaigns;
      return result + (digitalTreasure != null?digitalTreasure.hashCode():0);
   }

   @Override
   public boolean equals(Object other) {
      // The same reference short-circuits to true without comparing the lists.
      if(this != other) {
         if(other instanceof CampaignEntities) {
            CampaignEntities entities = (CampaignEntities)other;
            // Intrinsics.areEqual compares null-safely, so two holders whose lists are both null
            // are equal.
            if(Intrinsics.areEqual(this.marketingCampaigns, entities.marketingCampaigns) && Intrinsics.areEqual(this.digitalTreasureCampaigns, entities.digitalTreasureCampaigns)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   private final List<MarketingCampaignEntity> marketingCampaigns;
   private final List<DigitalTreasureCampaignEntity> digitalTreasureCampaigns;
}
