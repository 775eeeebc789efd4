/*
 * ViewModel keeping a map from level id to Boolean in insertion order; the getter hands out the
 * live map itself, so callers read and change this state directly.
 */
package com.pridetix.geocaching.intro.campaigns.digitaltreasure.gameboard;

public final class GameBoardViewModel extends androidx.lifecycle.ViewModel {
    @org.jetbrains.annotations.NotNull()
    private final java.util.Map<java.lang.Integer, java.lang.Boolean> completedLevels = new java.util.LinkedHashMap<>();

    public GameBoardViewModel() {
        super();
    }

    @org.jetbrains.annotations.NotNull()
    public final java.util.Map<java.lang.Integer, java.lang.Boolean> getCompletedLevels() {
        return completedLevels;
    }
}
