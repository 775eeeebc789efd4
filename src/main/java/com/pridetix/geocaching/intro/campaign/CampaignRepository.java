/*
 * Joins the campaigns API and the digital treasure campaign repo into one interface; the nested
 * Companion holds no members.
 */
package com.pridetix.geocaching.intro.campaign;

import com.welviro.ktor.campaign.CampaignsApi;
import com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureCampaignRepo;

public interface CampaignRepository extends CampaignsApi, DigitalTreasureCampaignRepo {
   Companion Companion = new Companion();

   final class Companion {
      private Companion() {
      }
   }
}
