/*
 * Declares suspend-style lookups for campaign sets, one by set id and all sets under a level, on
 * top of the operations inherited from BaseDao.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure;

import com.pridetix.geocaching.intro.database.BaseDao;

import java.util.List;

import kotlin.coroutines.Continuation;

public abstract class DigitalTreasureCampaignSetDao extends BaseDao<DigitalTreasureCampaignSetEntity> {
    public abstract Object getSetById(int setId, Continuation<? super DigitalTreasureCampaignSetEntity> continuation);

    public abstract Object getSetsForLevel(int levelId, Continuation<? super List<DigitalTreasureCampaignSetEntity>> continuation);
}
