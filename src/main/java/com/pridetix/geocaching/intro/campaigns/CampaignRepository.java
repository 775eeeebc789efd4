/*
 * Combines CampaignSerializerModules and DigitalTreasureDataSource into one type and declares
 * nothing else, so an implementation must meet both contracts, including supplying a coroutine
 * scope and the database; Companion points at an empty singleton.
 */
package com.pridetix.geocaching.intro.campaigns;

public interface CampaignRepository extends com.pridetix.geocaching.intro.network.api.campaigns.CampaignSerializerModules, com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureDataSource {
    com.pridetix.geocaching.intro.campaigns.CampaignRepository.CampaignRepositoryCompanion Companion = com.pridetix.geocaching.intro.campaigns.CampaignRepository.CampaignRepositoryCompanion.INSTANCE;

    final class CampaignRepositoryCompanion {
        static final com.pridetix.geocaching.intro.campaigns.CampaignRepository.CampaignRepositoryCompanion INSTANCE = new com.pridetix.geocaching.intro.campaigns.CampaignRepository.CampaignRepositoryCompanion();

        private CampaignRepositoryCompanion() {
        }
    }
}
