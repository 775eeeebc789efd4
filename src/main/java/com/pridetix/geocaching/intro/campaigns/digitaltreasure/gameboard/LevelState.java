/*
 * Lists three level states, LOCKED, IN_PROGRESS and COMPLETE, as constants carrying no data.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LevelState {
    LOCKED,
    IN_PROGRESS,
    COMPLETE;

    private static final EnumEntries<LevelState> entries = EnumEntriesKt.enumEntries(values());
}
