/*
 * Lookup table turning a LevelState into a case number: LOCKED is 1, COMPLETE 2 and IN_PROGRESS 3.
 * It is filled at class load through ordinal(), so reordering the enum keeps it right.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard;

/**
 * Ordinal lookup table for switches over {@link LevelState}.
 */
public final class LevelStateOrdinals {
    /**
     * Any LevelState not set in the static block reads as 0.
     */
    public static final int[] $SwitchMap$com$pridetix$geocaching$intro$campaigns$digitaltreasure$gameboard$LevelState = new int[LevelState.values().length];

    static {
        $SwitchMap$com$pridetix$geocaching$intro$campaigns$digitaltreasure$gameboard$LevelState[LevelState.LOCKED.ordinal()] = 1;
        $SwitchMap$com$pridetix$geocaching$intro$campaigns$digitaltreasure$gameboard$LevelState[LevelState.COMPLETE.ordinal()] = 2;
        $SwitchMap$com$pridetix$geocaching$intro$campaigns$digitaltreasure$gameboard$LevelState[LevelState.IN_PROGRESS.ordinal()] = 3;
    }
}
