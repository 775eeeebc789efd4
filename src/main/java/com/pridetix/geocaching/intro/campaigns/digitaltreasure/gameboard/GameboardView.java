/*
 * Display callbacks for a gameboard screen: mark a level complete or not, show a treasure update
 * paired with a flag, and show a campaign level.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard;

import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureEntity;

import kotlin.Pair;

public interface GameboardView {

    void setLevelStatus(int level, boolean complete);

    void showTreasureUpdate(Pair<DigitalTreasureEntity, Boolean> campaignUpdate);

    void showCampaignLevel(int level);
}
