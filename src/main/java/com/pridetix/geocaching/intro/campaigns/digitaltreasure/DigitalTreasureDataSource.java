/*
 * Contract for a source of digital treasure data: an implementer is a CoroutineScope, so it must
 * supply the coroutine context its work runs in, and it must return a non-null GeoDatabase from
 * getDatabase. It also takes on TreasureConstants and CampaignSerializerModules, while its
 * Companion is an empty singleton.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure;

public interface DigitalTreasureDataSource extends kotlinx.coroutines.CoroutineScope, com.pridetix.geocaching.intro.campaigns.digitaltreasure.TreasureConstants, com.pridetix.geocaching.intro.network.api.campaigns.CampaignSerializerModules {
    com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureDataSource.DigitalTreasureDataSourceCompanion Companion = com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureDataSource.DigitalTreasureDataSourceCompanion.INSTANCE;

    final class DigitalTreasureDataSourceCompanion {
        static final com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureDataSource.DigitalTreasureDataSourceCompanion INSTANCE = new com.pridetix.geocaching.intro.campaigns.digitaltreasure.DigitalTreasureDataSource.DigitalTreasureDataSourceCompanion();

        private DigitalTreasureDataSourceCompanion() {
        }
    }

    @org.jetbrains.annotations.NotNull()
    com.pridetix.geocaching.intro.database.GeoDatabase getDatabase();
}
