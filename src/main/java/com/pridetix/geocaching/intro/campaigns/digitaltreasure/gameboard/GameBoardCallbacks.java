/*
 * Listener for board events: a level id was clicked, a level's active flag changed, or a result
 * arrived as a treasure entity paired with a Boolean.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard;

public interface GameBoardCallbacks {

    void onLevelClicked(int levelId);

    void onLevelStateChanged(int levelId, boolean isActive);

    void onResultUpdated(@org.jetbrains.annotations.NotNull()
    kotlin.Pair<com.pridetix.geocaching.intro.database.campaign.digitaltreasure.DigitalTreasureEntity, java.lang.Boolean> result);
}
