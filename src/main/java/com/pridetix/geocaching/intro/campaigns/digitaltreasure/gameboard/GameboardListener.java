/*
 * Callbacks for gameboard events: a filter given as a treasure entity paired with a flag, a
 * treasure tap, and a lock change.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard;

import com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureEntity;

import kotlin.Pair;

public interface GameboardListener {
    void applyFilter(Pair<DigitalTreasureEntity, Boolean> filter);

    void onTreasureSelected(int treasureId);

    void updateTreasureState(int treasureId, boolean isLocked);
}
