/*
 * Exposes stored marketing campaigns as an Observable list by passing the helper's BriteDatabase
 * to the PromotionsTable query, adding no logic of its own.
 */
package com.pridetix.geocaching.intro.storage

import com.welviro.api.type.MarketingCampaign
import com.pridetix.geocaching.intro.db.tables.PromotionsTable
import com.squareup.sqlbrite.BriteDatabase
import rx.Observable

class MarketingCampaignRepository(databaseHelper: DatabaseHelper) {
    private val database: BriteDatabase = databaseHelper.briteDb

    fun getCampaigns(): Observable<List<MarketingCampaign>> {
        return PromotionsTable.queryCampaigns(database)
    }
}
