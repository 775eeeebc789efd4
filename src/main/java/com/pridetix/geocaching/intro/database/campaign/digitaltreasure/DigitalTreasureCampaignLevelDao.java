/*
 * Abstract Room DAO contract for DigitalTreasureCampaignLevelEntity rows, extending BaseDao with
 * lookups by campaign id, by id plus ordinal and over all rows, an opt-in update, and a
 * Flow-returning observer. The members that take a Continuation are suspend-style, while
 * getCampaignsNow returns its list directly and so blocks its caller.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure;

import com.pridetix.geocaching.intro.database.BaseDao;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public abstract class DigitalTreasureCampaignLevelDao extends BaseDao<DigitalTreasureCampaignLevelEntity> {
    public abstract Object getCampaignById(int campaignId, Continuation<? super DigitalTreasureCampaignLevelEntity> continuation);

    public abstract Object getAllDigitalTreasureCampaigns(Continuation<? super List<DigitalTreasureCampaignLevelEntity>> continuation);

    public abstract Object getCampaignByIdAndOrdinal(int campaignId, int ordinal, Continuation<? super DigitalTreasureCampaignLevelEntity> continuation);

    /**
     * Not a suspend method, so it must not be called on a thread that cannot block.
     */
    public abstract List<DigitalTreasureCampaignLevelEntity> getCampaignsNow(int nowUtc);

    public abstract Flow<List<DigitalTreasureCampaignLevelEntity>> observeCampaign(int campaignId);

    public abstract Object updateUserOptInStatus(int campaignId, boolean inStatus, Continuation<? super Unit> continuation);
}
