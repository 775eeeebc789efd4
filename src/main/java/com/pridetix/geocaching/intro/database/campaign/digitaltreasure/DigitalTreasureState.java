/*
 * Two-value state with no data, IN_PROGRESS or COMPLETE, with no locked value.
 */
package com.pridetix.geocaching.intro.database.campaign.digitaltreasure;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DigitalTreasureState {
    IN_PROGRESS,
    COMPLETE;

    private static final EnumEntries<DigitalTreasureState> entries = EnumEntriesKt.enumEntries(values());
}
