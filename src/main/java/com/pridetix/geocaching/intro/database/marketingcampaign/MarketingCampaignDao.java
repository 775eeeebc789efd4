/*
 * Declares suspending reads and deletes of campaign rows on top of BaseDao; each method takes a
 * Kotlin Continuation and returns Object, the form a Kotlin suspend function takes when seen from
 * Java.
 */
package com.pridetix.geocaching.intro.database.marketingcampaign;

import java.util.List;

import com.pridetix.geocaching.intro.database.BaseDao;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Basic Data Access Object for interacting with the --> `'marketing_campaigns'` <-- table.
 */
public abstract class MarketingCampaignDao extends BaseDao<MarketingCampaignEntity> {

    public abstract Object getAll(Continuation<? super List<MarketingCampaignEntity>> continuation);

    public abstract Object deleteById(int campaignId, Continuation<? super Unit> continuation);
}
