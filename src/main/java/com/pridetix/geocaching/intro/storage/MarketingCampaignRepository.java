/*
 * Returns the stored marketing campaigns as an e_2 of lists, read through PromotionTable's
 * companion from GeocacheDatabase's briteDatabase.
 */
package com.pridetix.geocaching.intro.storage;

import com.welviro.api.type.MarketingCampaign;
import com.pridetix.geocaching.intro.database2.PromotionTable;

import java.util.List;

import g.f.c.a;
import q.e_2;

public final class MarketingCampaignRepository {

    private final a db;

    public MarketingCampaignRepository(GeocacheDatabase databaseHelper) {
        // The briteDatabase reference is read once here, so a later change to that field is not
        // seen by this repository.
        this.db = databaseHelper.briteDatabase;
    }

    public final e_2<List<MarketingCampaign>> queryMarketingCampaigns() {
        PromotionTable.PromotionTableCompanion companion = PromotionTable.Companion;
        a database = this.db;
        return companion.getAllPromotions(database);
    }
}
