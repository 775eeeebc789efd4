/*
 * Hands a BigQueryEventLogger to a DigitalTreasureCampaignIndexFragment by writing its
 * bigQueryUtil field directly, so that field must stay visible to this class.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.index;

import com.pridetix.geocaching.intro.hitstream.BigQueryEventLogger;

public final class DigitalTreasureIndexInjector {
    public static void injectDependency(DigitalTreasureCampaignIndexFragment frag, BigQueryEventLogger bigQueryUtil) {
        frag.bigQueryUtil = bigQueryUtil;
    }
}
