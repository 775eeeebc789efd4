/*
 * Hands a BigQueryEventLogger to a DigitalTreasureCampaignDetailFragment by writing its
 * bigQueryUtil field directly, so that field must stay visible to this class.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.detail;

import com.pridetix.geocaching.intro.hitstream.BigQueryEventLogger;

public final class DetailFragmentInjector {
    public static void injectDependency(DigitalTreasureCampaignDetailFragment frag, BigQueryEventLogger bigQueryUtil) {
        frag.bigQueryUtil = bigQueryUtil;
    }
}
