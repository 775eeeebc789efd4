/*
 * Two-state flag, IDLE or LOADING; $ENTRIES keeps both constants as a Kotlin EnumEntries list.
 */
package com.pridetix.geocaching.intro.mvp;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AchievementMvp$LoadingState {
    IDLE,
    LOADING;

    private static final EnumEntries<AchievementMvp$LoadingState> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
